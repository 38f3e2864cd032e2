/*
 * Checks under Robolectric that the adjust button turns the editor's flipper to page 8 and shows
 * the full-effect fragment with its effect fragment on the switcher's second child. The test then
 * checks that the panel previews the editor's own processed bitmap while the canvas still shows
 * the untouched photo, and that back hides the panel again.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ViewSwitcher;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import emoji.photo.editor.R;

/** The button_pip_adj button closes the option pages, renders the photo's effect parameter and shows the full-effect panel. */
@RunWith(RobolectricTestRunner.class)
public class AdjustTest {
    @Test
    public void adjustOpensTheEffectPanelOverThePhoto() throws Exception {
        FrameEditorActivity editor = EffectRun.open();
        assertFalse(editor.fullFragment.isVisible());

        EffectRun.tap(editor, R.id.button_pip_adj);
        assertEquals(8, editor.viewFlipper.getDisplayedChild());
        assertTrue(editor.fullFragment.isVisible());
        assertTrue(FrameEditorActivity.getEffectFragment(editor).isVisible());
        assertEquals(1, ((ViewSwitcher) editor.findViewById(R.id.viewswitcher)).getDisplayedChild());
        // assertSame demands the identical object, so handing the panel a copy of processedBitmap
        // would fail here.
        assertSame(FrameEditorActivity.getEffectFragment(editor).previewBitmap, editor.processedBitmap);
        // The centre pixel still equals PHOTO, so opening the panel applies no effect by itself.
        assertEquals(EffectRun.PHOTO, EffectRun.shown(editor));

        editor.onBackPressed();
        // Idling runs the fragment work the back press posted before visibility is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(editor.fullFragment.isVisible());
    }
}
