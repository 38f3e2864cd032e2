/*
 * Startup code for the whole app process. When the class loads, a static initializer passes fixed
 * key and value strings to AdConfig and runs AppBootstrap, before any instance exists. onCreate
 * then publishes the instance through getInstance and registers it. It sets up the close-ad helper
 * with the store app name, creates the app-open ad, prepares the ads utilities and starts the
 * service manager. Last, it calls init to load the editor and shop data.
 */
package com.evrabex.photo;

import android.app.Application;
import android.os.StrictMode;

import app.effect.frame.common.ShopSession;

import com.evrabex.photo.main.MainActivity;
import com.photo.frame.ads.MopubAppOpen;

import sdk.analytics.api.manager.SdkManager;
import sdk.base.app.ads.utils.core.AdsUtils;
import sdk.base.app.registry.AppRegistry;
import sdk.base.app.service.core.ServiceManager;
import sdk.base.app.startup.AppBootstrap;
import sdk.helper.ads.config.AdConfig;
import sdk.helper.ads.config.CloseAdHelper;

import editor.photo.app.data.EditorData;

import emoji.photo.editor.R;

public class AppController extends Application {

    public SdkManager sdkManager;
    public MainActivity.OnAppListener listener;
    public boolean initialized;
    /**
     * Set in onCreate, so getInstance returns null until the framework has created the
     * Application.
     */
    public static AppController instance;


    public static AppController getInstance() {
        return instance;
    }

    public MopubAppOpen appOpenAd;
    public String label ="";


    public void setListener(MainActivity.OnAppListener listener) {
        this.listener = listener;
    }

    static {
        AdConfig.setPrimaryKey("n4wRSH6JNZU8GdwCaK0fKwMML9VKT1M5wP7uhlR0psEZ228AfNvXk8jnWs4c6N0K");
        AdConfig.setPrimaryValue("n4wRSH6JNZU8GdwCaK0fKz5ragbRQrxis/uFqhJnNqZAT66aayQFc6XcgLTccM5b");
        AdConfig.setSecondaryKey("n4wRSH6JNZU8GdwCaK0fK+QO+5P7JPWmi2RQ1GJILPlBS+AYlRPpViMHqoW6kgSr");
        AdConfig.setSecondaryValue("n4wRSH6JNZU8GdwCaK0fK5WVW7iA3O1X61xnJIT+LOPqp/uqT6hFzgUWNPpyNGiZ");
        AdConfig.setPrimaryShortKey("vmKn5pBJdkYRZNg4vLRuedquT2noDOVePgHr5ANccvs=");
        AdConfig.setPrimaryShortValue("vmKn5pBJdkYRZNg4vLRueUbQxEo4e8oeRtwI6+EYwvg=");
        AdConfig.setSecondaryShortKey("vmKn5pBJdkYRZNg4vLRueftbbbMuzY78FjHwXkEALxg=");
        AdConfig.setSecondaryShortValue("vmKn5pBJdkYRZNg4vLRueTdc4PCXLN50fuY7DDTTlJ8=");
        AdConfig.setOptionalKey("");
        AdConfig.setOptionalValue("");
        AdConfig.setSpareKey("");
        AdConfig.setSpareValue("");
        AdConfig.setBackupKey("");
        AdConfig.setBackupValue("");
        AdConfig.setReserveKey("");
        AppBootstrap.run();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned right after super.onCreate so the later setup steps and any caller of
        // getInstance can reach this object.
        instance = this;
        // A builder with nothing enabled yields a policy that detects nothing, and it replaces any
        // VM policy set earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        AppRegistry.register(this);
        CloseAdHelper.setup(getApplicationContext(), getString(R.string.store_app_name));
        appOpenAd = new MopubAppOpen(this);
        AdsUtils adsUtils = new AdsUtils();
        adsUtils.prepare();
        ServiceManager.getInstance().start(this);
        init();
    }


    // Extra startup step run at the end of onCreate: loads the editor's overlay and frame lists and the
    // sticker shop catalogue shipped in assets.
    public final void init() {
        EditorData.load(this);
        // Each call to init replaces the static current session with a freshly loaded one.
        ShopSession.current = ShopSession.load(this);
    }
}
