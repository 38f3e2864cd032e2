/*
 * Applies the dispersion tool at 50. The photo's centre must become transparent while pieces near
 * it keep their colours, red up-left and blue down-right, and the dispersion fragment must be
 * removed.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import emoji.photo.editor.R;

/** Dispersion scatters square pieces of the photo outward. */
@RunWith(RobolectricTestRunner.class)
public class DispersionToolTest {
    @Test
    public void applyChangesThePhoto() throws Exception {
        FrameEditorActivity editor = ToolRun.open();
        ToolRun.tap(editor, R.id.button_pip_dispersion);
        ToolRun.bar(editor, R.id.pip_dispersion_fragment_container, 50);
        ToolRun.tapIn(editor, R.id.pip_dispersion_fragment_container, R.id.tool_apply);
        // Transparent at (20, 20) means no scattered piece covers the centre any more.
        assertEquals(Color.TRANSPARENT, ToolRun.shown(editor, 20, 20));
        assertEquals(Color.RED, ToolRun.shown(editor, 17, 17));
        assertEquals(Color.BLUE, ToolRun.shown(editor, 22, 22));
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("dispersion_fragment"));
    }
}
