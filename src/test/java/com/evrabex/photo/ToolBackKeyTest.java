/*
 * Opens the editor on ToolRun's 40x40 photo (red columns 0 to 19, blue from 20), opens the glitch
 * tool and presses back. It then checks that the tool's fragment is gone and that both halves
 * still show their own colour.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Color;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import emoji.photo.editor.R;

/** The back key closes an open tool and leaves the photo as it was. */
@RunWith(RobolectricTestRunner.class)
public class ToolBackKeyTest {
    @Test
    public void backClosesOpenTool() throws Exception {
        FrameEditorActivity editor = ToolRun.open();
        ToolRun.tap(editor, R.id.button_pip_glitch);
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag("glitch_fragment"));
        editor.onBackPressed();
        // Lets work that the back press posted to the main looper run before the fragment is
        // looked up again.
        ShadowLooper.idleMainLooper();
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("glitch_fragment"));
        assertEquals(Color.BLUE, ToolRun.shown(editor, 21, 20));
        assertEquals(Color.RED, ToolRun.shown(editor, 19, 20));
    }
}
