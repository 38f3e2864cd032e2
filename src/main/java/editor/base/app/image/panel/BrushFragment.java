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
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import emoji.photo.editor.R;

/**
 * Brush tool: dragging over the photo paints red strokes onto a copy of it; the bar sets the
 * stroke width in photo pixels. Apply returns the photo with the strokes.
 */
public class BrushFragment extends Fragment {

    public interface BrushFragmentListener {
        void onCancel();

        void onApply(Bitmap bitmap);
    }

    private BrushFragmentListener listener;
    private Bitmap paintedBitmap;
    private ImageView imageView;
    private SeekBar seekBar;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;

    public static BrushFragment newInstance() {
        return new BrushFragment();
    }

    public void setCallback(BrushFragmentListener listener) {
        this.listener = listener;
    }

    public void setSourceBitmap(Bitmap bitmap) {
        paintedBitmap = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (imageView != null) {
            imageView.setImageBitmap(paintedBitmap);
        }
    }

    public void hide() {
        if (listener != null) {
            listener.onCancel();
        }
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brush, container, false);
        imageView = view.findViewById(R.id.tool_image);
        seekBar = view.findViewById(R.id.tool_seekbar);
        imageView.setImageBitmap(paintedBitmap);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        imageView.setOnTouchListener((v, event) -> onTouch(event));
        view.findViewById(R.id.tool_cancel).setOnClickListener(v -> hide());
        view.findViewById(R.id.tool_apply).setOnClickListener(v -> {
            if (listener != null && paintedBitmap != null) {
                listener.onApply(paintedBitmap);
            }
        });
        return view;
    }

    /** Maps the touch point from view to photo coordinates and draws a line from the last one. */
    private boolean onTouch(MotionEvent event) {
        if (paintedBitmap == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        imageView.getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            paint.setStrokeWidth(Math.max(1, seekBar.getProgress()));
            new Canvas(paintedBitmap).drawLine(lastX, lastY, point[0], point[1], paint);
            imageView.invalidate();
        }
        lastX = point[0];
        lastY = point[1];
        return true;
    }
}
