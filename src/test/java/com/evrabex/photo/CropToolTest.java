/*
 * Opens the crop tool, sets its bar to 50 and applies it. The photo must become 20 by 20 with red
 * to the left of x = 10 and blue to the right, so the red/blue boundary stays in the middle, and
 * the crop fragment must be removed.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.widget.SeekBar;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import emoji.photo.editor.R;

/** The crop tool returns a centred rectangle and the canvas keeps only that part. */
@RunWith(RobolectricTestRunner.class)
public class CropToolTest {
    @Test
    public void applyCropsThePhoto() throws Exception {
        FrameEditorActivity editor = ToolRun.open();
        ToolRun.tap(editor, R.id.button_pip_crop);
        ((SeekBar) editor.findViewById(R.id.crop_fragment_container).findViewById(R.id.tool_seekbar)).setProgress(50);
        ToolRun.tapIn(editor, R.id.crop_fragment_container, R.id.tool_apply);
        // The size is read from sourceBitmap, so the crop must have replaced the editor's base
        // image and not just the view.
        assertEquals(20, editor.sourceBitmap.getWidth());
        assertEquals(20, editor.sourceBitmap.getHeight());
        assertEquals(Color.RED, ToolRun.shown(editor, 5, 10));
        assertEquals(Color.BLUE, ToolRun.shown(editor, 15, 10));
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("crop_fragment"));
    }
}
