package editor.base.app.ui.tools.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.evrabex.photo.main.collageFunction.textsticker.DecorateView;
import com.evrabex.photo.main.collageFunction.textsticker.TextData;
import com.photo.frame.collageFunction.textsticker.BaseData;
import com.photo.frame.collageFunction.textsticker.MyMatrix;

import editor.base.app.image.collage.items.StickerController;

/** A text sticker (the view fills the sticker container); one finger moves it. */
public class TextStickerView extends DecorateView {
    private final TextData data;
    private boolean placed;
    private boolean dragging;
    private float lastX, lastY;

    /** matrixValues: the 9 values of a saved matrix, or null to centre the text once laid out. */
    public TextStickerView(Context context, String text, float[] matrixValues) {
        super(context);
        data = new TextData(text);
        data.paint.setColor(Color.WHITE);
        data.paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32,
                context.getResources().getDisplayMetrics()));
        data.paint.setShadowLayer(4, 0, 0, Color.BLACK);
        if (matrixValues != null) {
            data.getMatrix().setValues(matrixValues);
            placed = true;
        }
    }

    public TextData getTextData() {
        return data;
    }

    @Override
    public BaseData getData() {
        return data;
    }

    @Override
    public void setMatrix(MyMatrix matrix) {
        data.getMatrix().set(matrix);
        placed = true;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!placed) {
            float[] size = textSize();
            data.getMatrix().setTranslate((w - size[0]) / 2f, (h - size[1]) / 2f);
            placed = true;
        }
    }

    /** Width and height of the text as StickerController.drawText draws it. */
    private float[] textSize() {
        Paint paint = data.paint;
        String[] lines = data.text.split("\n");
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        return new float[]{width, lines.length * paint.getFontSpacing()};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(data.getMatrix());
        StickerController.drawText(canvas, data, getWidth());
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the text starts a drag; others go to the views below.
                Matrix inverse = new Matrix();
                data.getMatrix().invert(inverse);
                float[] point = {x, y};
                inverse.mapPoints(point);
                float[] size = textSize();
                dragging = point[0] >= 0 && point[1] >= 0 && point[0] <= size[0] && point[1] <= size[1];
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    data.getMatrix().postTranslate(x - lastX, y - lastY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    notifyTouchUp();
                    return true;
                }
                break;
        }
        lastX = x;
        lastY = y;
        return dragging;
    }
}
