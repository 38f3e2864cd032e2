/*
 * Installs a grey frame with a transparent strip down its left side, so the test photo shows
 * through there, then picks Multiply on blend page 4 and reads pixels in three places. In the
 * strip the photo stays red. Grey over the red half turns dark red, and grey over the blue half
 * keeps only its blue, which is the channel-by-channel product of the two layers.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import emoji.photo.editor.R;

/** Page 4's blend modes combine the frame layer with the framed photo under it, which shows where the frame is transparent. */
@RunWith(RobolectricTestRunner.class)
public class BlendPageTest {
    @Test
    public void multiplyBlendsFrameWithPhoto() throws Exception {
        FrameEditorActivity editor = ToolRun.open();
        // The frame is grey but for a transparent strip on the left, where the photo shows through.
        Bitmap frame = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(128, 128, 128));
        // A zeroed array with offset 0, stride 5 and width 5 clears columns 0 to 4 on all 40 rows
        // to transparent black.
        frame.setPixels(new int[5 * 40], 0, 5, 0, 0, 5, 40);
        Bitmap shape = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        shape.eraseColor(Color.WHITE);
        editor.setFrameBitmaps(0, frame, shape);
        ShadowLooper.idleMainLooper();
        // Before any blending, the opaque grey frame hides the photo at (10, 20).
        assertEquals(Color.rgb(128, 128, 128), ToolRun.shown(editor, 10, 20));

        ToolRun.tap(editor, R.id.button_pip_blender);
        assertEquals(4, editor.viewFlipper.getDisplayedChild());
        ViewGroup page = editor.findViewById(R.id.blend_page);
        // Buttons are found by their label text and every match is clicked, since the page is
        // searched only by child position.
        for (int i = 0; i < page.getChildCount(); i++) {
            if ("Multiply".contentEquals(((Button) page.getChildAt(i)).getText())) {
                page.getChildAt(i).performClick();
            }
        }
        // Multiply gives red 128*255/255 = 128 and green and blue 128*0/255 = 0; the 0x020202
        // tolerance applies to the whole colour int as one number.
        assertEquals(Color.rgb(128, 0, 0), ToolRun.shown(editor, 10, 20), 0x020202);
        // x = 2 lies in the transparent strip, so the photo shows unblended.
        assertEquals(Color.RED, ToolRun.shown(editor, 2, 20));
        int right = ToolRun.shown(editor, 30, 20);
        assertEquals(0, Color.red(right));
        // Over the blue half, blue is 128*255/255 = 128 within 2, and red falls to 0.
        assertEquals(128, Color.blue(right), 2);
    }
}
