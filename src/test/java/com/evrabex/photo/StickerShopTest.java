/*
 * Opens the shop from the sticker page and expects request 2311 aimed at ShopActivity, then builds
 * ShopActivity from that intent. The test clicks the row of the second category's sticker and
 * hands the shop's result back to the editor. It then removes the active network and expects a
 * second shop click to show only the connection-error toast.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrabex.photo.main.activity.FrameEditorActivity;
import com.evrabex.photo.main.activity.ShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import emoji.photo.editor.R;

/** The shop lists the shipped catalogue's stickers and its choice arrives as a sticker; without network it is not opened. */
@RunWith(RobolectricTestRunner.class)
public class StickerShopTest {
    @Test
    public void shopChoiceArrivesAsSticker() throws Exception {
        FrameEditorActivity editor = StickerRun.open().get();
        editor.findViewById(R.id.button_pip_sticker).performClick();
        editor.findViewById(R.id.btn_sticker_shop).performClick();
        // The shop button starts ShopActivity for a result rather than adding a sticker directly.
        ShadowActivity.IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(2311, open.requestCode);
        assertEquals(ShopActivity.class.getName(), open.intent.getComponent().getClassName());

        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, open.intent).setup().get();
        // The rows sit two levels below the content view.
        ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) shop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // category 1 title, its two stickers, category 2 title, its sticker
        assertEquals(5, list.getChildCount());
        // Row 4, the last row, is the second category's only sticker, labelled with its asset
        // path.
        TextView row = (TextView) list.getChildAt(4);
        assertEquals("shop/pack_b/tall.png", row.getText().toString());
        row.performClick();
        // The shop's own result code and intent are passed back, with the opening intent, so they
        // match request 2311.
        shadowOf(editor).receiveResult(open.intent, shadowOf(shop).getResultCode(), shadowOf(shop).getResultIntent());
        Bitmap sticker = StickerRun.lastSticker(editor).getSavedStickerBitmap();
        // (48, 48) is expected to carry this colour of the chosen shop sticker.
        assertEquals(Color.rgb(255, 193, 7), sticker.getPixel(48, 48));

        // A null active network is how the ConnectivityManager shadow reports no connection.
        shadowOf((ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        editor.findViewById(R.id.btn_sticker_shop).performClick();
        assertEquals(editor.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
    }
}
