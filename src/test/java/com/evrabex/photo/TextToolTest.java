/*
 * Types "Hello" into the text panel and adds it. The text is dragged through DecorRun, and its
 * matrix translation must move by (-40, +30). whiteNear is then checked near the moved text's
 * middle on the drawn container and in the saved image, and must fail at the old spot in the saved
 * image. DecorRun.inSaved turns container coordinates into positions in the saved bitmap.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import editor.base.app.ui.tools.text.TextStickerView;
import emoji.photo.editor.R;

/** The text tool adds a typed text over the photo, a drag moves it, and the saved image shows it. */
@RunWith(RobolectricTestRunner.class)
public class TextToolTest {
    @Test
    public void typedTextIsAddedMovedAndSaved() throws Exception {
        FrameEditorActivity editor = DecorRun.open(400, 300, Color.BLUE);
        DecorRun.tap(editor.findViewById(R.id.button_pip_text));
        ViewGroup panel = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.pip_text_view_fragment_container)).getChildAt(0);
        ((EditText) panel.getChildAt(0)).setText("Hello");
        DecorRun.tap(panel.getChildAt(1));

        // The text just added is the container's last child.
        TextStickerView text = (TextStickerView) editor.stickerContainer.getChildAt(editor.stickerContainer.getChildCount() - 1);
        float[] at = new float[9];
        // In getValues, index 2 holds the x translation and index 5 the y translation.
        text.getTextData().getMatrix().getValues(at);
        float size = text.getTextData().paint.getTextSize();
        // The drag starts half a text size in from the translation point so it lands on the text;
        // with (50, 80) and size 40 it runs from (70, 100) to (30, 130).
        DecorRun.drag(editor.stickerContainer, at[2] + size / 2, at[5] + size / 2, at[2] + size / 2 - 40, at[5] + size / 2 + 30);
        float[] moved = new float[9];
        text.getTextData().getMatrix().getValues(moved);
        assertEquals(at[2] - 40, moved[2], 0.5f);
        assertEquals(at[5] + 30, moved[5], 0.5f);

        // The measured width gives the text's horizontal middle for the checks below.
        float width = text.getTextData().paint.measureText("Hello");
        assertTrue(DecorRun.whiteNear(DecorRun.draw(editor.stickerContainer, editor), (int) (moved[2] + width / 2), (int) (moved[5] + size / 2), 4));
        Bitmap saved = DecorRun.save(editor);
        int[] middle = DecorRun.inSaved(editor, saved, moved[2] + width / 2, moved[5] + size / 2);
        int[] before = DecorRun.inSaved(editor, saved, at[2] + width / 2, at[5] + size / 2);
        assertTrue(DecorRun.whiteNear(saved, middle[0], middle[1], 4));
        // The old spot gets a tighter radius of 2, so the check shows the text moved rather than
        // being drawn twice.
        assertFalse(DecorRun.whiteNear(saved, before[0], before[1], 2));
    }
}
