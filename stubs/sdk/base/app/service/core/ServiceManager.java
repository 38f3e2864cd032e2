// Stand-in for the SDK's background service starter: there are no services to start.
package sdk.base.app.service.core;

import android.content.Context;

public class ServiceManager {

    private static final ServiceManager instance = new ServiceManager();

    public static ServiceManager getInstance() {
        return instance;
    }

    public void start(Context context) {
    }
}
