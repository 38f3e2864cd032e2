/*
 * Draws one bitmap sticker with its effects and handles its own touch gestures. rebuild derives
 * savedBitmap from the source or its tint by zoom blur, then motion blur, then box blur, and every
 * effect setter calls it, so savedBitmap is the bitmap that is drawn, measured and hit-tested. The
 * position lives only in the StickerData's matrix, which place, setMatix and the gestures edit in
 * place and onDraw reads. Touches on the selected sticker's corners delete, copy or zoom it,
 * touches inside drag it, and the end of any gesture selects it and tells both listeners.
 */
package editor.base.app.image.collage.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evrabex.photo.main.collageFunction.sticker.StickerData;
import com.evrabex.photo.main.collageFunction.textsticker.DecorateView;
import com.photo.frame.collageFunction.textsticker.BaseData;
import com.photo.frame.collageFunction.textsticker.MyMatrix;

import jp.wasabeef.blurry.internal.Blur;
import jp.wasabeef.blurry.internal.BlurFactor;

/**
 * One bitmap sticker in the sticker container (the view fills the container). It draws the
 * "saved" bitmap, a copy of its bitmap with the current effects applied, through its matrix.
 * One finger moves it, the zoom icon corner scales and rotates it, the delete icon corner removes it,
 * the top-right corner (a plain circle) copies it.
 */
public class StickerView extends DecorateView {

    public interface StickerViewListener {
        void onStickerCopied(Bitmap bitmap, Matrix matrix);

        void onStickerSelected(StickerView sticker);

        void onStickerDeselected(StickerView sticker);
    }

    private static final int NONE = 0, DRAG = 1, ZOOM = 2;
    // Copies averaged by the motion and focal blurs: 15 copies at alpha 17 add up to exactly 255.
    private static final int STEPS = 15;

    public View contentView = this;
    public Bitmap colorSource;
    public Paint stickerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private final StickerData data = new StickerData();
    private final Bitmap deleteIcon, zoomIcon;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * source is the plain bitmap, colorBitmap an optional tint that replaces it in rebuild, and
     * savedBitmap the output rebuild leaves for drawing.
     */
    private Bitmap source, colorBitmap, savedBitmap;
    private DecorateController.SelectionListener selectionListener;
    private StickerViewListener listener;
    /**
     * placed stays false until the matrix is set once, so the first layout centres the sticker but
     * later size changes keep its position.
     */
    private boolean selected, placed;
    private int blur, focalVertical, focalHorizontal, colorIndex;
    private float motionDistance, motionAngle;
    // Touch gesture state
    private int mode = NONE;
    private final Matrix startMatrix = new Matrix();
    /**
     * Taken on ACTION_DOWN; each ACTION_MOVE rebuilds the matrix from startMatrix, so changes
     * never accumulate across moves.
     */
    private float downX, downY, centerX, centerY, startDistance, startAngle;

    /** unused, transform and id are accepted for the callers' sake and not used by the view. */
    public StickerView(Context context, Bitmap sticker, Bitmap unused, Bitmap deleteIcon, Bitmap zoomIcon,
                       String transform, String id) {
        super(context);
        this.source = sticker;
        this.colorSource = sticker;
        this.deleteIcon = deleteIcon;
        this.zoomIcon = zoomIcon;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        // Builds savedBitmap at once, since place, corners and onDraw all need it.
        rebuild();
    }

    public void setTextAndStickerSelectedListner(DecorateController.SelectionListener listener) {
        selectionListener = listener;
    }

    public void setStickerViewEditModeListener(StickerViewListener listener) {
        this.listener = listener;
    }

