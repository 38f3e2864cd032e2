// Stand-in for the ads SDK's close-ad callback: called when the close ad is done.
package sdk.helper.ads.config;

public interface CloseListener {
    void onClose();
}
