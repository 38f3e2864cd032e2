/*
 * Starts the editor from an intent that carries a photo path, an orientation and MAX_SIZE. Three
 * cases are checked: a readable photo is scaled, rotated and fitted on screen; fromFrame -3 loads
 * the first cut asset instead of the photo file; and a missing file shows an error toast and
 * finishes the activity.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import emoji.photo.editor.R;

/** The editor opens a photo scaled to MAX_SIZE, rotated and fitted on screen, or reports an unreadable one. */
@RunWith(RobolectricTestRunner.class)
public class OpenPhotoTest {
    /**
     * The extra keys are the ones the activity reads: selectedImagePath, orientationImage and
     * MAX_SIZE.
     */
    private static Intent open(String path, int orientation, int maxSize) {
        return new Intent(RuntimeEnvironment.getApplication(), FrameEditorActivity.class)
                .putExtra("selectedImagePath", path).putExtra("orientationImage", orientation).putExtra("MAX_SIZE", maxSize);
    }

    @Test
    public void photoIsScaledRotatedAndDrawnFitted() throws Exception {
        File photo = Host.photo(Host.prepare().getCacheDir(), 400, 200, Color.BLUE);
        FrameEditorActivity editor = Robolectric.buildActivity(FrameEditorActivity.class,
                open(photo.getPath(), 90, 300)).setup().get();
        ShadowLooper.idleMainLooper();
        // 400x200 turned by 90 degrees is 200x400, and scaling the longer side to 300 gives
        // 150x300.
        assertEquals(150, editor.sourceBitmap.getWidth());
        assertEquals(300, editor.sourceBitmap.getHeight());

        // Drawing the editor view into a screen-sized bitmap lets the test sample pixels where
        // imageMatrix places the photo's centre (75,150).
        Bitmap shown = Bitmap.createBitmap(editor.screenWidth, editor.screenHeight, Bitmap.Config.ARGB_8888);
        editor.editorView.draw(new Canvas(shown));
        float[] centre = {75, 150};
        editor.imageMatrix.mapPoints(centre);
        assertEquals(Color.BLUE, shown.getPixel((int) centre[0], (int) centre[1]));
        // The photo's far corner, once mapped, must fall within the screen, with 1 pixel allowed
        // for rounding, which shows the photo was fitted.
        float[] corner = {150, 300};
        editor.imageMatrix.mapPoints(corner);
        assertTrue(corner[0] <= editor.screenWidth + 1 && corner[1] <= editor.screenHeight + 1);
    }

    @Test
    public void fromFrameMinusThreeOpensTheFirstCutSticker() throws Exception {
        File photo = Host.photo(Host.prepare().getCacheDir(), 40, 20, Color.BLUE);
        FrameEditorActivity editor = Robolectric.buildActivity(FrameEditorActivity.class,
                open(photo.getPath(), 0, 600).putExtra("fromFrame", -3)).setup().get();
        // Takes the first folder under cut, then the first file in it; this needs HostAssets so
        // that list("cut") returns folder names.
        String pack = editor.getAssets().list("cut")[0];
        String first = "cut/" + pack + "/" + editor.getAssets().list("cut/" + pack)[0];
        // The photo file is blue, so a match with the asset bitmap shows the source came from the
        // asset.
        assertTrue(editor.sourceBitmap.sameAs(BitmapFactory.decodeStream(editor.getAssets().open(first))));
    }

    @Test
    public void unreadablePhotoShowsErrorAndFinishes() {
        Host.prepare();
        FrameEditorActivity editor = Robolectric.buildActivity(FrameEditorActivity.class,
                open("/no/such/photo.jpg", 0, 600)).setup().get();
        // No file was written at this path, so the load fails.
        assertEquals(editor.getString(R.string.save_image_lib_loading_error_message), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }
}
