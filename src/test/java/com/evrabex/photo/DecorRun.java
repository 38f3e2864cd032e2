/*
 * Shared user-like steps for the decoration tests: opening the editor on a solid-colour photo,
 * tapping, dragging with synthetic touch events, drawing the canvas view into a bitmap, mapping
 * points between photo and screen through the editor's imageMatrix, and saving and decoding the
 * result. Every step that sends input idles the main looper afterwards, so posted work has
 * finished before the caller asserts.
 */
package com.evrabex.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import emoji.photo.editor.R;

/** What the text, watermark, frame, overlay and pattern tests do as a user: open, tap, drag, save. */
final class DecorRun {
    private DecorRun() {
    }

    /** Opens the editor on a photo of one colour, as the launcher does. */
    static FrameEditorActivity open(int width, int height, int color) throws Exception {
        File photo = Host.photo(Host.prepare().getCacheDir(), width, height, color);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameEditorActivity.class)
                .putExtra("selectedImagePath", photo.getPath()).putExtra("orientationImage", 0).putExtra("MAX_SIZE", 600);
        FrameEditorActivity editor = Robolectric.buildActivity(FrameEditorActivity.class, intent).setup().get();
        // Idling after setup runs whatever the editor posted while it was created, before callers
        // read its state.
        ShadowLooper.idleMainLooper();
        return editor;
    }

    static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the list's entry at position. */
    static void pick(RecyclerView list, int position) {
        // Idling first lets the list bind and lay out its holders;
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
        // the tap below would then throw.
        ShadowLooper.idleMainLooper();
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** One finger from (x0, y0) to (x1, y1) on the view. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // The midpoint move gives touch handlers an intermediate point, and the event times rise
        // in 50 ms steps from a shared down time.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x1, y1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Drags a seek bar's thumb from its right end to its left end. */
    static void slideToStart(View bar) {
        // Starting at width - 1 keeps the down event inside the view, and y is the vertical middle
        // of the bar.
        float y = bar.getHeight() / 2f;
        drag(bar, bar.getWidth() - 1, y, 0, y);
    }

    /** What the canvas view shows. */
    static Bitmap canvas(FrameEditorActivity editor) {
        return draw(editor.editorView, editor);
    }

    static Bitmap draw(View view, FrameEditorActivity editor) {
        // The bitmap has the screen's size, so coordinates from onScreen can index it directly.
        Bitmap shown = Bitmap.createBitmap(editor.screenWidth, editor.screenHeight, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown;
    }

    /** The point (x, y) of the photo mapped to the screen. */
    static int[] onScreen(FrameEditorActivity editor, float x, float y) {
        float[] point = {x, y};
        // mapPoints overwrites the array in place; the float result is then truncated to whole
        // pixels.
        editor.imageMatrix.mapPoints(point);
        return new int[]{(int) point[0], (int) point[1]};
    }

    /** Where the screen point (x, y) over the photo lands in the saved image (no frame chosen). */
    static int[] inSaved(FrameEditorActivity editor, Bitmap saved, float x, float y) {
        Matrix inverse = new Matrix();
        editor.imageMatrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // The inverse matrix takes a screen point back to sourceBitmap coordinates, and scale
        // stretches them to the saved size; a 300-wide source saved at 600 wide doubles both x and
        // y.
        float scale = (float) saved.getWidth() / editor.sourceBitmap.getWidth();
        return new int[]{(int) (point[0] * scale), (int) (point[1] * scale)};
    }

    /** Taps save, waits for the save task to end and decodes the file it wrote. */
    static Bitmap save(FrameEditorActivity editor) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.directory));
        // Names present before saving are recorded so the new file can be told apart; dir.list()
        // returns null while the directory does not exist.
        List<String> before = dir.list() == null ? new ArrayList<>() : Arrays.asList(dir.list());
        tap(editor.findViewById(R.id.button_save_pip_image));
        // Waits while the latest dialog is showing, up to 500 checks of 10 ms, about five seconds,
        // idling so that the save task's completion runs on the main thread.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The first name missing from the earlier listing is taken as the file the save wrote.
        for (String name : dir.list()) {
            if (!before.contains(name)) {
                return BitmapFactory.decodeFile(new File(dir, name).getPath());
            }
        }
        throw new AssertionError("nothing saved");
    }

    /** True when some pixel in the square of the given radius around (x, y) is near white. */
    static boolean whiteNear(Bitmap bitmap, int x, int y, int radius) {
        // Bounds are clamped to the bitmap, so a square hanging off an edge is searched only
        // inside it; radius 2 at (0, 0) checks the 3 by 3 corner.
        for (int i = Math.max(0, x - radius); i <= Math.min(bitmap.getWidth() - 1, x + radius); i++) {
            for (int j = Math.max(0, y - radius); j <= Math.min(bitmap.getHeight() - 1, y + radius); j++) {
                int c = bitmap.getPixel(i, j);
                // Channels come from shifts, with red in bits 16 to 23, green in 8 to 15 and blue
                // in 0 to 7; all three above 200 counts as near white, and alpha is ignored.
                if (((c >> 16) & 255) > 200 && ((c >> 8) & 255) > 200 && (c & 255) > 200) {
                    return true;
                }
            }
        }
        return false;
    }
}
