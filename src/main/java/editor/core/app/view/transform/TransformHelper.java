package editor.core.app.view.transform;

import android.view.MotionEvent;

/**
 * Two-finger rotation detector. The angle, in degrees, is the gesture's own turn: the turn of the
 * line through the first two pointers since the second finger went down, so each gesture starts
 * from 0. Counter-clockwise is positive.
 */
public class TransformHelper {

    public interface TransformMode {
        void onRotate(TransformHelper detector);
    }

    private final TransformMode listener;
    private float angle;
    private float startLineAngle;
    private boolean rotating;

    public TransformHelper(TransformMode listener) {
        this.listener = listener;
    }

    public void handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startLineAngle = lineAngle(event);
                    rotating = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (rotating && event.getPointerCount() >= 2) {
                    angle = normalize(startLineAngle - lineAngle(event));
                    listener.onRotate(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                rotating = false;
                break;
        }
    }

    public float getAngle() {
        return angle;
    }

    // Direction of the line from pointer 0 to pointer 1, in degrees.
    private static float lineAngle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    // Brings a turn into -180..180 degrees.
    private static float normalize(float degrees) {
        degrees %= 360f;
        if (degrees > 180f) {
            degrees -= 360f;
        } else if (degrees < -180f) {
            degrees += 360f;
        }
        return degrees;
    }
}
