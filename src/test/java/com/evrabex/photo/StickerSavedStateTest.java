/*
 * Adds two stickers, drags the second and lowers its opacity, and adds a "Hello" text. It then
 * saves state, destroys the activity and deletes the first sticker's cached file. A new activity
 * is built from the same intent and bundle. The new container must hold only the moved sticker and
 * the text, with the sticker's matrix, alpha and pixels unchanged.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import editor.base.app.image.collage.sticker.StickerView;
import editor.base.app.ui.tools.text.TextStickerView;
import emoji.photo.editor.R;

/**
 * A moved, faded sticker and a text are back, in place, after the activity is recreated; a
 * sticker whose saved file is gone by then is skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class StickerSavedStateTest {
    @Test
    public void stickersAndTextsSurviveRecreation() throws Exception {
        ActivityController<FrameEditorActivity> controller = StickerRun.open();
        FrameEditorActivity editor = controller.get();
        // The first sticker is the one whose cached file, saved_sticker_0.png, is deleted before
        // recreation.
        StickerRun.addSticker(editor);
        StickerView sticker = StickerRun.addSticker(editor);
        float[] c = StickerRun.corners(sticker);
        // Drags from the centre by (-40, +25).
        StickerRun.drag(editor, (c[0] + c[4]) / 2, (c[1] + c[5]) / 2, (c[0] + c[4]) / 2 - 40, (c[1] + c[5]) / 2 + 25);
        // new Matrix copies the values now, so the comparison uses the position right after the
        // drag.
        Matrix moved = new Matrix(sticker.getStickerData().getMatrix());
        int colour = sticker.getSavedStickerBitmap().getPixel(64, 64);
        editor.findViewById(R.id.btn_sticker_transparent).performClick();
        // Just under half the track, so the opacity is some value other than 255.
        StickerRun.slide(editor.findViewById(R.id.seekbar_sticker_opacity), 0.47f);
        editor.findViewById(R.id.btn_transparent_sticker_done).performClick();
        int opacity = sticker.getBitmapAlpha();
        assertNotEquals(255, opacity);

        editor.findViewById(R.id.button_pip_text).performClick();
        // The panel's first child is the text field and its second the button that adds the text.
        ViewGroup panel = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.pip_text_view_fragment_container)).getChildAt(0);
        ((EditText) panel.getChildAt(0)).setText("Hello");
        panel.getChildAt(1).performClick();

        // Recreated after the first sticker's saved file is gone.
        Bundle saved = new Bundle();
        // Pause, save, stop and destroy, in the order the system follows when it recreates an
        // activity.
        controller.pause().saveInstanceState(saved).stop().destroy();
        // assertTrue confirms the file existed and is gone, so the skip is really exercised.
        assertTrue(new File(editor.getCacheDir(), "saved_sticker_0.png").delete());
        // The same intent gives the new activity the same photo extras.
        FrameEditorActivity again = Robolectric.buildActivity(FrameEditorActivity.class, editor.getIntent()).setup(saved).get();
        ShadowLooper.idleMainLooper();
        StickerView back = null;
        TextStickerView text = null;
        // Remembers the last child of each kind; with exactly two children these are the only
        // ones.
        for (int i = 0; i < again.stickerContainer.getChildCount(); i++) {
            View child = again.stickerContainer.getChildAt(i);
            if (child instanceof StickerView) {
                back = (StickerView) child;
            } else if (child instanceof TextStickerView) {
                text = (TextStickerView) child;
            }
        }
        // Two children mean the first sticker was dropped, not restored without its bitmap.
        assertEquals(2, again.stickerContainer.getChildCount());
        assertEquals(moved, back.getStickerData().getMatrix());
        assertEquals(opacity, back.getBitmapAlpha());
        assertEquals(colour, back.getSavedStickerBitmap().getPixel(64, 64));
        assertEquals("Hello", text.getTextData().text);
    }
}
