package editor.base.app.image.panel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import emoji.photo.editor.R;

/**
 * Brush tool: dragging over the photo paints red strokes onto a copy of it; the bar sets the
 * stroke width in photo pixels. Apply returns the photo with the strokes.
 */
public class BrushFragment extends BitmapToolFragment<BrushFragment.BrushFragmentListener> {

    public interface BrushFragmentListener {
        void onCancel();

        void onApply(Bitmap bitmap);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;

    public BrushFragment() {
        super(R.layout.fragment_brush);
    }

    public static BrushFragment newInstance() {
        return new BrushFragment();
    }

    public void setCallback(BrushFragmentListener listener) {
        this.listener = listener;
    }

    /** The tool's photo is a copy of the bitmap, which the strokes are painted into. */
    public void setSourceBitmap(Bitmap bitmap) {
        setSource(bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true));
    }

    public void hide() {
        close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        imageView.setOnTouchListener((v, event) -> onTouch(event));
        return view;
    }

    /** The strokes are the result: the bar only sets the width of the next ones. */
    @Override
    protected Bitmap render(Bitmap source, int progress) {
        return source;
    }

    @Override
    protected void notifyApply(BrushFragmentListener listener, Bitmap source, int progress) {
        listener.onApply(source);
    }

    @Override
    protected void notifyCancel(BrushFragmentListener listener) {
        listener.onCancel();
    }

    /** Maps the touch point from view to photo coordinates and draws a line from the last one. */
    private boolean onTouch(MotionEvent event) {
        if (sourceBitmap == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        imageView.getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            paint.setStrokeWidth(Math.max(1, seekBar.getProgress()));
            new Canvas(sourceBitmap).drawLine(lastX, lastY, point[0], point[1], paint);
            imageView.invalidate();
        }
        lastX = point[0];
        lastY = point[1];
        return true;
    }
}
