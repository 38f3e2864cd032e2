package editor.base.app.library.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * The watermark shown over the photo: the watermark bitmap at (x, y) scaled by scale, with the
 * app text under it. A tap on it toggles the checked state and runs onTap. Touches elsewhere
 * pass through to the views below.
 */
public class PhotoFilter extends View {

    private static final String WATERMARK_TEXT = "Photo Editor";

    private final Bitmap bitmap;
    private final float x;
    private final float y;
    private final float scale;
    private final Runnable onTap;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF bounds = new RectF();
    private boolean checked;
    private boolean visible = true;
    private boolean playing;

    public PhotoFilter(FragmentActivity activity, Bitmap bitmap, float x, float y, float scale, boolean checked, Runnable onTap) {
        super(activity);
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.checked = checked;
        this.onTap = onTap;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        // The area the watermark covers, used for drawing and for hit tests.
        float width = bitmap == null ? textPaint.measureText(WATERMARK_TEXT) : bitmap.getWidth() * scale;
        float height = bitmap == null ? 0 : bitmap.getHeight() * scale;
        bounds.set(x, y, x + width, y + height - textPaint.ascent() + textPaint.descent());
        matrix.setScale(scale, scale);
        matrix.postTranslate(x, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!visible) {
            return;
        }
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        }
        canvas.drawText(WATERMARK_TEXT, getWaterMarkPositionX(), getWaterMarkPositionY(), textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!visible || !bounds.contains(event.getX(), event.getY())) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        checked = !checked;
        onTap.run();
        return true;
    }

    public boolean isChecked() {
        return checked;
    }

    public void refresh() {
        invalidate();
    }

    /** Turns the watermark layer by the given degrees (the editor turns it against a photo rotation). */
    public void rotate(float degrees) {
        setRotation(getRotation() + degrees);
    }

    /** Mirrors the watermark layer (the editor does so when it flips the photo). */
    public void flip() {
        setScaleX(-getScaleX());
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        invalidate();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        playing = true;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isWaterMarkHidden() {
        return !visible;
    }

    public String getWaterMarkText() {
        return WATERMARK_TEXT;
    }

    // Left end of the text baseline, in this view's coordinates.
    public float getWaterMarkPositionX() {
        return x;
    }

    // The text baseline sits just under the bitmap.
    public float getWaterMarkPositionY() {
        return bounds.bottom - textPaint.descent();
    }

    public Paint getWaterMarkTextPaint() {
        return textPaint;
    }
}
