/*
 * Loads the image once in onCreate, scales it with BitmapUtil.resize, rotates it, and keeps it in
 * a field that the Cut button reads. Cutting first draws an opaque oval that fills the bitmap. It
 * then paints the image with SRC_IN, so only the pixels inside the oval survive. The result code
 * tells the caller whether the PNG was written. If the path is missing or the file cannot be
 * loaded, the screen ends at once with RESULT_CANCELED.
 */
package com.evrabex.photo.main.cut;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.OutputStream;

import lib.photo.app.editor.helper.util.BitmapUtil;

/**
 * Cut-out screen: shows the picked image ("path", rotated by "orientationImage" degrees); "Cut"
 * keeps the centred ellipse of it (transparent outside), writes it to the private file temp.png
 * and returns RESULT_OK.
 */
public class CutActivity extends Activity {
    private static final int MAX_SIZE = 1280;

    private Bitmap image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        int rotation = getIntent().getIntExtra("orientationImage", 0);
        // A null path skips decoding, and the null check below handles it.
        image = path != null ? BitmapUtil.resize(BitmapFactory.decodeFile(path), MAX_SIZE) : null;
        if (image == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            // Rotating about the origin works here because createBitmap shifts the rotated bounds
            // back into place; at 90°, an 800×600 image becomes 600×800.
            matrix.postRotate(rotation);
            image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
        }
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(image);
        Button cut = new Button(this);
        cut.setText("Cut");
        cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cut();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the preview all the space the button leaves.
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(cut, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    private void cut() {
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The oval is inscribed in the full bitmap, so a non-square image gives an ellipse that
        // touches all four edges.
        canvas.drawOval(new RectF(0, 0, image.getWidth(), image.getHeight()), paint);
        // SRC_IN keeps the image only where the oval is already drawn, and the oval's anti-aliased
        // edge carries through as partial alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(image, 0, 0, paint);
        // MODE_PRIVATE overwrites any earlier temp.png, and the caller reads it back from the
        // app's files directory.
        try (OutputStream out = openFileOutput("temp.png", MODE_PRIVATE)) {
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
            // OK is set before the stream closes. If closing fails, the catch below replaces it
            // with RESULT_CANCELED.
            setResult(RESULT_OK);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        // finish runs on both paths, so the caller always receives whichever result was set last.
        finish();
    }
}
