/*
 * Edits a bitmap with the fields it inherits from BitmapToolFragment (sourceBitmap, imageView,
 * seekBar and listener) and picks its behaviour from the "event" argument that newInstance sets.
 * In the blur modes, render computes the result from the source and the bar's progress, and
 * notifyApply passes that result to the listener. Colour splash instead keeps one mutable grey
 * bitmap: touch painting updates it, and render returns it as it is. setSourceBitmap drops that
 * bitmap, so any painting done before a source change is lost.
 */
package app.effect.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import editor.base.app.image.collage.sticker.StickerView;
import editor.base.app.image.panel.BitmapToolFragment;
import emoji.photo.editor.R;
import jp.wasabeef.blurry.internal.Blur;
import jp.wasabeef.blurry.internal.BlurFactor;

/**
 * Blur tool, chosen by event name: "blur" blurs the photo with the bar's radius;
 * "eraser_sticker" blurs the sticker's bitmap and keeps only the sticker's area (the mask, or
 * the sticker's own shape; the offset is only stored); "colorSplash" shows the photo grey and
 * brings its colour back where the user paints (the bar is the brush width in percent of the
 * shorter side).
 */
public class BlurFragment extends BitmapToolFragment<BlurFragment.BlurListener> {

    public interface BlurListener {
        void onCancel();

        void onApply(Bitmap bitmap);
    }

    // For the "eraser_sticker" event: without a mask, the sticker's own shape is the area kept.
    private StickerView stickerView;
    /**
     * Takes priority over the sticker's saved bitmap in render. It is stretched to the blurred
     * bitmap's size, so its aspect ratio need not match.
     */
    private Bitmap maskBitmap;
    private float offsetX;
    private float offsetY;
    // For "colorSplash": the grey photo that painting brings the colour back into.
    private Bitmap splashBitmap;
    /**
     * The previous stroke point, in photo coordinates. Each move event draws a line from here, so
     * strokes come out continuous rather than dotted.
     */
    private float lastX;
    private float lastY;

    public BlurFragment() {
        super(R.layout.fragment_blur);
    }

    /**
     * The event string alone picks the mode. Any value other than "colorSplash" or
     * "eraser_sticker", or no arguments at all, gives plain blur.
     */
    public static BlurFragment newInstance(String event) {
        BlurFragment fragment = new BlurFragment();
        Bundle args = new Bundle();
        args.putString("event", event);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(BlurListener listener) {
        this.listener = listener;
    }

    public void setStickerView(StickerView stickerView) {
        this.stickerView = stickerView;
    }

    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    public void setMaskBitmap(Bitmap bitmap) {
        maskBitmap = bitmap;
    }

    /**
     * Clearing splashBitmap makes splash() rebuild the grey copy from the new source. Before the
     * view exists, imageView is null, and onCreateView shows the bitmap instead.
     */
    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        splashBitmap = null;
        if (imageView != null) {
            imageView.setImageBitmap(isColorSplash() && bitmap != null ? splash() : bitmap);
        }
    }

    public void hide() {
        close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (isColorSplash()) {
            // In this mode the bar sets the brush width as 0–100 percent of the photo's shorter
            // side, starting at 40. For example, a 1000×750 photo gives a 300 px stroke.
            seekBar.setMax(100);
            seekBar.setProgress(40);
            if (sourceBitmap != null) {
                imageView.setImageBitmap(splash());
            }
            // paintSplash returns true whenever a source is set, which keeps the rest of the
            // gesture's move events coming to this listener.
            imageView.setOnTouchListener((v, event) -> paintSplash(event));
        }
        return view;
    }

    @Override
    protected void notifyApply(BlurListener listener, Bitmap source, int progress) {
        // Blur modes hand the listener a new bitmap. Colour splash hands it the live splashBitmap,
        // which any later painting would still change.
        listener.onApply(render(source, progress));
    }

    @Override
    protected void notifyCancel(BlurListener listener) {
        listener.onCancel();
    }

