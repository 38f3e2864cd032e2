// Stand-in for the ads/analytics SDK's application registration: there is no SDK to register with.
package sdk.base.app.registry;

import android.app.Application;

public class AppRegistry {

    public static void register(Application application) {
    }
}
