package editor.base.app.image.layer;

import android.graphics.Bitmap;

import editor.base.app.image.panel.BitmapToolFragment;
import editor.base.app.image.panel.MotionFragment;
import emoji.photo.editor.R;

/** Blur tool: a box blur of the whole photo with the bar's radius. */
public class EffectBlurFragment extends BitmapToolFragment<MotionFragment.Listener> {

    public EffectBlurFragment() {
        super(R.layout.fragment_effect_blur);
    }

    public static EffectBlurFragment newInstance() {
        return new EffectBlurFragment();
    }

    public void setListener(MotionFragment.Listener listener) {
        this.listener = listener;
    }

    public void setBitmap(Bitmap bitmap) {
        setSource(bitmap);
    }

    public void dismiss() {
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

    /** A horizontal then a vertical pass of a box average over 2 * radius + 1 pixels. */
    @Override
    protected Bitmap render(Bitmap src, int radius) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        boxPass(pixels, temp, w, h, radius, true);
        boxPass(temp, pixels, w, h, radius, false);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static void boxPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int n = 2 * radius + 1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = -radius; k <= radius; k++) {
                    int c = horizontal
                            ? in[y * w + Math.min(Math.max(x + k, 0), w - 1)]
                            : in[Math.min(Math.max(y + k, 0), h - 1) * w + x];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
