/*
 * Opens the tool editor with arguments 90 and 20, applies motion blur with distance bar 10 and
 * angle 90, and compares pixel samples. Row 19 at column 20 must carry both red and blue, which
 * shows the blur mixed colours there. The samples at (20,3) and (10,5) must equal the one at
 * (20,5). The missing fragment tag shows that apply closed the tool.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.SeekBar;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import emoji.photo.editor.R;

/** Motion blur averages along the angle over the distance. */
@RunWith(RobolectricTestRunner.class)
public class MotionToolTest {
    @Test
    public void applyChangesThePhoto() throws Exception {
        FrameEditorActivity editor = ToolRun.open(90, 20);
        ToolRun.tap(editor, R.id.button_pip_motion);
        ToolRun.bar(editor, R.id.motion_fragment_container, 10);
        ((SeekBar) editor.findViewById(R.id.tool_angle_seekbar)).setProgress(90);
        ToolRun.tapIn(editor, R.id.motion_fragment_container, R.id.tool_apply);
        int top = ToolRun.shown(editor, 20, 5);
        int edge = ToolRun.shown(editor, 20, 19);
        assertTrue(Color.red(edge) > 5 && Color.blue(edge) > 5);
        assertEquals(top, ToolRun.shown(editor, 20, 3));
        assertEquals(top, ToolRun.shown(editor, 10, 5));
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("motion_fragment"));
    }
}
