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
 * activity passes on and reports the chosen filter; Apply hands back the effect's result and
 * Parameter, Cancel tells the listener.
 */
public class FullFragment extends Fragment {

    public interface Listener {
        void onApply(Bitmap bitmap, Parameter parameter);

        void onCancel();

        void onChange(int currentMode);
    }

    private Listener listener;
    private Bitmap sourceBitmap;
    private Parameter parameter = new Parameter();
    private EffectFragment effectFragment;

    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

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
        effectFragment.setSelectionListener(index -> listener.onChange(index));
    }

    /** True when a back press was used by the effect panel (it closed its open controls). */
    public boolean canClose() {
        return effectFragment != null && effectFragment.onBackPressed();
    }

    public void myClickHandler(View view) {
        if (listener == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tool_apply) {
            if (effectFragment != null && effectFragment.previewBitmap != null) {
                listener.onApply(effectFragment.previewBitmap, effectFragment.currentParameter);
            } else {
                listener.onApply(sourceBitmap, parameter);
            }
        } else if (id == R.id.tool_cancel) {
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
        if (effectFragment != null && !effectFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().replace(R.id.effect_fragment_container, effectFragment).commit();
        }
    }
}