    /** Centres the sticker in the view at half the view's smaller side (now, or once laid out). */
    public void initialize() {
        placed = false;
        // Width 0 means not laid out yet; onSizeChanged places it then, because placed is now
        // false.
        if (getWidth() > 0) {
            place(getWidth(), getHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!placed) {
            place(w, h);
        }
    }

    private void place(int w, int h) {
        // The longest bitmap side becomes half the view's shorter side: a 400 by 200 bitmap in a
        // 1080 by 1920 view gets scale 540 / 400 = 1.35 and a translation of (270, 825), which
        // centres it.
        float scale = Math.min(w, h) * 0.5f / Math.max(savedBitmap.getWidth(), savedBitmap.getHeight());
        Matrix matrix = data.getMatrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - savedBitmap.getWidth() * scale) / 2f, (h - savedBitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    public void setMatix(Matrix matrix) {
        data.getMatrix().set(matrix);
        // Marks it placed so a later layout does not re-centre it over the given matrix.
        placed = true;
        invalidate();
    }

    @Override
    public void setMatrix(MyMatrix matrix) { setMatix(matrix); }

    @Override
    public BaseData getData() { return data; }

    public StickerData getStickerData() { return data; }

    public Bitmap getSavedStickerBitmap() { return savedBitmap; }

    public void setBitmapAlpha(int alpha) {
        stickerPaint.setAlpha(alpha);
        invalidate();
    }

    public int getBitmapAlpha() { return stickerPaint.getAlpha(); }

    public void setBlurSticker(int radius) {
        blur = radius;
        rebuild();
    }

    public int getBlurSticker() { return blur; }

    /** Zoom blur towards a focal point given in percent of the height and width (0, 0 = off). */
    public void setFocalZoom(int vertical, int horizontal) {
        focalVertical = vertical;
        focalHorizontal = horizontal;
        rebuild();
    }

    public int getFocalZoomHorizontal() { return focalHorizontal; }

    public int getFocalZoomVertical() { return focalVertical; }

    /** Motion blur over distance pixels in the direction angle (degrees); distance 0 = off. */
    public void setMotionBlur(float distance, float angle) {
        motionDistance = distance;
        motionAngle = angle;
        rebuild();
    }

    public float getMotionBlurDistance() { return motionDistance; }

    public float getMotionBlurAngle() { return motionAngle; }

    /** Sets all effects at once; all zeros clears them (after their result was baked into the bitmap). */
    public void setTransform(float motionDistance, float motionAngle, int blur, int focalVertical, int focalHorizontal) {
        this.motionDistance = motionDistance;
        this.motionAngle = motionAngle;
        this.blur = blur;
        this.focalVertical = focalVertical;
        this.focalHorizontal = focalHorizontal;
        rebuild();
    }

    public void setViewSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    public boolean isViewSelected() { return selected; }

    /** Replaces the sticker's bitmap (e.g. with the eraser's result); its colour tint is dropped. */
    public void setBitmapSticker(Bitmap bitmap) {
        source = bitmap;
        colorSource = bitmap;
        colorBitmap = null;
        colorIndex = 0;
        rebuild();
    }

    public void setStickerSource(Bitmap bitmap) { setBitmapSticker(bitmap); }

    public int getColorStickerIndex() { return colorIndex; }

    /**
     * Stores the index only; the drawn bitmap changes through setColorBitmap.
     */
    public void setColorStickerIndex(int index) { colorIndex = index; }

    /** The tinted version of colorSource, drawn instead of the plain bitmap. */
    public void setColorBitmap(Bitmap bitmap) {
        colorBitmap = bitmap;
        rebuild();
    }

    /** Ends a touch gesture in progress. */
    public void stopAnimation() { mode = NONE; }

    /** Ends a gesture in progress and drops the selection frame, without notifying the listener. */
    public void reset() {
        stopAnimation();
        setViewSelected(false);
    }

    public void refresh() { rebuild(); }

    public void update() { refresh(); }

    /** Rebuilds the saved bitmap from the (tinted) bitmap and the current effects. */
    private void rebuild() {
        // Works on a mutable copy, so the effects never change the source and each rebuild starts
        // from the plain or tinted bitmap.
        Bitmap bitmap = (colorBitmap != null ? colorBitmap : source).copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        Matrix[] steps = new Matrix[STEPS];
        if (focalVertical > 0 || focalHorizontal > 0) {
            for (int i = 0; i < STEPS; i++) {
                // Scales run from 1.0 to 1.1 around the focal point; step 7 is 1 + 0.1 * 7 / 14 =
                // 1.05, and focalHorizontal 50 on a 400-wide bitmap puts the pivot at x 200.
                float scale = 1f + 0.1f * i / (STEPS - 1);
                steps[i] = new Matrix();
                steps[i].setScale(scale, scale, w * focalHorizontal / 100f, h * focalVertical / 100f);
            }
            // Both effects share the steps array; the motion loop overwrites every entry before
            // its own average.
            bitmap = average(bitmap, steps);
        }
        if (motionDistance > 0) {
            double angle = Math.toRadians(motionAngle);
            for (int i = 0; i < STEPS; i++) {
                // t runs from -0.5 to 0.5, so the copies are centred on the sticker: distance 30
                // at angle 0 spreads them from x -15 to x +15.
                float t = (float) i / (STEPS - 1) - 0.5f;
                steps[i] = new Matrix();
                steps[i].setTranslate(t * motionDistance * (float) Math.cos(angle), t * motionDistance * (float) Math.sin(angle));
            }
            bitmap = average(bitmap, steps);
        }
        // The box blur runs last, on the zoom- and motion-blurred result, at the size of the
        // unblurred copy.
        if (blur > 0) {
            BlurFactor factor = new BlurFactor();
            factor.width = w;
            factor.height = h;
            factor.radius = blur;
            bitmap = Blur.of(getContext(), bitmap, factor);
        }
        savedBitmap = bitmap;
        invalidate();
    }

    /** The average of src drawn through each of the matrices. */
    private static Bitmap average(Bitmap src, Matrix[] matrices) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Each copy is drawn at 255 / count alpha and ADD sums them, so for a count that does not
        // divide 255, such as 16 giving 15 each, the copies add up to less than full opacity.
        paint.setAlpha(255 / matrices.length);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        for (Matrix matrix : matrices) {
            canvas.drawBitmap(src, matrix, paint);
        }
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(savedBitmap, data.getMatrix(), stickerPaint);
        if (selected) {
            // With this corner order the delete icon sits top-left, the copy circle top-right and
            // the zoom icon bottom-right; the (i + 2) % 8 wrap closes the frame from bottom-left
            // back to top-left.
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            drawIcon(canvas, deleteIcon, c[0], c[1]);
            drawIcon(canvas, zoomIcon, c[4], c[5]);
            canvas.drawCircle(c[2], c[3], 12 * getResources().getDisplayMetrics().density, borderPaint);
        }
    }

    private static void drawIcon(Canvas canvas, Bitmap icon, float x, float y) {
        if (icon != null) {
            // Centred on the corner and not passed through the sticker's matrix, so icons keep
            // their size while the sticker zooms.
            canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight() / 2f, null);
        }
    }

