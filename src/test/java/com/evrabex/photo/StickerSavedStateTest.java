package com.evrabex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import editor.base.app.image.collage.sticker.StickerView;
import editor.base.app.ui.tools.text.TextStickerView;
import emoji.photo.editor.R;

/** B6: a moved sticker and a text are back, in place, after the activity is recreated. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class StickerSavedStateTest {
    @Test
    public void stickersAndTextsSurviveRecreation() throws Exception {
        ActivityController<FrameEditorActivity> controller = StickerRun.open();
        FrameEditorActivity editor = controller.get();
        StickerView sticker = StickerRun.addSticker(editor);
        float[] c = StickerRun.corners(sticker);
        StickerRun.drag(editor, (c[0] + c[4]) / 2, (c[1] + c[5]) / 2, (c[0] + c[4]) / 2 - 40, (c[1] + c[5]) / 2 + 25);
        Matrix moved = new Matrix(sticker.getStickerData().getMatrix());
        int colour = sticker.getSavedStickerBitmap().getPixel(64, 64);

        editor.findViewById(R.id.button_pip_text).performClick();
        ViewGroup panel = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.pip_text_view_fragment_container)).getChildAt(0);
        ((EditText) panel.getChildAt(0)).setText("Hello");
        panel.getChildAt(1).performClick();

        controller.recreate();
        ShadowLooper.idleMainLooper();
        FrameEditorActivity again = controller.get();
        assertNotSame(editor, again);
        StickerView back = null;
        TextStickerView text = null;
        for (int i = 0; i < again.stickerContainer.getChildCount(); i++) {
            View child = again.stickerContainer.getChildAt(i);
            if (child instanceof StickerView) {
                back = (StickerView) child;
            } else if (child instanceof TextStickerView) {
                text = (TextStickerView) child;
            }
        }
        assertEquals(2, again.stickerContainer.getChildCount());
        assertEquals(moved, back.getStickerData().getMatrix());
        assertEquals(colour, back.getSavedStickerBitmap().getPixel(64, 64));
        assertEquals("Hello", text.getTextData().text);
    }
}
