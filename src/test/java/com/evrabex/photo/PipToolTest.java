/*
 * Opens the tool editor, applies PIP with its bar at 8, and checks that the photo keeps its
 * 40-pixel width. Columns 12 and 14 fall on either side of the inner copy's red edge at 13. Column
 * 5 lies left of the copy's start at 6 and must be white.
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

/** PIP puts the photo, smaller and framed, inside a blurred copy of itself. */
@RunWith(RobolectricTestRunner.class)
public class PipToolTest {
    @Test
    public void applyChangesThePhoto() throws Exception {
        // Red ends at column 10; in the 70% inner copy that edge moves to 6 + 0.7 * 10 = 13.
        FrameEditorActivity editor = ToolRun.open(0, 10);
        ToolRun.tap(editor, R.id.button_pip_pip);
        ToolRun.bar(editor, R.id.motion_fragment_container, 8);
        ToolRun.tapIn(editor, R.id.motion_fragment_container, R.id.tool_apply);
        assertEquals(40, editor.sourceBitmap.getWidth());
        assertEquals(Color.RED, ToolRun.shown(editor, 12, 20));
        assertEquals(Color.BLUE, ToolRun.shown(editor, 14, 20));
        assertEquals(Color.WHITE, ToolRun.shown(editor, 5, 20));
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("pip_fragment"));
    }
}
