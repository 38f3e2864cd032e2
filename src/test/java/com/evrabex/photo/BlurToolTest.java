/*
 * Runs the blur tool at radius 5 and applies it. The test then checks that colour bleeds across
 * the red/blue boundary, that a pixel far from the boundary stays pure red, and that the tool's
 * fragment has been removed.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import emoji.photo.editor.R;

/** The blur tool blurs the photo by its radius. */
@RunWith(RobolectricTestRunner.class)
public class BlurToolTest {
    @Test
    public void applyChangesThePhoto() throws Exception {
        FrameEditorActivity editor = ToolRun.open();
        ToolRun.tap(editor, R.id.button_pip_blur);
        ToolRun.bar(editor, R.id.blur_fragment_container, 5);
        ToolRun.tapIn(editor, R.id.blur_fragment_container, R.id.tool_apply);
        int edge = ToolRun.shown(editor, 19, 20);
        // At x = 19, beside the boundary at 20, blurring mixes both halves, so red drops below 250
        // and blue rises above 5.
        assertTrue(Color.red(edge) < 250 && Color.blue(edge) > 5);
        assertEquals(Color.RED, ToolRun.shown(editor, 2, 20));
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("blur_fragment"));
    }
}
