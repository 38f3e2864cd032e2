/*
 * Hosts the effect panel as a child fragment and routes the activity's button taps either to it or
 * to the listener. Apply sends the listener one of two things. If the panel has a preview, it
 * sends the faded preview with the panel's parameter. Otherwise it sends the photo and parameter
 * last given through update. Cancel, and a back press the panel does not use, push the panel's
 * source photo back through its bitmap listener before the caller closes. setEffectFragment must
 * be called before the view is created, because onViewCreated only attaches a panel that is
 * already set.
 */
package editor.photo.app.feature.effect;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.photo.frame.collageFunction.helper.Parameter;

import app.effect.ui.EffectFragment;
import emoji.photo.editor.R;

/**
 * Full-effect panel: holds the effect panel (EffectFragment) as its child, hands it the taps the
 * activity passes on and reports the chosen filter; Apply hands back the result as the panel shows
 * it and Parameter; Cancel, and Back past the panel's own controls, show the photo the panel opened
 * on again and tell the listener.
 */
public class FullFragment extends Fragment {

    public interface Listener {
        void onApply(Bitmap bitmap, Parameter parameter);

        void onCancel();

        void onChange(int currentMode);
    }

    /**
     * Set by the host; while it is null, myClickHandler ignores every tap.
     */
    private Listener listener;
    private Bitmap sourceBitmap;
    /**
     * Starts as an empty Parameter, so Apply before any update still passes a non-null parameter.
     */
    private Parameter parameter = new Parameter();
    private EffectFragment effectFragment;

    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    /**
     * Replaces the fallback pair that Apply returns when the effect panel has no preview yet.
     */
    public void update(Bitmap bitmap, Parameter parameter) {
        this.parameter = parameter;
        setSourceBitmap(bitmap);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The effect panel shown inside this one; its filter choices reach the listener's onChange. */
    public void setEffectFragment(EffectFragment effectFragment) {
        this.effectFragment = effectFragment;
        // The lambda reads listener only when a filter is chosen, so setListener may be called
        // after this.
        effectFragment.setSelectionListener(index -> listener.onChange(index));
    }

    /**
     * True when a back press was used by the effect panel (it closed its open controls); when false
     * the panel closes without Apply, so the preview gives way to the photo again.
     */
    public boolean canClose() {
        if (effectFragment != null && effectFragment.onBackPressed()) {
            return true;
        }
        showSource();
        return false;
    }

    /** Hands the photo the effect panel renders from back to its listener, in place of the preview. */
    private void showSource() {
        if (effectFragment != null) {
            effectFragment.bitmapListener.onPreviewUpdated(EffectFragment.sourceBitmapOf(effectFragment));
        }
    }

    public void myClickHandler(View view) {
        if (listener == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tool_apply) {
            if (effectFragment != null && effectFragment.previewBitmap != null) {
                // The beauty bar shows the preview faded; what is applied is what was shown.
                listener.onApply(effectFragment.applyAlpha(effectFragment.previewBitmap, effectFragment.beautySeekBar.getProgress()),
                        effectFragment.currentParameter);
            } else {
                listener.onApply(sourceBitmap, parameter);
            }
        } else if (id == R.id.tool_cancel) {
            // The source photo goes back to the panel's bitmap listener before onCancel, so the
            // host already shows the original when it handles the cancel.
            showSource();
            listener.onCancel();
        } else if (effectFragment != null) {
            effectFragment.onButtonClicked(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full, container, false);
        view.findViewById(R.id.tool_apply).setOnClickListener(this::myClickHandler);
        view.findViewById(R.id.tool_cancel).setOnClickListener(this::myClickHandler);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the view is rebuilt; the isAdded check keeps an already attached panel
        // from being placed a second time.
        if (effectFragment != null && !effectFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().replace(R.id.effect_fragment_container, effectFragment).commit();
        }
    }
}
