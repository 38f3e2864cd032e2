package editor.base.app.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import editor.base.app.image.panel.BitmapToolFragment;
import editor.base.app.image.panel.MotionFragment;
import emoji.photo.editor.R;

/**
 * Picture-in-picture tool: the photo, scaled down and framed in white, in the middle of a
 * blurred and enlarged copy of itself. The bar sets how strongly the background is blurred.
 */
public class PipFragment extends BitmapToolFragment<MotionFragment.Listener> {

    public PipFragment() {
        super(R.layout.fragment_pip);
    }

    public void setSourceBitmap(Bitmap bitmap) {
        setSource(bitmap);
    }

    public void setListener(MotionFragment.Listener listener) {
        this.listener = listener;
    }

    public void hide() {
        close();
    }

    @Override
    protected void notifyApply(MotionFragment.Listener listener, Bitmap source, int progress) {
        listener.onApply(render(source, progress));
    }

    @Override
    protected void notifyCancel(MotionFragment.Listener listener) {
        listener.onCancel();
    }

    /**
     * The background is the photo shrunk by (blur + 1) and drawn back 20% larger than the photo,
     * which smooths it out; the photo itself goes on top at 70% of its size, in a white frame
     * of 1/20 of the width (at least 2 pixels) around it.
     */
    @Override
    protected Bitmap render(Bitmap src, int blur) {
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
