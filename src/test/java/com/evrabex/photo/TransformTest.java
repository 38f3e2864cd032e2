/*
 * Drives the editor's layout tool with button clicks and synthetic touch events, then checks the
 * photo's on-screen pixels and the activity's imageMatrix. redQuarter finds which quarter of the
 * displayed photo is red, so rotations and flips can be checked by colour. twoFingers and hold
 * build two-pointer gestures that pinch and turn about a point. The first test chains all its
 * steps on one activity, so each assertion starts from the state the earlier ones left. The second
 * checks that separate turns add up once a frame is picked.
 */
package com.evrabex.photo;

import static com.evrabex.photo.EditorRun.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import emoji.photo.editor.R;

/** Rotate, flip and centre turn the photo's pixels; drag, pinch and two-finger rotate move it, with or without a frame. */
@RunWith(RobolectricTestRunner.class)
public class TransformTest {
    /**
     * Pointer index 1 shifted into the action's index bits; OR-ed with POINTER_DOWN or POINTER_UP,
     * it makes the event concern the second finger.
     */
    private static final int POINTER_2 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

    /** Which quarter of the photo, as the canvas shows it, is red: "TL", "TR", "BL" or "BR". */
    private static String redQuarter(FrameEditorActivity editor) {
        Bitmap shown = EditorRun.screen(editor);
        // Sizes come from sourceBitmap, which rotation swaps, so the sample points follow the
        // current 600x400 or 400x600 shape.
        float w = editor.sourceBitmap.getWidth(), h = editor.sourceBitmap.getHeight();
        String found = "";
        for (String q : new String[]{"TL", "TR", "BL", "BR"}) {
            // Samples the centre of each quarter: for the 600x400 photo, TL is (150, 100) and BR
            // is (450, 300).
            float[] p = {q.charAt(1) == 'L' ? w / 4 : w * 3 / 4, q.charAt(0) == 'T' ? h / 4 : h * 3 / 4};
            editor.imageMatrix.mapPoints(p);
            if (shown.getPixel((int) p[0], (int) p[1]) == Color.RED) {
                found += q;
            }
        }
        return found;
    }

    /** Two fingers on a horizontal line through (x, y), span0 apart, move to span1 apart and turn clockwise by turn degrees, then lift. */
    private static void twoFingers(FrameEditorActivity editor, long t, float x, float y, float span0, float span1, float turn) {
        float[] p = hold(editor, t, x, y, span0, span1, turn);
        // The second finger lifts first through POINTER_UP with index 1; then ACTION_UP at the
        // first finger's last point ends the gesture.
        editor.dispatchTouchEvent(touch(t + 200, MotionEvent.ACTION_POINTER_UP | POINTER_2, p));
        editor.dispatchTouchEvent(touch(t + 210, MotionEvent.ACTION_UP, p[0], p[1]));
    }

