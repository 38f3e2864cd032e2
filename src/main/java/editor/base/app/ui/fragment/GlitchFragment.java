package editor.base.app.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import editor.base.app.image.panel.MotionFragment;
import emoji.photo.editor.R;

/** Glitch tool: moves the red channel right and the blue channel left by the bar's amount. */
public class GlitchFragment extends Fragment {

    private MotionFragment.Listener listener;
    private Bitmap sourceBitmap;
    private ImageView imageView;
    private SeekBar seekBar;

    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public void setListener(MotionFragment.Listener listener) {
        this.listener = listener;
    }

    public void hide() {
        if (listener != null) {
            listener.onCancel();
        }
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_glitch, container, false);
        imageView = view.findViewById(R.id.tool_image);
        seekBar = view.findViewById(R.id.tool_seekbar);
        imageView.setImageBitmap(sourceBitmap);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (sourceBitmap != null) {
                    imageView.setImageBitmap(glitch(sourceBitmap, bar.getProgress()));
                }
            }
        });
        view.findViewById(R.id.tool_cancel).setOnClickListener(v -> hide());
        view.findViewById(R.id.tool_apply).setOnClickListener(v -> {
            if (listener != null && sourceBitmap != null) {
                listener.onApply(glitch(sourceBitmap, seekBar.getProgress()));
            }
        });
        return view;
    }

    /** Red is taken from shift pixels to the left, blue from shift pixels to the right; edges repeat. */
    private static Bitmap glitch(Bitmap src, int shift) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            int row = y * w;
            for (int x = 0; x < w; x++) {
                int red = in[row + Math.max(x - shift, 0)];
                int blue = in[row + Math.min(x + shift, w - 1)];
                out[row + x] = (in[row + x] & 0xff00ff00) | (red & 0x00ff0000) | (blue & 0x000000ff);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }
}
