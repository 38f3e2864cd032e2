/*
 * Draws a brush preview: when shown, a white anti-aliased ring is centred in the view, with a
 * diameter equal to the size and an alpha that follows the hardness.
 */
package com.evrabex.photo.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Preview of a brush: a centred circle of the brush size, more opaque the harder the brush. */
public class CircleSizePaint extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean show;
    private int size;

    public CircleSizePaint(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp, converted to pixels with the screen density, so the ring looks
        // equally thick on every screen.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        setHardness(50);
    }

    public void setShow(boolean show) {
        this.show = show;
        invalidate();
    }

    /** Diameter in pixels. */
    public void setSize(int size) {
        this.size = size;
        invalidate();
    }

    /** 0..100: the stroke goes from faint to opaque. */
    public void setHardness(int hardness) {
        // Hardness is clamped to 0..100, so alpha runs from 55 to 255; for example, 50 gives 55 +
        // 100 = 155.
        paint.setAlpha(55 + 2 * Math.max(0, Math.min(100, hardness)));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (show) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, paint);
        }
    }
}
