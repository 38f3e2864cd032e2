/*
 * Helpers for the tool tests. open builds a red-and-blue photo, saves it as a PNG in the cache
 * folder and starts FrameEditorActivity on it through Robolectric. The other methods click, slide
 * or drag inside the editor, and shown reads back a drawn pixel. Every helper but bar idles the
 * main looper afterwards, so posted work has run before the caller asserts. Points are given in
 * photo pixels and mapped through a matrix, so tests need not know how the photo is fitted.
 */
package com.evrabex.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import emoji.photo.editor.R;

/** Opens the editor on a small photo made here and reads back what its canvas shows. */
final class ToolRun {
    private ToolRun() {
    }

    /** A 40x40 photo: left half red, right half blue. */
    static FrameEditorActivity open() throws Exception {
        return open(0, 20);
    }

    /** Red ends at column split; orientation 90 turns the halves into top and bottom. */
    static FrameEditorActivity open(int orientation, int split) throws Exception {
        File dir = Host.prepare().getCacheDir();
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int y = 0; y < 40; y++) {
            // Columns split to 39 turn blue; with split 20, columns 0 to 19 stay red.
            for (int x = split; x < 40; x++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        File file = new File(dir, "photo" + split + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the pixels read back stay exactly red and blue.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameEditorActivity.class)
                .putExtra("selectedImagePath", file.getPath()).putExtra("orientationImage", orientation).putExtra("MAX_SIZE", 40);
        // setup() takes the activity through create, start and resume, so its views exist when it
        // is returned.
        FrameEditorActivity editor = Robolectric.buildActivity(FrameEditorActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return editor;
    }

    static void tap(FrameEditorActivity editor, int id) {
        View button = editor.findViewById(id);
        button.setVisibility(View.VISIBLE);
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * SeekBar.setProgress reports the change to its listener with fromUser false; unlike the other
     * helpers, this one does not idle the main looper.
     */
    static void bar(FrameEditorActivity editor, int containerId, int progress) {
        ((SeekBar) editor.findViewById(containerId).findViewById(R.id.tool_seekbar)).setProgress(progress);
    }

    /** Taps a view inside the open tool fragment's container. */
    static void tapIn(FrameEditorActivity editor, int containerId, int id) {
        editor.findViewById(containerId).findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Drags a finger over the tool's photo view through the given photo points. */
    static void drag(FrameEditorActivity editor, int containerId, float... photoPoints) {
        ImageView image = editor.findViewById(containerId).findViewById(R.id.tool_image);
        long time = SystemClock.uptimeMillis();
        // photoPoints holds x, y pairs; an odd length throws ArrayIndexOutOfBoundsException when
        // the last x has no y.
        for (int i = 0; i < photoPoints.length; i += 2) {
            float[] point = {photoPoints[i], photoPoints[i + 1]};
            image.getImageMatrix().mapPoints(point);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Event times step by i, so they rise with each point; the trailing 0 is the meta
            // state.
            image.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, point[0], point[1], 0));
        }
        // The UP is sent at (0, 0), not at the last point, with a time after every move.
        image.dispatchTouchEvent(MotionEvent.obtain(time, time + photoPoints.length, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The photo as the canvas shows it, read back at photo coordinates (x, y). */
    static int shown(FrameEditorActivity editor, float x, float y) {
        Bitmap screen = Bitmap.createBitmap(editor.screenWidth, editor.screenHeight, Bitmap.Config.ARGB_8888);
        editor.editorView.draw(new Canvas(screen));
        // Adding 0.5 takes the centre of the photo pixel, so the truncating casts land inside its
        // mapped area: at scale 10, pixel 19 spans 190 to 200 and is read at 195.
        float[] point = {x + 0.5f, y + 0.5f};
        editor.imageMatrix.mapPoints(point);
        return screen.getPixel((int) point[0], (int) point[1]);
    }
}
