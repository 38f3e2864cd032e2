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

/** B2: a sticker is selected, moved, scaled and rotated, copied and deleted by touch; selection opens the option bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class StickerTouchTest {
    @Test
    public void touchSelectsMovesScalesRotatesCopiesAndDeletes() throws Exception {
        FrameEditorActivity editor = EditorRun.open().get();
        StickerView sticker = EditorRun.addSticker(editor);
        float[] c = EditorRun.corners(sticker);
        float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;

        EditorRun.tap(editor, cx, cy);
        assertSame(sticker, editor.bitmapSticker);
        assertEquals(View.VISIBLE, editor.eraserPanel.getVisibility());

        EditorRun.drag(editor, cx, cy, cx + 30, cy - 20);
        float[] moved = EditorRun.corners(sticker);
        assertEquals(c[0] + 30, moved[0], 0.5f);
        assertEquals(c[1] - 20, moved[1], 0.5f);

        EditorRun.tap(editor, moved[2], moved[3]);
        assertEquals(2, editor.stickerContainer.getChildCount());

        float[] copy = EditorRun.corners(EditorRun.lastSticker(editor));
        EditorRun.tap(editor, copy[0], copy[1]);
        assertEquals(1, editor.stickerContainer.getChildCount());
        assertSame(sticker, editor.stickerContainer.getChildAt(0));

        EditorRun.tap(editor, moved[0] + 90, moved[1] + 90);
        assertSame(sticker, editor.bitmapSticker);

        // the zoom icon (bottom-right) dragged out along the diagonal scales it by 1.5 ...
        float mx = (moved[0] + moved[4]) / 2, my = (moved[1] + moved[5]) / 2;
        EditorRun.drag(editor, moved[4], moved[5], mx + 1.5f * (moved[4] - mx), my + 1.5f * (moved[5] - my));
        float[] scaled = EditorRun.corners(sticker);
        assertEquals(1.5f * (moved[2] - moved[0]), scaled[2] - scaled[0], 1f);
        // ... and dragged a quarter turn round the centre rotates it by 90 degrees
        EditorRun.drag(editor, scaled[4], scaled[5], mx - (scaled[5] - my), my + (scaled[4] - mx));
        float[] turned = EditorRun.corners(sticker);
        assertEquals(scaled[2], turned[0], 1f);
        assertEquals(scaled[3], turned[1], 1f);

        EditorRun.tap(editor, 5, my);
        assertNull(editor.bitmapSticker);
        assertEquals(View.GONE, editor.eraserPanel.getVisibility());
    }
}
