/*
 * Clicks each tool button twice and, after each click, checks the flipper page and the resource
 * behind the button's top icon. It then checks that the layout and sticker pages hold their
 * controls directly.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import emoji.photo.editor.R;

/** Each tool button opens its option page and highlights its icon; a second tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class ToolBarTest {
    private static int icon(Button button) {
        // Index 1 of the compound drawables is the top one; Robolectric's shadow reports the
        // resource id it was created from, for comparison with the activity's icon tables.
        return shadowOf(button.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void toolButtonsOpenTheirPagesAndCloseOnSecondTap() throws Exception {
        FrameEditorActivity editor = EditorRun.open(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
        ViewFlipper flipper = editor.findViewById(R.id.pip_view_flipper);
        // The array index is the flipper page a button opens and also its index into
        // selectedToolIcons and defaultToolIcons.
        int[] ids = {R.id.button_frame_overlay, R.id.button_pip, R.id.button_pip_layout, R.id.button_pip_sticker,
                R.id.button_pip_blender, -1, R.id.button_pip_watermark, R.id.button_pip_cartoon};
        for (int page = 0; page < ids.length; page++) {
            if (ids[page] == -1) {
                continue; // page 5's blur tool opens as a fragment, not a page
            }
            Button tool = editor.findViewById(ids[page]);
            tool.performClick();
            assertEquals(page, flipper.getDisplayedChild());
            assertEquals(FrameEditorActivity.selectedToolIcons[page], icon(tool));
            tool.performClick();
            // Page 8 is what the flipper shows once the second click has closed the tool.
            assertEquals(8, flipper.getDisplayedChild());
            assertEquals(FrameEditorActivity.defaultToolIcons[page], icon(tool));
        }
        // The pages hold the views that the tools use.
        editor.findViewById(R.id.button_pip_layout).performClick();
        // The loop closed every tool, so this click opens the layout page afresh; getParent checks
        // the rotate button sits directly in it.
        assertEquals(flipper.getCurrentView(), editor.findViewById(R.id.button_straighten_rotate_left).getParent());
        editor.findViewById(R.id.button_pip_sticker).performClick();
        assertEquals(3, flipper.getDisplayedChild());
        assertEquals(flipper.getCurrentView(), editor.findViewById(R.id.fml_sticker_shop_container).getParent());
    }
}
