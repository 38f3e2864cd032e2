/*
 * Opens the editor on a 400x300 blue photo and the watermark page, then picks the second of its
 * three entries. It checks for dark grey near the watermark's corner and white near its text in
 * the saved image; picking none must clear both.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import editor.base.app.library.bitmap.PhotoFilter;
import emoji.photo.editor.R;

/** Page 6 lists the watermarks; the chosen one shows on the photo and is saved, "none" hides it. */
@RunWith(RobolectricTestRunner.class)
public class WatermarkTest {
    @Test
    public void chosenWatermarkShowsAndIsSavedNoneHidesIt() throws Exception {
        FrameEditorActivity editor = DecorRun.open(400, 300, Color.BLUE);
        DecorRun.tap(editor.findViewById(R.id.button_pip_watermark));
        assertEquals(6, editor.viewFlipper.getDisplayedChild());
        RecyclerView list = editor.findViewById(R.id.recyclerView_Watermark);
        assertEquals(3, list.getAdapter().getItemCount());

        DecorRun.pick(list, 1);
        PhotoFilter watermark = (PhotoFilter) editor.watermarkContainer.getChildAt(0);
        // Three pixels in from the watermark's left x and the editor view's offsetY, a point
        // expected to be dark grey while a watermark is shown.
        int[] corner = {(int) watermark.getWaterMarkPositionX() + 3, (int) (editor.editorView.offsetY + 3)};
        assertEquals(Color.DKGRAY, DecorRun.draw(editor.watermarkContainer, editor).getPixel(corner[0], corner[1]));
        Bitmap saved = DecorRun.save(editor);
        // Aims halfway across the width of "Ph" and a third of the text size above the watermark's
        // y, a point expected to lie on white text.
        float textX = watermark.getWaterMarkPositionX() + watermark.getWaterMarkTextPaint().measureText("Ph") / 2;
        float textY = watermark.getWaterMarkPositionY() - watermark.getWaterMarkTextPaint().getTextSize() / 3;
        int[] text = DecorRun.inSaved(editor, saved, textX, textY);
        assertTrue(DecorRun.whiteNear(saved, text[0], text[1], 4));

        DecorRun.tap(editor.findViewById(R.id.imvNone));
        assertEquals(Color.TRANSPARENT, DecorRun.draw(editor.watermarkContainer, editor).getPixel(corner[0], corner[1]));
        // Reuses the saved-image text point found above, so the check looks at the same place
        // after none is picked.
        assertFalse(DecorRun.whiteNear(DecorRun.save(editor), text[0], text[1], 4));
    }
}
