/*
 * Opens the tool editor, applies glitch with its bar at 4, and samples the shown photo on row 20.
 * Magenta at column 21 is red shifted right over blue, while columns 10 and 30 stay pure red and
 * pure blue away from the edge. The missing fragment tag shows that apply closed the tool.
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

/** Glitch shifts the red channel right and the blue channel left. */
@RunWith(RobolectricTestRunner.class)
public class GlitchToolTest {
    @Test
    public void applyChangesThePhoto() throws Exception {
        FrameEditorActivity editor = ToolRun.open();
        ToolRun.tap(editor, R.id.button_pip_glitch);
        ToolRun.bar(editor, R.id.motion_fragment_container, 4);
        ToolRun.tapIn(editor, R.id.motion_fragment_container, R.id.tool_apply);
        assertEquals(Color.MAGENTA, ToolRun.shown(editor, 21, 20));
        assertEquals(Color.RED, ToolRun.shown(editor, 10, 20));
        assertEquals(Color.BLUE, ToolRun.shown(editor, 30, 20));
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("glitch_fragment"));
    }
}
