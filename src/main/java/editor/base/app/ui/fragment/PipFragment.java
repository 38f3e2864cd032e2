package editor.base.app.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import editor.base.app.image.panel.MotionFragment;
import emoji.photo.editor.R;

/**
 * Picture-in-picture tool: the photo, scaled down and framed in white, in the middle of a
 * blurred and enlarged copy of itself. The bar sets how strongly the background is blurred.
 */
public class PipFragment extends Fragment {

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
        View view = inflater.inflate(R.layout.fragment_pip, container, false);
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
                    imageView.setImageBitmap(pip(sourceBitmap, bar.getProgress()));
                }
            }
        });
        view.findViewById(R.id.tool_cancel).setOnClickListener(v -> hide());
        view.findViewById(R.id.tool_apply).setOnClickListener(v -> {
            if (listener != null && sourceBitmap != null) {
                listener.onApply(pip(sourceBitmap, seekBar.getProgress()));
            }
        });
        return view;
    }

    /**
     * The background is the photo shrunk by (blur + 1) and drawn back 20% larger than the photo,
     * which smooths it out; the photo itself goes on top at 70% of its size, in a white frame
     * of 1/20 of the width (at least 2 pixels) around it.
     */
    private static Bitmap pip(Bitmap src, int blur) {
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        int factor = blur + 1;
        Bitmap small = Bitmap.createScaledBitmap(src, Math.max(1, w / factor), Math.max(1, h / factor), true);
        canvas.drawBitmap(small, null, new RectF(-0.1f * w, -0.1f * h, 1.1f * w, 1.1f * h), paint);
        RectF inner = new RectF(0.15f * w, 0.15f * h, 0.85f * w, 0.85f * h);
        float border = Math.max(2, w / 20f);
        Paint framePaint = new Paint();
        framePaint.setColor(Color.WHITE);
        canvas.drawRect(inner.left - border, inner.top - border, inner.right + border, inner.bottom + border, framePaint);
        canvas.drawBitmap(src, null, inner, paint);
        return result;
    }
}
