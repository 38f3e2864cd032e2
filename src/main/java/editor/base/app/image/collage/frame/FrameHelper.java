package editor.base.app.image.collage.frame;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import emoji.photo.editor.R;

/**
 * Crop tool: the bar gives the percentage of the photo's width and height to keep, as a
 * rectangle centred on the photo. Apply hands back its left, top, right and bottom.
 */
public class FrameHelper extends Fragment {

    public interface FrameHelperListener {
        void onCancel();

        void onApply(int left, int top, int right, int bottom);
    }

    private FrameHelperListener listener;
    private Bitmap sourceBitmap;
    private ImageView imageView;
    private SeekBar seekBar;

    public void setListener(FrameHelperListener listener) {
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
        View view = inflater.inflate(R.layout.fragment_crop, container, false);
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
                // The preview shows the part that will be kept.
                if (sourceBitmap != null) {
                    Rect rect = cropRect(sourceBitmap, bar.getProgress());
                    imageView.setImageBitmap(Bitmap.createBitmap(sourceBitmap, rect.left, rect.top, rect.width(), rect.height()));
                }
            }
        });
        view.findViewById(R.id.tool_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tool_apply).setOnClickListener(v -> {
            if (listener != null && sourceBitmap != null) {
                Rect rect = cropRect(sourceBitmap, seekBar.getProgress());
                listener.onApply(rect.left, rect.top, rect.right, rect.bottom);
            }
        });
        return view;
    }

    /** Centred rectangle of percent% (1..100) of each side, at least 1 pixel, inside the bitmap. */
    private static Rect cropRect(Bitmap src, int percent) {
        percent = Math.max(1, Math.min(100, percent));
        int w = src.getWidth();
        int h = src.getHeight();
        int cropWidth = Math.max(1, w * percent / 100);
        int cropHeight = Math.max(1, h * percent / 100);
        int left = (w - cropWidth) / 2;
        int top = (h - cropHeight) / 2;
        return new Rect(left, top, Math.min(left + cropWidth, w), Math.min(top + cropHeight, h));
    }
}
