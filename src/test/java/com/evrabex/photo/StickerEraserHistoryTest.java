/*
 * Selects a sticker by tapping its centre, opens the eraser and taps the same point to make a
 * single stroke. The source bitmap's centre alpha must then go 0, 255, 0 through undo and redo,
 * and the buttons' enabled states are checked after each step.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import editor.base.app.image.collage.sticker.StickerView;
import emoji.photo.editor.R;

/** The eraser's undo and redo buttons take a stroke back and put it again, and are enabled as the history allows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class StickerEraserHistoryTest {
    @Test
    public void undoAndRedoAStroke() throws Exception {
        FrameEditorActivity editor = StickerRun.open().get();
        StickerView sticker = StickerRun.addSticker(editor);
        float[] c = StickerRun.corners(sticker);
        float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
        // This first tap only selects the sticker, so the eraser button has a sticker to act on.
        StickerRun.tap(editor, cx, cy);
        editor.findViewById(R.id.btn_sticker_eraser).performClick();
        // Advances the looper 100 ms, so delayed work from opening the eraser runs before its
        // buttons are read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View undo = editor.findViewById(R.id.btn_eraser_undo), redo = editor.findViewById(R.id.btn_eraser_redo);
        assertFalse(undo.isEnabled());

        // The same point now reaches the eraser view and makes a one-point stroke at the centre.
        StickerRun.tap(editor, cx, cy);
        assertEquals(0, centreAlpha(editor));
        assertTrue(undo.isEnabled());
        undo.performClick();
        assertEquals(255, centreAlpha(editor));
        assertTrue(redo.isEnabled());
        // With one stroke in the history, a single undo leaves nothing more to undo.
        assertFalse(undo.isEnabled());
        redo.performClick();
        assertEquals(0, centreAlpha(editor));
        assertFalse(redo.isEnabled());
    }

    private static int centreAlpha(FrameEditorActivity editor) {
        Bitmap edited = editor.eraserView.getSourceBitmap();
        // The unsigned shift >>> 24 yields alpha from 0 to 255; with >> an opaque pixel such as
        // 0xFF0000FF would give -1.
        return edited.getPixel(edited.getWidth() / 2, edited.getHeight() / 2) >>> 24;
    }
}
