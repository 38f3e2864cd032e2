/*
 * Uses the real back key and the cancel button to walk through leaving the editor. The first test
 * opens the layout page and shows that one back only returns the flipper to page 8 with no dialog.
 * A second back raises the discard dialog, whose negative button keeps the editor open, and cancel
 * raises the dialog again, whose positive button finishes the activity. The second test adds a
 * text first and presses back, at most three times, until the same dialog appears.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import emoji.photo.editor.R;

/** Back closes the open page first, then asks to discard, also once a text is added; cancel asks too; confirming finishes. */
@RunWith(RobolectricTestRunner.class)
public class DiscardBackTest {
    private static void pressBack(FrameEditorActivity editor) {
        // Sending both down and up through dispatchKeyEvent goes through the activity's key
        // handling instead of calling onBackPressed directly; idling then runs what the press
        // posted.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void backClosesPageThenDiscardDialogFinishes() throws Exception {
        FrameEditorActivity editor = EditorRun.open(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
        ViewFlipper flipper = editor.findViewById(R.id.pip_view_flipper);
        editor.findViewById(R.id.button_pip_layout).performClick();
        assertEquals(2, flipper.getDisplayedChild());

        pressBack(editor);
        // The first back only closes the layout page, returning the flipper from 2 to 8.
        assertEquals(8, flipper.getDisplayedChild());
        // No alert dialog has been shown yet, which proves the first back raised none.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        pressBack(editor);
        AlertDialog discard = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(editor.getString(R.string.discard_unsave_change), shadowOf(discard).getMessage());
        // The negative button dismisses the dialog without finishing the editor.
        discard.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(editor.isFinishing());

        editor.findViewById(R.id.button_cancel_pip_image).performClick();
        discard = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(discard.isShowing());
        discard.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backAfterATextReachesTheDiscardDialog() throws Exception {
        FrameEditorActivity editor = EditorRun.open(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
        editor.findViewById(R.id.button_pip_text).performClick();
        // The text panel is read by child position: child 0 is the EditText and child 1 is the
        // control that confirms the text.
        ViewGroup panel = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.pip_text_view_fragment_container)).getChildAt(0);
        ((EditText) panel.getChildAt(0)).setText("Hello");
        panel.getChildAt(1).performClick();
        // The loop stops at the first dialog, whatever number of text pages the backs have to
        // close first, and gives up after three presses.
        for (int i = 0; i < 3 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            pressBack(editor);
        }
        assertEquals(editor.getString(R.string.discard_unsave_change), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
