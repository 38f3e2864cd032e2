/*
 * Edits a private copy of a sticker's bitmap in place and draws it with the sticker's matrix as
 * captured at construction. Touches are mapped back through the inverse matrix into bitmap pixels,
 * and each stroke stamps soft circles with dab. Every ACTION_DOWN snapshots the bitmap onto the
 * undo stack and clears redo. Undo and redo swap whole bitmaps between the stacks, and
 * notifyHistory tells the listener which stacks are empty.
 */
package editor.base.app.image.collage.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayDeque;

/**
 * Eraser over a sticker: shows the sticker's bitmap where the sticker is (the sticker itself is
 * hidden while this view is attached). Mode 2 erases circles along the finger, mode 3 paints the
 * original back, mode 4 (zoom) ignores touches. Each stroke can be undone and redone.
 */
public class EraserView extends View {

    public interface EraserViewListener {
        void onUndoDisabled();

        void onRedoEnabled();

        void onRedoDisabled();

        void onUndoEnabled();
    }

    /**
     * At most this many undo snapshots are kept; older ones are dropped.
     */
    private static final int MAX_HISTORY = 10;

    private final StickerView sticker;
    /**
     * The sticker's bitmap as it was at construction; mode 3 paints from it, and nothing here
     * draws on it.
     */
    private final Bitmap original;
    /**
     * Replaced by undo and redo, so callers must fetch it again through getSourceBitmap after
     * either.
     */
    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The newest snapshot is at the head: push adds there, and removeLast drops the oldest.
     */
    private final ArrayDeque<Bitmap> undoStack = new ArrayDeque<>();
    private final ArrayDeque<Bitmap> redoStack = new ArrayDeque<>();
    private EraserViewListener listener;
    private int size = 50;
    private int hardness = 50;
    private int mode = 2;
    private float lastX, lastY;
    private Matrix pipMatrix;
    private View pipView;

    public EraserView(Context context, StickerView sticker) {
        super(context);
        this.sticker = sticker;
        original = sticker.getSavedStickerBitmap();
        bitmap = original.copy(Bitmap.Config.ARGB_8888, true);
        matrix.set(sticker.getStickerData().getMatrix());
        matrix.invert(inverse);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The caller gives the sticker its alpha back (getBitmapAlpha) when erasing ends.
        sticker.setBitmapAlpha(0);
    }

    /** Eraser diameter in view pixels. */
    public void setSizeEraser(int size) {
        this.size = size;
    }

    public int getSizeEraser() {
        return size;
    }

    /** 0 (soft edge) to 100 (hard edge). */
    public void setHardnessEraser(int hardness) {
        this.hardness = hardness;
    }

    public int getHardness() {
        return hardness;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setBitmapAlpha(int alpha) {
        // Only the display paint changes; the bitmap's pixels keep their own alpha.
        bitmapPaint.setAlpha(alpha);
        invalidate();
    }

    public int getBitmapAlpha() {
        return bitmapPaint.getAlpha();
    }

    public void setUndoRedoStageChangeListener(EraserViewListener listener) {
        this.listener = listener;
        // Reporting at once lets the listener set its buttons to the current state.
        notifyHistory();
    }

    public void setPipMatrix(Matrix matrix) {
        pipMatrix = matrix;
    }

    public void setPipView(View view) {
        pipView = view;
    }

    /** The edited bitmap. */
    public Bitmap getSourceBitmap() {
        return bitmap;
    }

    /** Ends the editing: the history is dropped. */
    public void applyChanges() {
        // The edited bitmap stays as it is; after this, undo and redo do nothing until the next
        // stroke.
        undoStack.clear();
        redoStack.clear();
        notifyHistory();
    }

    public void undo() {
        if (!undoStack.isEmpty()) {
            // No copy is made: the current bitmap itself moves to the redo stack.
            redoStack.push(bitmap);
            bitmap = undoStack.pop();
            notifyHistory();
            invalidate();
        }
    }

    public void redo() {
        if (!redoStack.isEmpty()) {
            undoStack.push(bitmap);
            bitmap = redoStack.pop();
            notifyHistory();
            invalidate();
        }
    }

    private void notifyHistory() {
        if (listener == null) {
            return;
        }
        if (undoStack.isEmpty()) {
            listener.onUndoDisabled();
        } else {
            listener.onUndoEnabled();
        }
        if (redoStack.isEmpty()) {
            listener.onRedoDisabled();
        } else {
            listener.onRedoEnabled();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are still consumed in other modes, so the gesture is not passed on.
        if (mode != 2 && mode != 3) {
            return true;
        }
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        float x = point[0], y = point[1];
        // The brush size is in view pixels and mapRadius converts it; for example, size 50 on a
        // sticker scaled by 2 gives a bitmap radius of 12.5.
        float radius = Math.max(1f, inverse.mapRadius(size / 2f));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The snapshot is taken before the first dab, so undo returns to the state before
                // the whole stroke.
                undoStack.push(bitmap.copy(Bitmap.Config.ARGB_8888, true));
                if (undoStack.size() > MAX_HISTORY) {
                    undoStack.removeLast();
                }
                redoStack.clear();
                notifyHistory();
                dab(x, y, radius);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dabs every third of a radius from the last point, so the stroke has no gaps.
                float distance = (float) Math.hypot(x - lastX, y - lastY);
                // Example: a move of 10 pixels with radius 12 gives a step of 4 and 2 dabs; short
                // moves still get one dab at the new point.
                int steps = Math.max(1, (int) (distance / (radius / 3f)));
                for (int i = 1; i <= steps; i++) {
                    dab(lastX + (x - lastX) * i / steps, lastY + (y - lastY) * i / steps, radius);
                }
                break;
            default:
                // Up, cancel and other actions stop here without drawing or moving the last point.
                return true;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** One circle of the brush at (x, y) in bitmap coordinates, fading out past the hardness. */
    private void dab(float x, float y, float radius) {
        // Capped at 0.99 so a fade band always remains at the edge; for example, hardness 50 keeps
        // full strength out to half the radius and then fades to nothing at the rim.
        float hard = Math.min(0.99f, Math.max(0f, hardness / 100f));
        Shader mask = new RadialGradient(x, y, radius, new int[]{Color.BLACK, Color.BLACK, Color.TRANSPARENT},
                new float[]{0f, hard, 1f}, Shader.TileMode.CLAMP);
        if (mode == 2) {
            brush.setShader(mask);
            // DST_OUT removes the bitmap's alpha wherever the mask is opaque, leaving
            // transparency.
            brush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        } else {
            Shader restore = new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // DST_IN keeps the original's pixels only as far as the mask's alpha, and the result
            // is drawn normally over the bitmap. The shader needs no matrix because original and
            // bitmap share size and coordinates.
            brush.setShader(new ComposeShader(restore, mask, PorterDuff.Mode.DST_IN));
            brush.setXfermode(null);
        }
        new Canvas(bitmap).drawCircle(x, y, radius, brush);
    }
}
