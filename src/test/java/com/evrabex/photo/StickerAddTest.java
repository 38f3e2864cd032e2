/*
 * Checks the editor's sticker flow from a failed add through to the saved file. An item whose path
 * the test expects to fail must show the loading-error toast and add nothing. A sticker added
 * through StickerRun is then compared pixel by pixel with the composed screen. The test clicks
 * save, polls until the activity finishes, and decodes the most recently modified file under
 * external storage, which newest finds by a recursive walk.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import editor.base.app.image.collage.sticker.Item;
import editor.base.app.image.collage.sticker.StickerView;
import emoji.photo.editor.R;

/** Page 3's panel lists the shipped stickers; a picked one is added selected, shows on the photo and is saved with it. */
@RunWith(RobolectricTestRunner.class)
public class StickerAddTest {
    @Test
    public void pickedStickerShowsSelectedAndIsSaved() throws Exception {
        FrameEditorActivity editor = StickerRun.open().get();
        // This path is expected not to load, so the container must stay empty and only the toast
        // may appear.
        editor.onItemAdded(new Item(-1, "cut/none.png"), 0);
        assertEquals(editor.getString(R.string.sticker_loading_error_message), ShadowToast.getTextOfLatestToast());
        assertEquals(0, editor.stickerContainer.getChildCount());
        StickerView sticker = StickerRun.addSticker(editor);
        // Adding a sticker is expected to leave the flipper on child 3.
        assertEquals(3, editor.viewFlipper.getDisplayedChild());
        assertEquals(1, editor.stickerContainer.getChildCount());
        // Reading (64, 64) assumes the sticker bitmap is at least 65 px each way.
        int colour = sticker.getSavedStickerBitmap().getPixel(64, 64);
        float[] c = StickerRun.corners(sticker);
        Bitmap shown = StickerRun.screen(editor);
        // Averaging the top-left (c[0], c[1]) and bottom-right (c[4], c[5]) corners gives the
        // centre even when the sticker is rotated; corners (100, 200) and (228, 328) give (164,
        // 264).
        assertEquals(colour, shown.getPixel((int) (c[0] + c[4]) / 2, (int) (c[1] + c[5]) / 2));
        // selected: its frame is drawn along the bitmap's top edge
        assertEquals(Color.WHITE, shown.getPixel((int) (c[0] + c[2]) / 2, (int) c[1]));

        editor.findViewById(R.id.button_save_pip_image).performClick();
        // Saving finishes the activity only after callbacks have run. The loop waits up to 50 × 50
        // ms, about 2.5 s, idling the looper each time, and stops as soon as the activity is
        // finishing.
        for (int i = 0; i < 50 && !editor.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The newest file is taken to be the saved image.
        Bitmap saved = BitmapFactory.decodeFile(newest(Environment.getExternalStorageDirectory()).getPath());
        int pixel = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // The check allows a tolerance rather than exact equality: green within 16 of the
        // sticker's and blue under 64, which shows the sticker, not the blue photo, covers the
        // centre.
        assertTrue(Math.abs(Color.green(pixel) - Color.green(colour)) < 16 && Color.blue(pixel) < 64);
    }

    /**
     * Depth-first walk returning the most recently modified regular file under dir. It returns
     * null when dir holds no files or listFiles returns null, as it does for a non-directory. On
     * equal times the later one found wins, because the comparison is >=.
     */
    private static File newest(File dir) {
        File best = null;
        File[] files = dir.listFiles();
        for (File file : files != null ? files : new File[0]) {
            // A subdirectory contributes its own newest file, or null when it holds none.
            File candidate = file.isDirectory() ? newest(file) : file;
            if (candidate != null && (best == null || candidate.lastModified() >= best.lastModified())) {
                best = candidate;
            }
        }
        return best;
    }
}
