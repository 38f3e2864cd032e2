/*
 * Gives every sticker test the same steps. open builds a FrameEditorActivity over a generated
 * 400×300 blue file. addSticker and lastSticker find stickers as children of stickerContainer.
 * touch, tap and drag take container coordinates and send them through the decor view, idling
 * after each event, so the points corners returns can be passed straight to them. screen draws the
 * photo and the container into one bitmap for pixel checks, and slide moves a seek bar with a
 * finger.
 */
package com.evrabex.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import editor.base.app.image.collage.sticker.StickerView;
import emoji.photo.editor.R;

/** The sticker tests' shared steps: open a blue photo, add a sticker from page 3, touch and look at the screen. */
final class StickerRun {
    /**
     * Only static helpers; never instantiated.
     */
    private StickerRun() {
    }

    static ActivityController<FrameEditorActivity> open() throws Exception {
        File photo = Host.photo(Host.prepare().getCacheDir(), 400, 300, Color.BLUE);
        // The intent carries the photo's path and the orientation and size extras the editor is
        // given at launch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameEditorActivity.class)
                .putExtra("selectedImagePath", photo.getPath()).putExtra("orientationImage", 0).putExtra("MAX_SIZE", 600);
        ActivityController<FrameEditorActivity> controller = Robolectric.buildActivity(FrameEditorActivity.class, intent).setup();
        // Runs what the editor posted during setup, so the photo is in place before a test touches
        // it.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Opens page 3 and taps the first sticker of the panel; returns the sticker it added. */
    static StickerView addSticker(FrameEditorActivity editor) {
        // The sticker button opens the page the tests assert as flipper child 3.
        editor.findViewById(R.id.button_pip_sticker).performClick();
        ShadowLooper.idleMainLooper();
        // The panel is taken to be the container's first child, and its first item is the sticker
        // added.
        RecyclerView panel = (RecyclerView) ((android.view.ViewGroup) editor.findViewById(R.id.fml_sticker_shop_container)).getChildAt(0);
        panel.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        return lastSticker(editor);
    }

    static StickerView lastSticker(FrameEditorActivity editor) {
        // The newest sticker is the last child; with an empty container getChildAt(-1) returns
        // null, and so does this.
        return (StickerView) editor.stickerContainer.getChildAt(editor.stickerContainer.getChildCount() - 1);
    }

    /** A touch at (x, y) of the sticker container, given to the window as a finger would. */
    static void touch(FrameEditorActivity editor, int action, float x, float y) {
        int[] at = new int[2];
        // Adding the container's window offset turns container coordinates into the window
        // coordinates the decor view expects.
        editor.stickerContainer.getLocationInWindow(at);
        // Down time, event time and meta state are all 0; only the action and position matter
        // here.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x + at[0], y + at[1], 0);
        editor.getWindow().getDecorView().dispatchTouchEvent(event);
        // Returns the event to the pool; it must not be used after this.
        event.recycle();
        ShadowLooper.idleMainLooper();
    }

    static void tap(FrameEditorActivity editor, float x, float y) {
        // DOWN and UP at one point with no MOVE between them, as a finger tap produces.
        touch(editor, MotionEvent.ACTION_DOWN, x, y);
        touch(editor, MotionEvent.ACTION_UP, x, y);
    }

    static void drag(FrameEditorActivity editor, float x0, float y0, float x1, float y1) {
        touch(editor, MotionEvent.ACTION_DOWN, x0, y0);
        // The midpoint MOVE makes the drag arrive in two steps; from (100, 100) to (160, 100) it
        // passes (130, 100).
        touch(editor, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(editor, MotionEvent.ACTION_MOVE, x1, y1);
        touch(editor, MotionEvent.ACTION_UP, x1, y1);
    }

    /** The sticker bitmap's corners on screen: top-left, top-right, bottom-right, bottom-left. */
    static float[] corners(StickerView sticker) {
        // The corners are those of the saved sticker bitmap in its own pixels, before the matrix
        // maps them.
        float w = sticker.getSavedStickerBitmap().getWidth(), h = sticker.getSavedStickerBitmap().getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        // mapPoints overwrites the array in place with container coordinates.
        sticker.getStickerData().getMatrix().mapPoints(points);
        return points;
    }

    /** The photo view with the sticker container drawn over it, in container coordinates (the tool panels left out). */
    static Bitmap screen(FrameEditorActivity editor) {
        // The bitmap has the container's size, so its pixels line up with the coordinates corners
        // returns.
        Bitmap shot = Bitmap.createBitmap(editor.stickerContainer.getWidth(), editor.stickerContainer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        View photo = editor.findViewById(R.id.layout_pip_main);
        int[] container = new int[2], origin = new int[2];
        editor.stickerContainer.getLocationInWindow(container);
        photo.getLocationInWindow(origin);
        // Moves the canvas by the photo's offset from the container, draws the photo, then moves
        // back so the container draws at the origin; with the container at (0, 150) and the photo
        // at (0, 200), the photo lands at (0, 50).
        canvas.translate(origin[0] - container[0], origin[1] - container[1]);
        photo.draw(canvas);
        canvas.translate(container[0] - origin[0], container[1] - origin[1]);
        editor.stickerContainer.draw(canvas);
        return shot;
    }

    /** Slides the bar's thumb to the fraction of its track with a finger. */
    static void slide(View bar, float fraction) {
        // Left padding plus the fraction of the padded track: a width of 500 with 20 px padding
        // each side and 0.5 gives 20 + 0.5 × 460 = 250.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN lands at the start of the track and MOVE and UP at x, so the bar sees a drag
            // rather than a jump.
            MotionEvent event = MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? bar.getPaddingLeft() : x, y, 0);
            bar.dispatchTouchEvent(event);
            event.recycle();
        }
        ShadowLooper.idleMainLooper();
    }
}
