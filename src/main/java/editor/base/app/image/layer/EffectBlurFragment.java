/*
 * Blur tool built on BitmapToolFragment: the base class owns the image, bar and buttons, and this
 * class supplies the render and the two listener calls. Preview and Apply both pass the bar's
 * progress to render as the blur radius, over the full-size photo.
 */
package editor.base.app.image.layer;

import android.graphics.Bitmap;

import editor.base.app.image.panel.BitmapToolFragment;
import editor.base.app.image.panel.MotionFragment;
import emoji.photo.editor.R;
import jp.wasabeef.blurry.internal.Blur;
import jp.wasabeef.blurry.internal.BlurFactor;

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
        // close sends onCancel to the listener before removing the fragment.
        close();
    }

    @Override
    protected void notifyApply(MotionFragment.Listener listener, Bitmap source, int progress) {
        // Renders again from the untouched photo at Apply, so the preview image is not reused.
        listener.onApply(render(source, progress));
    }

    @Override
    protected void notifyCancel(MotionFragment.Listener listener) {
        listener.onCancel();
    }

    /** A box blur with the bar's radius, the one the blur tool uses. */
    @Override
    protected Bitmap render(Bitmap src, int radius) {
        BlurFactor factor = new BlurFactor();
        factor.width = src.getWidth();
        factor.height = src.getHeight();
        factor.radius = radius;
        return Blur.of(getContext(), src, factor);
    }
}