    private boolean isColorSplash() {
        // Without arguments, neither special mode applies.
        return getArguments() != null && "colorSplash".equals(getArguments().getString("event"));
    }

    private boolean isEraserSticker() {
        return getArguments() != null && "eraser_sticker".equals(getArguments().getString("event"));
    }

    @Override
    protected Bitmap render(Bitmap source, int progress) {
        if (isColorSplash()) {
            // Progress is ignored here, because the painting has already been done on the grey
            // copy.
            return splash();
        }
        // The bar's progress is used directly as the blur radius.
        Bitmap blurred = blur(requireContext(), source, progress);
        if (isEraserSticker()) {
            // Without a mask, this needs stickerView to have been set through setStickerView
            // beforehand.
            return keepArea(blurred, maskBitmap != null ? maskBitmap : stickerView.getSavedStickerBitmap());
        }
        return blurred;
    }

    /** The grey copy of the photo, made once per source; painting changes it in place. */
    private Bitmap splash() {
        if (splashBitmap == null) {
            // The grey copy has the same size as the source, so the photo coordinates computed in
            // paintSplash map one to one onto it.
            splashBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            ColorMatrix grey = new ColorMatrix();
            // Saturation 0 turns every pixel grey and keeps its alpha.
            grey.setSaturation(0f);
            Paint greyPaint = new Paint();
            greyPaint.setColorFilter(new ColorMatrixColorFilter(grey));
            new Canvas(splashBitmap).drawBitmap(sourceBitmap, 0f, 0f, greyPaint);
        }
        return splashBitmap;
    }

    /** Maps the touch from view to photo coordinates and paints the photo's colour along it. */
    private boolean paintSplash(MotionEvent event) {
        if (sourceBitmap == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        // The inverse of the image matrix turns view coordinates into bitmap pixels. For example,
        // with a matrix that scales by 0.5, a touch at (200, 100) lands on pixel (400, 200).
        imageView.getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        // On DOWN the stroke starts at the touch point itself, so the first line has zero length
        // and the round cap draws a dot.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = point[0];
            lastY = point[1];
        }
        Paint colourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the original photo at the same coordinates, which brings its true
        // colours back onto the grey copy. CLAMP only matters outside the photo's bounds.
        colourPaint.setShader(new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        colourPaint.setStyle(Paint.Style.STROKE);
        colourPaint.setStrokeCap(Paint.Cap.ROUND);
        // The width is at least 1 px, so a bar at zero still paints. For example, 20% of a 500 px
        // shorter side is 100 px.
        colourPaint.setStrokeWidth(Math.max(1f, Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight()) * seekBar.getProgress() / 100f));
        // Draws into splashBitmap in place. invalidate then redraws the view, which is showing
        // that same bitmap.
        new Canvas(splash()).drawLine(lastX, lastY, point[0], point[1], colourPaint);
        imageView.invalidate();
        lastX = point[0];
        lastY = point[1];
        return true;
    }

    private static Bitmap blur(Context context, Bitmap src, int radius) {
        BlurFactor factor = new BlurFactor();
        factor.width = src.getWidth();
        factor.height = src.getHeight();
        factor.radius = radius;
        return Blur.of(context, src, factor);
    }

    /** The blurred bitmap kept only where the mask is opaque (the sticker's area). */
    private static Bitmap keepArea(Bitmap blurred, Bitmap mask) {
        Bitmap result = Bitmap.createBitmap(blurred.getWidth(), blurred.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The blurred pixels go down first. DST_IN then keeps each of them only in proportion to
        // the mask's alpha at that spot.
        canvas.drawBitmap(blurred, 0f, 0f, null);
        Paint maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The mask is stretched over the whole result, so a mask of a different size still lines
        // up corner to corner.
        canvas.drawBitmap(mask, null, new Rect(0, 0, blurred.getWidth(), blurred.getHeight()), maskPaint);
        return result;
    }
}