    /** As twoFingers, but the fingers stay down; returns where they are. */
    private static float[] hold(FrameEditorActivity editor, long t, float x, float y, float span0, float span1, float turn) {
        editor.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, x - span0 / 2, y));
        editor.dispatchTouchEvent(touch(t + 10, MotionEvent.ACTION_POINTER_DOWN | POINTER_2, x - span0 / 2, y, x + span0 / 2, y));
        float dx = 0, dy = 0;
        // Eight moves each add an eighth of the turn and of the span change; going from span 200
        // to 300, step 4 has r = (200 + 50) / 2 = 125.
        for (int i = 1; i <= 8; i++) {
            double a = Math.toRadians(turn * i / 8);
            float r = (span0 + (span1 - span0) * i / 8) / 2;
            dx = (float) (r * Math.cos(a));
            // Screen y grows downward, so a positive angle lowers the right finger and raises the
            // left, turning the pair clockwise.
            dy = (float) (r * Math.sin(a));
            editor.dispatchTouchEvent(touch(t + 10 + 20 * i, MotionEvent.ACTION_MOVE, x - dx, y - dy, x + dx, y + dy));
        }
        return new float[]{x - dx, y - dy, x + dx, y + dy};
    }

    @Test
    public void buttonsTurnThePhotoAndGesturesMoveIt() throws Exception {
        Bitmap photo = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The top-left 300x200 quarter is red and the rest blue, so the photo starts as "TL".
        new Canvas(photo).drawRect(0, 0, 300, 200, red);
        FrameEditorActivity editor = EditorRun.open(photo);
        // A copy of the fitted matrix, kept because the later steps change imageMatrix; the centre
        // button must bring it back.
        Matrix fitted = new Matrix(editor.imageMatrix);
        editor.findViewById(R.id.button_pip_layout).performClick();

        // Rotating left turns the 600x400 photo to 400x600 and moves the red quarter from top left
        // to bottom left.
        editor.findViewById(R.id.button_straighten_rotate_left).performClick();
        assertEquals(400, editor.sourceBitmap.getWidth());
        assertEquals("BL", redQuarter(editor));
        editor.findViewById(R.id.button_straighten_rotate_right).performClick();
        assertEquals(600, editor.sourceBitmap.getWidth());
        assertEquals("TL", redQuarter(editor));
        // The flips stack: horizontal moves red from TL to TR, then vertical moves it from TR to
        // BR.
        editor.findViewById(R.id.button_straighten_flip_horizontal).performClick();
        assertEquals("TR", redQuarter(editor));
        editor.findViewById(R.id.button_straighten_flip_vertical).performClick();
        assertEquals("BR", redQuarter(editor));

        ShadowLooper.idleMainLooper(); // lays out the canvas view that the last flip put in place
        // Drag 50 px to the right.
        float x = editor.screenWidth / 2f, y = editor.screenHeight / 2f;
        editor.dispatchTouchEvent(touch(0, MotionEvent.ACTION_DOWN, x, y));
        // Five moves of 10 px, 20 ms apart; the matrix's x translation must grow by the same 50
        // px.
        for (int i = 1; i <= 5; i++) {
            editor.dispatchTouchEvent(touch(20 * i, MotionEvent.ACTION_MOVE, x + 10 * i, y));
        }
        editor.dispatchTouchEvent(touch(120, MotionEvent.ACTION_UP, x + 50, y));
        float[] moved = new float[9], start = new float[9];
        editor.imageMatrix.getValues(moved);
        fitted.getValues(start);
        assertEquals(start[Matrix.MTRANS_X] + 50, moved[Matrix.MTRANS_X], 0.5f);

        // A small turn snaps to the right angle and shows the guide lines above the photo.
        editor.dispatchTouchEvent(touch(200, MotionEvent.ACTION_DOWN, x - 100, y));
        editor.dispatchTouchEvent(touch(210, MotionEvent.ACTION_POINTER_DOWN | POINTER_2, x - 100, y, x + 100, y));
        // A 6 px rise over 200 px is a tilt of about 1.7 degrees, which must snap to exactly 0
        // while the guides show.
        editor.dispatchTouchEvent(touch(230, MotionEvent.ACTION_MOVE, x - 100, y - 3, x + 100, y + 3));
        assertTrue(editor.editorView.showGuides);
        assertEquals(0f, editor.editorView.getRotationDegrees(editor.imageMatrix), 0f);
        Bitmap shown = EditorRun.screen(editor);
        float[] top = {editor.sourceBitmap.getWidth() / 2f, 0};
        editor.imageMatrix.mapPoints(top);
        boolean guide = false;
        // Scans the 28 rows from 30 to 3 px above the middle of the photo's top edge for any pixel
        // that is not fully transparent.
        for (int gy = (int) top[1] - 30; gy < (int) top[1] - 2; gy++) {
            guide |= Color.alpha(shown.getPixel((int) top[0], gy)) != 0;
        }
        assertTrue(guide);
        editor.dispatchTouchEvent(touch(240, MotionEvent.ACTION_POINTER_UP | POINTER_2, x - 100, y - 3, x + 100, y + 3));
        editor.dispatchTouchEvent(touch(250, MotionEvent.ACTION_UP, x - 100, y - 3));

        // Two-finger rotate by 30 degrees clockwise, then pinch out from 200 to 300 px.
        twoFingers(editor, 300, x, y, 200, 200, 30);
        // getRotationDegrees counts clockwise as negative.
        assertEquals(-30f, editor.editorView.getRotationDegrees(editor.imageMatrix), 3f);
        // mapRadius(1) gives the matrix's scale whatever its rotation, so the pinch can be
        // measured after the turn.
        float before = editor.imageMatrix.mapRadius(1);
        twoFingers(editor, 600, x, y, 200, 300, 0);
        assertTrue(editor.imageMatrix.mapRadius(1) > before * 1.2f);
        // Turning back to within 4 degrees of straight shows the guide lines while the fingers stay down.
        float[] p = hold(editor, 900, x, y, 200, 200, -29);
        assertTrue(editor.editorView.showGuides);
        editor.dispatchTouchEvent(touch(1100, MotionEvent.ACTION_POINTER_UP | POINTER_2, p));
        editor.dispatchTouchEvent(touch(1110, MotionEvent.ACTION_UP, p[0], p[1]));

        editor.findViewById(R.id.nocrop_center).performClick();
        // Matrix.equals compares all nine values, so centring must restore the fitted matrix
        // exactly.
        assertEquals(fitted, editor.imageMatrix);
    }

    @Test
    public void withAFrameEachTwoFingerTurnAddsItsOwnAngle() throws Exception {
        FrameEditorActivity editor = EditorRun.open(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
        DecorRun.pick(editor.findViewById(R.id.rcv_frame_list), 0);
        // Above the pattern strip and the open frame page.
        float x = editor.screenWidth / 2f, y = editor.screenHeight / 4f;
        twoFingers(editor, 0, x, y, 200, 200, 20);
        assertEquals(-20f, editor.editorView.getRotationDegrees(editor.imageMatrix), 0.5f);
        // Each turn adds to the angle the previous one left: -20 becomes -30, then -35.
        twoFingers(editor, 300, x, y, 200, 200, 10);
        assertEquals(-30f, editor.editorView.getRotationDegrees(editor.imageMatrix), 0.5f);
        twoFingers(editor, 600, x, y, 200, 200, 5);
        assertEquals(-35f, editor.editorView.getRotationDegrees(editor.imageMatrix), 0.5f);
        twoFingers(editor, 900, x, y, 200, 300, 0);
        assertEquals(-35f, editor.editorView.getRotationDegrees(editor.imageMatrix), 0.5f);
    }
}
