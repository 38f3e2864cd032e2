/*
 * Walks the option bar in order on one sticker: opacity, blur, focal zoom, motion blur, eraser,
 * skew and hair colour. Each tool is opened with click and its seek bar is moved with
 * StickerRun.slide. The sticker's value or bitmap is then compared, and the tool's done button
 * closes it. The steps depend on one another: the opacity set first must survive the eraser, and
 * applying the skew brings alpha back to 255.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import editor.base.app.image.collage.sticker.StickerView;
import emoji.photo.editor.R;

/** Each option of the sticker option bar changes the selected sticker's bitmap or paint. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class StickerOptionsTest {
    /**
     * Set at the start of the test, before click first reads it.
     */
    private FrameEditorActivity editor;

    /**
     * Idles after every click, so panel changes the click posted are done before the next step.
     */
    private void click(int id) {
        editor.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachOptionChangesTheSticker() throws Exception {
        editor = StickerRun.open().get();
        StickerView sticker = StickerRun.addSticker(editor);
        float[] c = StickerRun.corners(sticker);
        float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
        StickerRun.tap(editor, cx, cy);
        // Kept as the reference for the blur step; sameAs compares pixel contents.
        Bitmap plain = sticker.getSavedStickerBitmap();

        click(R.id.btn_sticker_transparent);
        StickerRun.slide(editor.findViewById(R.id.seekbar_sticker_opacity), 0.5f);
        // Half the track is expected to give about 128; the delta of 2 absorbs rounding of the
        // thumb position.
        assertEquals(128, sticker.getBitmapAlpha(), 2);
        click(R.id.btn_transparent_sticker_done);

        click(R.id.btn_sticker_blur);
        StickerRun.slide(editor.findViewById(R.id.seekbar_sticker_blur), 0.4f);
        // Four tenths of the track is expected to give exactly 10.
        assertEquals(10, sticker.getBlurSticker());
        assertFalse(plain.sameAs(sticker.getSavedStickerBitmap()));
        click(R.id.btn_blur_sticker_done);

        click(R.id.btn_sticker_focal_zoom);
        // Taken after opening the tool, so the comparison sees only the slide's effect.
        Bitmap before = sticker.getSavedStickerBitmap();
        StickerRun.slide(editor.findViewById(R.id.seekbar_sticker_focal_zoom_vertical), 0.5f);
        assertEquals(50, sticker.getFocalZoomVertical());
        assertFalse(before.sameAs(sticker.getSavedStickerBitmap()));
        click(R.id.btn_focal_zoom_sticker_done);

        click(R.id.btn_sticker_motion_blur);
        before = sticker.getSavedStickerBitmap();
        StickerRun.slide(editor.findViewById(R.id.seekbar_sticker_motion_blur_distance), 0.3f);
        // Three tenths of the track is expected to give 30, within 1.
        assertEquals(30, sticker.getMotionBlurDistance(), 1);
        assertFalse(before.sameAs(sticker.getSavedStickerBitmap()));
        click(R.id.btn_motion_blur_sticker_done);

        // eraser: a touch on the sticker's centre erases it there; done writes it back into the sticker
        click(R.id.btn_sticker_eraser);
        // Gives the eraser 100 ms of looper time to set up before it is touched.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        StickerRun.tap(editor, cx, cy);
        click(R.id.btn_eraser_sticker_done);
        Bitmap erased = sticker.getSavedStickerBitmap();
        assertEquals(0, erased.getPixel(erased.getWidth() / 2, erased.getHeight() / 2) >>> 24);
        // The opacity from the first step must still hold after the eraser writes its bitmap back.
        assertEquals(128, sticker.getBitmapAlpha(), 2);

        // skew: the top-left handle dragged right; reset puts it back, apply gives the sticker the skewed bitmap
        click(R.id.btn_sticker_skew);
        // Corners are read again because the earlier steps may have replaced the bitmap.
        c = StickerRun.corners(sticker);
        StickerRun.drag(editor, c[0], c[1], c[0] + 60, c[1]);
        click(R.id.resetSkew);
        // The drag reuses the old corner, since reset is expected to put the handle back where it
        // started.
        StickerRun.drag(editor, c[0], c[1], c[0] + 60, c[1]);
        before = sticker.getSavedStickerBitmap();
        click(R.id.apply_skew);
        // A changed width shows apply replaced the bitmap, and alpha returning to 255 shows apply
        // resets the opacity.
        assertNotEquals(before.getWidth(), sticker.getSavedStickerBitmap().getWidth());
        assertEquals(255, sticker.getBitmapAlpha());

        // hair colour: the list shows "none" and the palette; a colour is kept on the sticker and its
        // tint goes to GPUImage, whose rendering needs EGL, which this host lacks
        click(R.id.btn_frame_hair_color);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_sticker_hair_color).getVisibility());
        RecyclerView colours = editor.findViewById(R.id.rcv_frame_hair_color);
        // Nine entries: "none" plus eight colours.
        assertEquals(9, colours.getAdapter().getItemCount());
        try {
            // Child 1 is the first colour after "none".
            colours.getChildAt(1).performClick();
            fail("the tint rendered without EGL");
        } catch (LinkageError noEgl) {
            assertEquals(1, sticker.getColorStickerIndex());
        }
    }
}
