/*
 * Opens the frame editor on any given bitmap by writing it as a PNG into the prepared cache
 * directory and starting the activity with the launcher's extras. It also gives tests readers for
 * what the canvas view draws and for activities started after a background save, plus a builder
 * for multi-finger touch events. open has to come first, since the other helpers act on the
 * activity it returns.
 */
package com.evrabex.photo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Opens the editor on a photo as the launcher does, and reads what it shows and starts. */
final class EditorRun {
    private EditorRun() {
    }

    static FrameEditorActivity open(Bitmap photo) throws IOException {
        // The file name is fixed, so each open overwrites the photo written by the previous one.
        File file = new File(Host.prepare().getCacheDir(), "editor_photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the editor decodes exactly the
            // pixels passed in.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameEditorActivity.class)
                .putExtra("selectedImagePath", file.getPath()).putExtra("orientationImage", 0).putExtra("MAX_SIZE", 600);
        FrameEditorActivity editor = Robolectric.buildActivity(FrameEditorActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return editor;
    }

    /** The canvas view as it draws on screen. */
    static Bitmap screen(FrameEditorActivity editor) {
        Bitmap shown = Bitmap.createBitmap(editor.screenWidth, editor.screenHeight, Bitmap.Config.ARGB_8888);
        editor.editorView.draw(new Canvas(shown));
        return shown;
    }

    /** Waits for the background save to end and returns the activity it started, or null. */
    static Intent awaitStarted(FrameEditorActivity editor) throws InterruptedException {
        Intent started = null;
        // Polls 200 times at 25 ms, about five seconds, and stops early once an activity starts or
        // the editor finishes; a null result means neither happened in time, or that the editor
        // finished without starting one.
        for (int i = 0; i < 200 && started == null && !editor.isFinishing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            started = shadowOf(editor).getNextStartedActivity();
        }
        return started;
    }

    /** A touch event at time t with one point per finger (pointer ids 0, 1, ...). */
    static MotionEvent touch(long t, int action, float... xy) {
        // xy holds x, y pairs, so n is the number of fingers; an odd trailing value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            // Pressure and size of 1 give each pointer ordinary contact values.
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // downTime is 0 while eventTime is t, followed by metaState 0, buttonState 0, precision 1
        // in x and y, and zero deviceId, edgeFlags, source and flags; for a second finger going
        // down, the caller must put the pointer index into action.
        return MotionEvent.obtain(0, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
