/*
 * Builds its whole screen in code from the catalogue already held in ShopSession.current, so
 * nothing appears unless a caller has loaded and assigned it first. Each category gets a numbered
 * heading followed by one row per sticker path, with a thumbnail when one loads, all inside a
 * vertical scroll view.
 */
package com.evrabex.photo.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import app.effect.frame.common.ShopSession;
import app.effect.shop.ShopData;
import editor.shared.lib.graphics.bitmap.loader.StickerBitmapLoader;

/**
 * The sticker shop: lists the stickers of each category of ShopSession.current; tapping one
 * returns its path ("is_use_sticker") with "is_download_completed" false.
 */
public class ShopActivity extends Activity {
    /**
     * Passed to StickerBitmapLoader as the thumbnail size.
     */
    private static final int THUMB_SIZE = 96;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 8 dp converted to pixels, so density 2.0 gives 16 px. It is used for the list padding,
        // the row padding and the gap between icon and text.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(padding, padding, padding, padding);
        ShopData shop = ShopSession.current;
        // A missing catalogue or category list leaves an empty scroll view instead of failing.
        if (shop != null && shop.getCategories() != null) {
            int number = 1;
            for (List<String> category : shop.getCategories()) {
                TextView title = new TextView(this);
                // Headings are numbered from 1 in catalogue order, because the asset format has no
                // category names.
                title.setText("Category " + number++);
                title.setTextSize(18);
                list.addView(title);
                for (String path : category) {
                    list.addView(stickerRow(path, padding));
                }
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    private View stickerRow(final String path, int padding) {
        TextView row = new TextView(this);
        row.setText(path);
        row.setPadding(padding, padding, padding, padding);
        row.setCompoundDrawablePadding(padding);
        // If no thumbnail loads, the row stays text only and shows the path.
        Bitmap thumb = StickerBitmapLoader.loadBitmap(this, path, THUMB_SIZE);
        if (thumb != null) {
            row.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), thumb), null, null, null);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra("is_use_sticker", path);
                result.putExtra("is_download_completed", false);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        return row;
    }
}
