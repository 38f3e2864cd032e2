/*
 * Groups callback interfaces in one namespace that cannot be instantiated, because its constructor
 * is private. PreviewCallback has no methods and serves only as a type.
 */
package app.effect.ui;

/** Callbacks that a host can hand to EffectFragment. */
public final class EffectCallbacks {
    private EffectCallbacks() {
    }

    public interface PreviewCallback {
    }

    /** Told which panel the user switched to (not while the fragment sets itself up). */
    public interface SwitchCallback {
        void onPanelSwitched(int tabIndex);
    }
}
