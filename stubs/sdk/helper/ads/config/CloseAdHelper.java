// Stand-in for the ads SDK's interstitial/banner helper: no ads are loaded or shown.
package sdk.helper.ads.config;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

public class CloseAdHelper {

    public static void setup(Context context, String appName) {
    }

    // There is no close ad to show, so the flow continues at once.
    public static void showCloseAd(Activity activity, CloseListener listener) {
        listener.onClose();
    }

    // No banner: the container is left empty.
    public static void showBanner(Activity activity, FrameLayout container, int type) {
    }
}
