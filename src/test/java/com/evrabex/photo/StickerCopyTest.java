/*
 * Adds a sticker and taps its top-right corner, where the copy control is. The new last child must
 * carry the original's matrix shifted 100 px right, and the composed screen must show the
 * sticker's colour at the shifted centre.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import editor.base.app.image.collage.sticker.StickerView;

/** A copy made with the sticker's copy control lies 100 px to the right of its original and shows there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class StickerCopyTest {
    @Test
    public void copyIsOffsetFromOriginal() throws Exception {
        FrameEditorActivity editor = StickerRun.open().get();
        StickerView sticker = StickerRun.addSticker(editor);
        float[] c = StickerRun.corners(sticker);
        // (c[2], c[3]) is the mapped top-right corner of the sticker bitmap.
        StickerRun.tap(editor, c[2], c[3]);

        StickerView copy = StickerRun.lastSticker(editor);
        assertNotSame(sticker, copy);
        Matrix expected = new Matrix(sticker.getStickerData().getMatrix());
        // postTranslate applies after the existing matrix, so the 100 px shift is in container
        // pixels and is not scaled or rotated by the sticker.
        expected.postTranslate(100, 0);
        assertEquals(expected, copy.getStickerData().getMatrix());
        Bitmap shown = StickerRun.screen(editor);
        int colour = sticker.getSavedStickerBitmap().getPixel(64, 64);
        // An original centre of (164, 264) is checked at (264, 264).
        assertEquals(colour, shown.getPixel((int) (c[0] + c[4]) / 2 + 100, (int) (c[1] + c[5]) / 2));
    }
}
