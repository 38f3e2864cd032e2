/*
 * Opens the editor on a 200 by 100 photo filled with the one colour PHOTO, and gives the effect
 * tests taps by id, list-item taps and a read of the canvas pixel at the photo's centre. The photo
 * is uniform, so that one centre pixel stands for the whole image whenever it is compared with
 * PHOTO.
 */
package com.evrabex.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** Shared steps of the effect tests: open a one-colour photo, tap, pick list items, read the canvas. */
final class EffectRun {
    /**
     * The three channels differ, so a grey conversion or a shifted channel shows up as a different
     * colour.
     */
    static final int PHOTO = Color.rgb(100, 150, 200);

    private EffectRun() {
    }

    static FrameEditorActivity open() throws Exception {
        File photo = Host.photo(Host.prepare().getCacheDir(), 200, 100, PHOTO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameEditorActivity.class)
                .putExtra("selectedImagePath", photo.getPath()).putExtra("orientationImage", 0).putExtra("MAX_SIZE", 600);
        FrameEditorActivity editor = Robolectric.buildActivity(FrameEditorActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return editor;
    }

    static void tap(Activity activity, int id) {
        // Searching from the decor view finds ids inside fragments as well as inside the content
        // view.
        tap(activity.getWindow().getDecorView(), id);
    }

    static void tap(View parent, int id) {
        parent.findViewById(id).performClick();
        // Idling after the click runs what the click posted before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** Lays the list out and taps the item at position (the looper is left as it is). */
    static void tapItem(RecyclerView list, int position) {
        // An exact 4000 by 300 layout gives the list room to create holders for its early items;
        // without a layout, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 300);
        // No idling follows, so work the click posts stays queued until the caller drains the
        // looper or polls for it.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The canvas view's pixel at the centre of the photo. */
    static int shown(FrameEditorActivity editor) {
        Bitmap screen = Bitmap.createBitmap(editor.screenWidth, editor.screenHeight, Bitmap.Config.ARGB_8888);
        editor.editorView.draw(new Canvas(screen));
        float[] centre = {editor.sourceBitmap.getWidth() / 2f, editor.sourceBitmap.getHeight() / 2f};
        // mapPoints turns the photo's centre into screen coordinates in place, and these are
        // truncated to a pixel below.
        editor.imageMatrix.mapPoints(centre);
        return screen.getPixel((int) centre[0], (int) centre[1]);
    }
}
