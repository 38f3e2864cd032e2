/*
 * Runs the cut flow across two activities. The editor's cut button starts a pick, and the test
 * answers it with a generated 60×40 file. It then polls until the editor starts CutActivity and
 * builds that activity from the same intent. The test clicks the last child of its content layout
 * and hands CutActivity's result back to the editor, whose newest sticker is then checked.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.evrabex.photo.main.activity.FrameEditorActivity;
import com.evrabex.photo.main.cut.CutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import emoji.photo.editor.R;

/** Cut picks a photo (request 9), the picker helper copies it, CutActivity (request 10) cuts it and it arrives as a sticker. */
@RunWith(RobolectricTestRunner.class)
public class StickerCutTest {
    @Test
    public void cutImageArrivesAsSticker() throws Exception {
        FrameEditorActivity editor = StickerRun.open().get();
        editor.findViewById(R.id.button_pip_cut).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(9, pick.requestCode);

        // The 60×40 size and the green fill are what the sticker checks at the end expect.
        Uri photo = Uri.fromFile(Host.photo(editor.getCacheDir(), 60, 40, Color.GREEN));
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        ShadowActivity.IntentForResult cut = null;
        // The next request is started only after callbacks have run, so the loop polls up to 100 ×
        // 20 ms, idling the looper; getNextStartedActivityForResult returns null until then. If
        // nothing arrives, cut stays null and the assertions below cannot pass.
        for (int i = 0; i < 100 && cut == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            cut = shadowOf(editor).getNextStartedActivityForResult();
        }
        assertEquals(10, cut.requestCode);
        assertEquals(CutActivity.class.getName(), cut.intent.getComponent().getClassName());

        CutActivity cutter = Robolectric.buildActivity(CutActivity.class, cut.intent).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) cutter.findViewById(android.R.id.content)).getChildAt(0);
        // The cut button is taken to be the layout's last child, so this depends on the child
        // order of CutActivity's layout.
        View cutButton = layout.getChildAt(layout.getChildCount() - 1);
        cutButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cutter).getResultCode());

        // Passing cut.intent routes the result to request 10.
        shadowOf(editor).receiveResult(cut.intent, Activity.RESULT_OK, shadowOf(cutter).getResultIntent());
        Bitmap sticker = StickerRun.lastSticker(editor).getSavedStickerBitmap();
        // Width 60 shows the sticker keeps the photo's width. Green at (30, 20), the photo's
        // centre, with a fully transparent (0, 0) shows the area outside the cut is cleared.
        assertEquals(60, sticker.getWidth());
        assertEquals(Color.GREEN, sticker.getPixel(30, 20));
        assertEquals(0, Color.alpha(sticker.getPixel(0, 0)));
    }
}
