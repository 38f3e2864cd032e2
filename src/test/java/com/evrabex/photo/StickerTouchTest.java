/*
 * Puts one sticker through a sequence of touches in which each step reads corners after the
 * previous one, so the order matters. A tap selects it and a drag from its centre moves it. A tap
 * on its top-right corner copies it and a tap on the copy's top-left deletes the copy. Drags on
 * the bottom-right scale it and then rotate it, and a tap at the far left clears the selection.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import editor.base.app.image.collage.sticker.StickerView;

/** A sticker is selected, moved, scaled and rotated, copied and deleted by touch; selection opens the option bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class StickerTouchTest {
    @Test
    public void touchSelectsMovesScalesRotatesCopiesAndDeletes() throws Exception {
        FrameEditorActivity editor = StickerRun.open().get();
        StickerView sticker = StickerRun.addSticker(editor);
        float[] c = StickerRun.corners(sticker);
        float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;

        StickerRun.tap(editor, cx, cy);
        // Selection is tracked in editor.selectedSticker and shows the option panel.
        assertSame(sticker, editor.selectedSticker);
        assertEquals(View.VISIBLE, editor.stickerOptionPanel.getVisibility());

        StickerRun.drag(editor, cx, cy, cx + 30, cy - 20);
        float[] moved = StickerRun.corners(sticker);
        // A move shifts every corner by the drag, within half a pixel.
        assertEquals(c[0] + 30, moved[0], 0.5f);
        assertEquals(c[1] - 20, moved[1], 0.5f);

        // The top-right corner is the copy control, so a second sticker appears.
        StickerRun.tap(editor, moved[2], moved[3]);
        assertEquals(2, editor.stickerContainer.getChildCount());

        float[] copy = StickerRun.corners(StickerRun.lastSticker(editor));
        // The copy's top-left corner is its delete control; the original stays as child 0.
        StickerRun.tap(editor, copy[0], copy[1]);
        assertEquals(1, editor.stickerContainer.getChildCount());
        assertSame(sticker, editor.stickerContainer.getChildAt(0));

        // Tapping 90 px inside the top-left selects the original again before the handle drags,
        // which assumes the sticker is wider and taller than 90 px.
        StickerRun.tap(editor, moved[0] + 90, moved[1] + 90);
        assertSame(sticker, editor.selectedSticker);

        // the zoom icon (bottom-right) dragged out along the diagonal scales it by 1.5 ...
        float mx = (moved[0] + moved[4]) / 2, my = (moved[1] + moved[5]) / 2;
        // The target is the corner pushed out from the centre by 1.5: centre (200, 300) and corner
        // (260, 360) give (290, 390).
        StickerRun.drag(editor, moved[4], moved[5], mx + 1.5f * (moved[4] - mx), my + 1.5f * (moved[5] - my));
        float[] scaled = StickerRun.corners(sticker);
        // While the sticker is unrotated, its top edge length is the scale, so it must grow 1.5
        // times.
        assertEquals(1.5f * (moved[2] - moved[0]), scaled[2] - scaled[0], 1f);
        // ... and dragged a quarter turn round the centre rotates it by 90 degrees
        StickerRun.drag(editor, scaled[4], scaled[5], mx - (scaled[5] - my), my + (scaled[4] - mx));
        float[] turned = StickerRun.corners(sticker);
        // After a quarter turn about the centre, the top-left corner sits where the top-right one
        // was.
        assertEquals(scaled[2], turned[0], 1f);
        assertEquals(scaled[3], turned[1], 1f);

        // x = 5 at the centre's height is taken to lie outside every sticker, so the tap clears
        // the selection.
        StickerRun.tap(editor, 5, my);
        assertNull(editor.selectedSticker);
        assertEquals(View.GONE, editor.stickerOptionPanel.getVisibility());
    }
}
