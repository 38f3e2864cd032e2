/*
 * Shows one image file in a bare ImageView, scaled through BitmapUtil.resize with a limit of 2048.
 * Without the extra, the view stays empty.
 */
package com.evrabex.photo.main.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import lib.photo.app.editor.helper.util.BitmapUtil;

/** Shows the saved image whose path is the extra "KEY_CHOOSE". */
public class SaveAndShareActivity extends Activity {
    /**
     * The limit passed to BitmapUtil.resize; the resize code defines how it is applied.
     */
    private static final int MAX_SIZE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        String path = getIntent().getStringExtra("KEY_CHOOSE");
        if (path != null) {
            image.setImageBitmap(BitmapUtil.resize(BitmapFactory.decodeFile(path), MAX_SIZE));
        }
        setContentView(image);
    }
}
