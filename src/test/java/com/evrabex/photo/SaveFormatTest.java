/*
 * Saves twice from the same editor and reads each file's first byte. A green photo at full paint
 * alpha saves as a JPEG. After the bitmap paint's alpha is set to 128, the save is a PNG whose
 * centre pixel keeps that alpha.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileInputStream;

import emoji.photo.editor.R;

/** The saved file is a JPEG, or a PNG (keeping the alpha) when one of the canvas paints is transparent. */
@RunWith(RobolectricTestRunner.class)
public class SaveFormatTest {
    /**
     * Clicks save and waits for the activity it starts, whose KEY_CHOOSE extra holds the written
     * path.
     */
    private static String save(FrameEditorActivity editor) throws Exception {
        editor.findViewById(R.id.button_save_pip_image).performClick();
        return EditorRun.awaitStarted(editor).getStringExtra("KEY_CHOOSE");
    }

    /**
     * One byte is enough here, since FF starts a JPEG and 89 starts a PNG.
     */
    private static int firstByte(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            return in.read();
        }
    }

    @Test
    public void jpegUnlessAPaintIsTransparent() throws Exception {
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        FrameEditorActivity editor = EditorRun.open(photo);
        String jpeg = save(editor);
        assertTrue(jpeg.endsWith(".jpg"));
        assertEquals(0xFF, firstByte(jpeg)); // JPEG's SOI marker FF D8

        // The photo's transparency bar leaves its alpha on the canvas's bitmap paint.
        editor.editorView.bitmapPaint.setAlpha(128);
        String png = save(editor);
        assertTrue(png.endsWith(".png"));
        assertEquals(0x89, firstByte(png)); // PNG's signature 89 'P' 'N' 'G'
        Bitmap saved = BitmapFactory.decodeFile(png);
        // The delta of 2 allows for rounding when the alpha passes through drawing and encoding.
        assertEquals(128, Color.alpha(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)), 2);
    }
}
