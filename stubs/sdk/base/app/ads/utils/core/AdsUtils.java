// Stand-in for the ads SDK's initialiser: there are no ads to prepare.
package sdk.base.app.ads.utils.core;

public class AdsUtils {

    public void prepare() {
    }
}
