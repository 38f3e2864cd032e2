package editor.base.app.image.panel;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import emoji.photo.editor.R;

/**
 * Motion blur tool: each pixel becomes the average of copies of the photo shifted along the
 * angle bar's direction (degrees), over the distance bar's length.
 */
public class MotionFragment extends BitmapToolFragment<MotionFragment.Listener> {

    public interface Listener {
        void onCancel();

        void onApply(Bitmap bitmap);
    }

    private SeekBar angleBar;

    public MotionFragment() {
        super(R.layout.fragment_motion);
    }

    public static MotionFragment newInstance() {
        return new MotionFragment();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setBitmap(Bitmap bitmap) {
        setSource(bitmap);
    }

    public void hide() {
        close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        angleBar = view.findViewById(R.id.tool_angle_seekbar);
        angleBar.setOnSeekBarChangeListener(preview);
        return view;
    }

    @Override
    protected Bitmap render(Bitmap source, int progress) {
        return motionBlur(source, progress, angleBar.getProgress());
    }

    @Override
    protected void notifyApply(Listener listener, Bitmap source, int progress) {
        listener.onApply(render(source, progress));
    }

    @Override
    protected void notifyCancel(Listener listener) {
        listener.onCancel();
    }

    /** Averages distance + 1 samples centred on each pixel along the angle; edges repeat. */
    private static Bitmap motionBlur(Bitmap src, int distance, int degrees) {
        double angle = Math.toRadians(degrees);
        int w = src.getWidth();
        int h = src.getHeight();
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        int n = distance + 1;
        int[] dx = new int[n];
        int[] dy = new int[n];
        for (int s = 0; s < n; s++) {
            float t = s - distance / 2f;
            dx[s] = Math.round(t * (float) Math.cos(angle));
            dy[s] = Math.round(t * (float) Math.sin(angle));
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int s = 0; s < n; s++) {
                    int sx = Math.min(Math.max(x + dx[s], 0), w - 1);
                    int sy = Math.min(Math.max(y + dy[s], 0), h - 1);
                    int c = in[sy * w + sx];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }
}
