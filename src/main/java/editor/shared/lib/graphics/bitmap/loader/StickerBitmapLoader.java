/*
 * Decodes sticker pictures from assets, from absolute file paths or from the downloaded-sticker
 * folder, and shrinks them with BitmapUtil.resize.
 */
package editor.shared.lib.graphics.bitmap.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evrabex.photo.AppController;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import lib.photo.app.editor.helper.util.BitmapUtil;

/** Loads sticker bitmaps; maxSize caps the longest side (-1 or 0 = no limit). Null when it cannot load. */
public class StickerBitmapLoader {

    /** path is an asset path, or a file path when it starts with "/". */
    public static Bitmap loadBitmap(Context context, String path, int maxSize) {
        if (path == null) {
            return null;
        }
        // try-with-resources closes the stream whether decoding succeeds or fails; a missing asset
        // or file lands in the catch.
        try (InputStream in = path.startsWith("/") ? new FileInputStream(path) : context.getAssets().open(path)) {
            // A stream that cannot be decoded gives null, which resize passes straight back.
            return BitmapUtil.resize(BitmapFactory.decodeStream(in), maxSize);
        } catch (IOException e) {
            return null;
        }
    }

    /** A downloaded sticker: the file named id in the app's files dir "stickers/". */
    public static Bitmap loadBitmapById(String id, int maxSize) {
        Context context = AppController.getInstance();
        if (id == null || context == null) {
            return null;
        }
        File file = new File(new File(context.getFilesDir(), "stickers"), id);
        // A missing file also makes decodeFile return null, which resize returns unchanged, so an
        // absent sticker yields null.
        return BitmapUtil.resize(BitmapFactory.decodeFile(file.getPath()), maxSize);
    }
}
