package editor.base.app.ui.fragment;

import android.graphics.Bitmap;

import editor.base.app.image.panel.BitmapToolFragment;
import editor.base.app.image.panel.MotionFragment;
import emoji.photo.editor.R;

/** Glitch tool: moves the red channel right and the blue channel left by the bar's amount. */
public class GlitchFragment extends BitmapToolFragment<MotionFragment.Listener> {

    public GlitchFragment() {
        super(R.layout.fragment_glitch);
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

    /** Red is taken from shift pixels to the left, blue from shift pixels to the right; edges repeat. */
    @Override
    protected Bitmap render(Bitmap src, int shift) {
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
