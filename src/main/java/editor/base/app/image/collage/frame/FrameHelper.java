/*
 * Turns a bar percentage into a centred crop rectangle of the photo, shows that part as the
 * preview and reports the rectangle's edges on apply. render and notifyApply share cropRect, so
 * the preview and the reported edges match for the same progress.
 */
package editor.base.app.image.collage.frame;

import android.graphics.Bitmap;
import android.graphics.Rect;

import editor.base.app.image.panel.BitmapToolFragment;
import emoji.photo.editor.R;

/**
 * Crop tool: the bar gives the percentage of the photo's width and height to keep, as a
 * rectangle centred on the photo. Apply hands back its left, top, right and bottom.
 */
public class FrameHelper extends BitmapToolFragment<FrameHelper.FrameHelperListener> {

    public interface FrameHelperListener {
        void onCancel();

        void onApply(int left, int top, int right, int bottom);
    }

    public FrameHelper() {
        super(R.layout.fragment_crop);
    }

    public void setListener(FrameHelperListener listener) {
        this.listener = listener;
    }

    public void setBitmap(Bitmap bitmap) {
        setSource(bitmap);
    }

    public void dismiss() {
        close();
    }

    /** The preview shows the part that will be kept. */
    @Override
    protected Bitmap render(Bitmap source, int progress) {
        Rect rect = cropRect(source, progress);
        // The preview has the rectangle's size, not the photo's.
        return Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
    }

    @Override
    protected void notifyApply(FrameHelperListener listener, Bitmap source, int progress) {
        Rect rect = cropRect(source, progress);
        listener.onApply(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override
    protected void notifyCancel(FrameHelperListener listener) {
        listener.onCancel();
    }

    /** Centred rectangle of percent% (1..100) of each side, at least 1 pixel, inside the bitmap. */
    private static Rect cropRect(Bitmap src, int percent) {
        // Values outside 1..100 are clamped, so 0 keeps 1 percent rather than nothing.
        percent = Math.max(1, Math.min(100, percent));
        int w = src.getWidth();
        int h = src.getHeight();
        int cropWidth = Math.max(1, w * percent / 100);
        int cropHeight = Math.max(1, h * percent / 100);
        int left = (w - cropWidth) / 2;
        int top = (h - cropHeight) / 2;
        // Example: 1000x750 at 50 gives 500x375, left 250 and top 187 by integer division, so the
        // rectangle is (250, 187, 750, 562).
        return new Rect(left, top, Math.min(left + cropWidth, w), Math.min(top + cropHeight, h));
    }
}
