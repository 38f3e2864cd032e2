/*
 * Lets the user skew a sticker by dragging its four corners, then bakes the result into a new
 * bitmap. The constructor copies the sticker's matrix and maps the bitmap's corners through it
 * into startCorners, so the handles first sit on the sticker as drawn. onTouchEvent moves one
 * entry of corners, onDraw maps the bitmap onto corners each frame, and getSourceBitmap turns the
 * final corners into a bitmap and moves the sticker's matrix to fit it. Corner order is top-left,
 * top-right, bottom-right, bottom-left throughout, stored as x and y pairs.
 */
package editor.base.app.image.collage.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Skew view over a sticker: shows the sticker's bitmap with a handle at each corner; dragging a
 * corner moves it, and the bitmap is mapped onto the four corners (Matrix.setPolyToPoly).
 */
public class PatternLoader extends View {
    private static final float HANDLE_RADIUS = 20f;
    private static final float TOUCH_RADIUS = 60f;

    private final StickerView sticker;
    private final Bitmap bitmap;
    /**
     * A copy, so dragging here never changes the sticker until getSourceBitmap sets its matrix.
     */
    private final Matrix stickerMatrix;
    private final float[] bitmapCorners;
    private final float[] startCorners = new float[8];
    private final float[] corners = new float[8];
    private final Matrix skew = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index 0 to 3 of the corner being dragged, or -1 when none is.
     */
    private int dragged = -1;

    public PatternLoader(Context context, StickerView sticker, Bitmap bitmap) {
        super(context);
        this.sticker = sticker;
        this.bitmap = bitmap;
        stickerMatrix = new Matrix(sticker.getStickerData().getMatrix());
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        bitmapCorners = new float[]{0, 0, w, 0, w, h, 0, h};
        stickerMatrix.mapPoints(startCorners, bitmapCorners);
        handlePaint.setColor(Color.WHITE);
        reset();
    }

    /** Puts the corners back where the sticker is. */
    public void reset() {
        System.arraycopy(startCorners, 0, corners, 0, 8);
        invalidate();
    }

    /**
     * The skewed bitmap, cut to its bounds. The sticker's matrix is moved by the bounds' offset,
     * so the sticker shows the new bitmap where it is drawn here.
     */
    public Bitmap getSourceBitmap() {
        Matrix inverse = new Matrix();
        stickerMatrix.invert(inverse);
        // The skew in the sticker's own bitmap coordinates.
        Matrix local = new Matrix();
        local.setPolyToPoly(bitmapCorners, 0, corners, 0, 4);
        // setPolyToPoly maps bitmap points to view points, and post-concatenating the sticker's
        // inverse brings them back into the sticker's bitmap space, so the result keeps the
        // sticker's own scale; with no drag the corners equal startCorners and local comes out as
        // the identity.
        local.postConcat(inverse);
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        local.mapRect(bounds);
        local.postTranslate(-bounds.left, -bounds.top);
        // Fractional bounds round up, so 120.3 by 80.6 becomes a 121 by 81 bitmap; max keeps a
        // collapsed quad at least 1 by 1.
        Bitmap result = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(bounds.width())),
                Math.max(1, (int) Math.ceil(bounds.height())), Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap, local, paint);
        Matrix placed = new Matrix(stickerMatrix);
        // preTranslate works in bitmap space, so the new bitmap's origin lands where bounds.left,
        // bounds.top was under the old matrix.
        placed.preTranslate(bounds.left, bounds.top);
        sticker.setMatix(placed);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        skew.setPolyToPoly(bitmapCorners, 0, corners, 0, 4);
        canvas.drawBitmap(bitmap, skew, paint);
        for (int i = 0; i < 8; i += 2) {
            canvas.drawCircle(corners[i], corners[i + 1], HANDLE_RADIUS, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = -1;
                float best = TOUCH_RADIUS;
                for (int i = 0; i < 4; i++) {
                    float distance = (float) Math.hypot(x - corners[2 * i], y - corners[2 * i + 1]);
                    // The nearest corner within TOUCH_RADIUS wins; with <= a tie goes to the later
                    // corner, and a touch 61 pixels from every corner drags none.
                    if (distance <= best) {
                        best = distance;
                        dragged = i;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged >= 0) {
                    corners[2 * dragged] = x;
                    corners[2 * dragged + 1] = y;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = -1;
                break;
        }
        // All touches stay here while skewing, so the (hidden) sticker below is not moved.
        return true;
    }
}
