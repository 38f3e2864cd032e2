/*
 * Checks that the sticker blur tool blurs only a sticker's opaque pixels and writes the result
 * back into that sticker. The test builds a sticker bitmap and adds it through the activity's
 * item-added callback. It then taps the sticker, opens the blur tool, sets its bar to 3, applies,
 * and samples the sticker's saved bitmap. After each touch gesture and button click, the main
 * looper is drained so that posted work finishes before the next step reads state.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import editor.base.app.image.collage.sticker.Item;
import editor.base.app.image.collage.sticker.StickerView;
import emoji.photo.editor.R;

/** The sticker's blur-area option blurs the sticker inside its own shape and puts it back into the sticker. */
@RunWith(RobolectricTestRunner.class)
public class EraserStickerBlurTest {
    /**
     * Sends a down and an up at the same point 10 ms apart, so the view sees a tap rather than a
     * drag; idling the looper then runs anything the view posted.
     */
    private static void tap(StickerView view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void stickerAreaIsBlurred() throws Exception {
        FrameEditorActivity editor = ToolRun.open();
        // 20x20: the top 5 rows transparent, below them red on the left and blue on the right.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        for (int y = 5; y < 20; y++) {
            for (int x = 0; x < 20; x++) {
                bitmap.setPixel(x, y, x < 10 ? Color.RED : Color.BLUE);
            }
        }
        Item item = new Item();
        item.setBitmap(bitmap);
        item.setType(3);
        editor.onItemAdded(item, 0);
        ShadowLooper.idleMainLooper();
        StickerView sticker = editor.currentSticker;
        // The first tap lands in the transparent top band at (1,1), and the second lands at the
        // view's centre, inside the opaque part; the order is kept as written.
        tap(sticker, 1, 1);
        tap(sticker, sticker.getWidth() / 2f, sticker.getHeight() / 2f);

        editor.findViewById(R.id.btn_sticker_eraser_blur).performClick();
        ShadowLooper.idleMainLooper();
        ToolRun.bar(editor, R.id.blur_fragment_container, 3);
        ToolRun.tapIn(editor, R.id.blur_fragment_container, R.id.tool_apply);

        Bitmap result = sticker.getSavedStickerBitmap();
        // Column 9 is the last red column beside blue column 10, so a blur must mix the two there;
        // column 2 is far enough from that edge to stay pure red, and row 2 lies in the
        // transparent band, which must stay transparent.
        int edge = result.getPixel(9, 12);
        assertTrue(Color.red(edge) < 250 && Color.blue(edge) > 5);
        assertEquals(Color.RED, result.getPixel(2, 12));
        assertEquals(0, Color.alpha(result.getPixel(9, 2)));
        // The fragment's tag being gone shows that applying also closed the blur tool.
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("blur_fragment"));
    }
}
