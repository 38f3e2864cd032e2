/*
 * Renders a dispersed copy of a photo for a bar-driven tool and hands the rendered bitmap to the
 * listener on apply. render walks the photo in square tiles. It draws each tile unscaled at its
 * own place, pushed outward along the line from the photo's centre.
 */
package editor.base.app.image.collage.dispersion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import editor.base.app.image.panel.BitmapToolFragment;
import emoji.photo.editor.R;

/**
 * Dispersion tool: the photo is cut into square pieces and each piece moves away from the
 * centre by the bar's percentage of its distance to the centre. The gaps stay transparent.
 */
public class DispersionFragment extends BitmapToolFragment<DispersionFragment.DispersionFragmentListener> {

    public interface DispersionFragmentListener {
        void onCancel();

        void onApply(Bitmap bitmap);
    }

    public DispersionFragment() {
        super(R.layout.fragment_dispersion);
    }

    public void setListener(DispersionFragmentListener listener) {
        this.listener = listener;
    }

    public void setBitmap(Bitmap bitmap) {
        setSource(bitmap);
    }

    public void dismiss() {
        close();
    }

    @Override
    protected void notifyApply(DispersionFragmentListener listener, Bitmap source, int progress) {
        listener.onApply(render(source, progress));
    }

    @Override
    protected void notifyCancel(DispersionFragmentListener listener) {
        listener.onCancel();
    }

    /** Pieces are 1/16 of the shorter side (at least 4 pixels). */
    @Override
    protected Bitmap render(Bitmap src, int amount) {
        int w = src.getWidth();
        int h = src.getHeight();
        // Example: 800x600 gives 600 / 16 = 37-pixel pieces; tiles on the right and bottom edges
        // are cut to whatever is left.
        int piece = Math.max(4, Math.min(w, h) / 16);
        float centerX = w / 2f;
        float centerY = h / 2f;
        // A fresh ARGB_8888 bitmap starts fully transparent, which is what leaves the gaps; tiles
        // pushed past the edges are clipped.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Rect from = new Rect();
        RectF to = new RectF();
        for (int y = 0; y < h; y += piece) {
            for (int x = 0; x < w; x += piece) {
                from.set(x, y, Math.min(x + piece, w), Math.min(y + piece, h));
                to.set(from);
                // Example: in 800x600 with amount 50, the tile centred at (18.5, 18.5) moves by
                // ((18.5 - 400) * 0.5, (18.5 - 300) * 0.5) = (-190.75, -140.75); amount 0 leaves
                // the photo as it was.
                to.offset((from.exactCenterX() - centerX) * amount / 100f, (from.exactCenterY() - centerY) * amount / 100f);
                canvas.drawBitmap(src, from, to, null);
            }
        }
        return result;
    }
}
