/*
 * Selects the brush tool, sets its bar to 4, drags a stroke along y = 10 from x = 25 to x = 35 and
 * applies it. The stroked point on the blue half must turn red, y = 30 below it must stay blue,
 * and the brushes fragment must be gone.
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

/** Brush strokes dragged over the photo are painted into it. */
@RunWith(RobolectricTestRunner.class)
public class BrushToolTest {
    @Test
    public void strokeIsPaintedOverThePhoto() throws Exception {
        FrameEditorActivity editor = ToolRun.open();
        ToolRun.tap(editor, R.id.button_pip_brushes);
        ToolRun.bar(editor, R.id.pip_brushes_fragment_container, 4);
        ToolRun.drag(editor, R.id.pip_brushes_fragment_container, 25, 10, 30, 10, 35, 10);
        ToolRun.tapIn(editor, R.id.pip_brushes_fragment_container, R.id.tool_apply);
        // (30, 10) is on the stroke and inside the blue half, so red there can only come from the
        // painted stroke.
        assertEquals(Color.RED, ToolRun.shown(editor, 30, 10));
        assertEquals(Color.BLUE, ToolRun.shown(editor, 30, 30));
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("brushes_fragment"));
    }
}
