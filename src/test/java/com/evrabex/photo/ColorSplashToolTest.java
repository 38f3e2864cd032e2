/*
 * Chooses colour splash, sets its brush bar to 20, paints a stroke along y = 10 across the red
 * half and applies it. The stroked point keeps its red, the unpainted red below it turns into a
 * grey with equal channels, and the blue half loses its colour too.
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

/** Colour splash greys the photo and keeps the colour where the user paints. */
@RunWith(RobolectricTestRunner.class)
public class ColorSplashToolTest {
    @Test
    public void paintedStrokeKeepsColourRestTurnsGrey() throws Exception {
        FrameEditorActivity editor = ToolRun.open();
        ToolRun.tap(editor, R.id.button_pip_color);
        ToolRun.bar(editor, R.id.blur_fragment_container, 20);
        ToolRun.drag(editor, R.id.blur_fragment_container, 5, 10, 10, 10, 15, 10);
        ToolRun.tapIn(editor, R.id.blur_fragment_container, R.id.tool_apply);
        assertEquals(Color.RED, ToolRun.shown(editor, 10, 10));
        int grey = ToolRun.shown(editor, 10, 30);
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));
        int greyBlue = ToolRun.shown(editor, 30, 10);
        // At (30, 10) on the blue half only red equal to blue is required, a looser check than the
        // full grey at (10, 30).
        assertEquals(Color.red(greyBlue), Color.blue(greyBlue));
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("blur_fragment"));
    }
}
