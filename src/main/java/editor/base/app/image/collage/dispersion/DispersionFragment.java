package editor.base.app.image.collage.dispersion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import emoji.photo.editor.R;

/**
 * Dispersion tool: the photo is cut into square pieces and each piece moves away from the
 * centre by the bar's percentage of its distance to the centre. The gaps stay transparent.
 */
public class DispersionFragment extends Fragment {

    public interface DispersionFragmentListener {
        void onCancel();

        void onApply(Bitmap bitmap);
    }

    private DispersionFragmentListener listener;
    private Bitmap sourceBitmap;
    private ImageView imageView;
    private SeekBar seekBar;

    public void setListener(DispersionFragmentListener listener) {
        this.listener = listener;
    }

    public void setBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public void dismiss() {
        if (listener != null) {
            listener.onCancel();
        }
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dispersion, container, false);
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
                    imageView.setImageBitmap(disperse(sourceBitmap, bar.getProgress()));
                }
            }
        });
        view.findViewById(R.id.tool_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tool_apply).setOnClickListener(v -> {
            if (listener != null && sourceBitmap != null) {
                listener.onApply(disperse(sourceBitmap, seekBar.getProgress()));
            }
        });
        return view;
    }

    /** Pieces are 1/16 of the shorter side (at least 4 pixels). */
    private static Bitmap disperse(Bitmap src, int amount) {
        int w = src.getWidth();
        int h = src.getHeight();
        int piece = Math.max(4, Math.min(w, h) / 16);
        float centerX = w / 2f;
        float centerY = h / 2f;
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Rect from = new Rect();
        RectF to = new RectF();
        for (int y = 0; y < h; y += piece) {
            for (int x = 0; x < w; x += piece) {
                from.set(x, y, Math.min(x + piece, w), Math.min(y + piece, h));
                to.set(from);
                to.offset((from.exactCenterX() - centerX) * amount / 100f, (from.exactCenterY() - centerY) * amount / 100f);
                canvas.drawBitmap(src, from, to, null);
            }
        }
        return result;
    }
}
