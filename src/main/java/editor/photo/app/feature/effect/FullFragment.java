package editor.photo.app.feature.effect;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.photo.frame.collageFunction.helper.Parameter;

import emoji.photo.editor.R;

/**
 * Full-effect panel: shows the photo it holds and hands the photo and its Parameter back on
 * Apply; Cancel tells the listener.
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
    private ImageView imageView;

    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public void update(Bitmap bitmap, Parameter parameter) {
        this.parameter = parameter;
        setSourceBitmap(bitmap);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** True when a back press was used to close an inner panel; this panel has none. */
    public boolean canClose() {
        return false;
    }

    public void myClickHandler(View view) {
        if (listener == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tool_apply) {
            listener.onApply(sourceBitmap, parameter);
        } else if (id == R.id.tool_cancel) {
            listener.onCancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full, container, false);
        imageView = view.findViewById(R.id.tool_image);
        imageView.setImageBitmap(sourceBitmap);
        view.findViewById(R.id.tool_apply).setOnClickListener(this::myClickHandler);
        view.findViewById(R.id.tool_cancel).setOnClickListener(this::myClickHandler);
        return view;
    }
}
