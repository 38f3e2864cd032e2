// Stand-in for the ads/analytics SDK's start-up hook: there is no SDK to start.
package sdk.base.app.startup;

public class AppBootstrap {

    public static void run() {
    }
}