    /** The bitmap's corners in view coordinates: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        float w = savedBitmap.getWidth(), h = savedBitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        data.getMatrix().mapPoints(points);
        return points;
    }

    private static boolean near(float x, float y, float cx, float cy, Bitmap icon) {
        // The hit radius is the icon's larger side, twice its drawn half-size, so a 48-pixel icon
        // answers within 48 pixels of the corner; without an icon it is 40 pixels.
        float radius = icon != null ? Math.max(icon.getWidth(), icon.getHeight()) : 40;
        return Math.hypot(x - cx, y - cy) <= radius;
    }

    private boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        data.getMatrix().invert(inverse);
        float[] point = {x, y};
        // Maps the touch back into bitmap coordinates, so a rotated or scaled sticker is tested
        // against its true outline rather than a view-aligned box.
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= savedBitmap.getWidth() && point[1] <= savedBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Delete, copy and zoom are checked before contains because their corners lie on
                // the sticker's own outline, and they only answer while it is selected.
                if (selected && near(x, y, c[0], c[1], deleteIcon)) {
                    delete();
                    return true;
                }
                if (selected && near(x, y, c[2], c[3], null)) {
                    if (listener != null) {
                        // Passes a copy of the matrix, so later moves of this sticker do not
                        // change the one the listener holds.
                        listener.onStickerCopied(savedBitmap, new Matrix(data.getMatrix()));
                    }
                    return true;
                }
                startMatrix.set(data.getMatrix());
                downX = x;
                downY = y;
                if (selected && near(x, y, c[4], c[5], zoomIcon)) {
                    mode = ZOOM;
                    // The pivot is the midpoint of the top-left to bottom-right diagonal, which is
                    // the sticker's centre.
                    centerX = (c[0] + c[4]) / 2f;
                    centerY = (c[1] + c[5]) / 2f;
                    startDistance = (float) Math.hypot(x - centerX, y - centerY);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                } else if (contains(x, y)) {
                    mode = DRAG;
                } else {
                    // A touch outside: deselect and let the views below have it.
                    if (selected) {
                        setViewSelected(false);
                        if (listener != null) {
                            listener.onStickerDeselected(this);
                        }
                    }
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                Matrix matrix = data.getMatrix();
                if (mode == DRAG) {
                    matrix.set(startMatrix);
                    matrix.postTranslate(x - downX, y - downY);
                } else if (mode == ZOOM && startDistance > 0) {
                    // Scale and rotation follow the finger's distance and angle from the centre:
                    // moving from 100 pixels at 45 degrees to 150 pixels at 90 degrees gives scale
                    // 1.5 and a 45-degree turn. The startDistance check avoids dividing by zero
                    // for a touch exactly on the centre.
                    float scale = (float) Math.hypot(x - centerX, y - centerY) / startDistance;
                    float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX)) - startAngle;
                    matrix.set(startMatrix);
                    matrix.postScale(scale, scale, centerX, centerY);
                    matrix.postRotate(angle, centerX, centerY);
                }
                invalidate();
                return mode != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any drag or zoom, even one that did not move, selects the sticker;
                // selectionListener hears first, then the edit listener.
                if (mode != NONE) {
                    if (selectionListener != null) {
                        selectionListener.onSelected(this);
                    }
                    setViewSelected(true);
                    if (listener != null) {
                        listener.onStickerSelected(this);
                    }
                }
                mode = NONE;
                notifyTouchUp();
                return true;
            default:
                return mode != NONE;
        }
    }

    /**
     * Deselects and notifies before removal, so the listener is called while the sticker is still
     * in its parent.
     */
    private void delete() {
        setViewSelected(false);
        if (listener != null) {
            listener.onStickerDeselected(this);
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
