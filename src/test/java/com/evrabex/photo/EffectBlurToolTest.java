/*
 * Applies effect blur at radius 2. The pixel beside the red/blue boundary must become a weighted
 * mix, a pixel five columns away must stay red, and the effect blur fragment must be removed.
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

/** Effect blur box-blurs the photo by its radius. */
@RunWith(RobolectricTestRunner.class)
public class EffectBlurToolTest {
    @Test
    public void applyChangesThePhoto() throws Exception {
        FrameEditorActivity editor = ToolRun.open();
        ToolRun.tap(editor, R.id.button_pip_effect_blur);
        ToolRun.bar(editor, R.id.motion_fragment_container, 2);
        ToolRun.tapIn(editor, R.id.motion_fragment_container, R.id.tool_apply);
        int edge = ToolRun.shown(editor, 19, 20);
        // With radius 2 the window at x = 19 spans x = 17 to 21, three red and two blue pixels, so
        // red is 3/5 of 255 = 153 and blue is 2/5 of 255 = 102, each within 3.
        assertEquals(153, Color.red(edge), 3);
        assertEquals(102, Color.blue(edge), 3);
        assertEquals(Color.RED, ToolRun.shown(editor, 5, 20));
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("effect_blur_fragment"));
    }
}
