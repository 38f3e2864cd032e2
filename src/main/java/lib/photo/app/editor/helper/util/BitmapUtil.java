/*
 * Shrinks bitmaps to a size cap; a smaller bitmap, a null one, or a cap of zero or less returns
 * the same object untouched.
 */
package lib.photo.app.editor.helper.util;

import android.graphics.Bitmap;

public class BitmapUtil {

    /** Scales the bitmap down, keeping its aspect, so its longest side is at most maxSide. */
    public static Bitmap resize(Bitmap bitmap, int maxSide) {
        if (bitmap == null || maxSide <= 0) {
            return bitmap;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= maxSide) {
            return bitmap;
        }
        float scale = (float) maxSide / longest;
        // A 4000x3000 bitmap with maxSide 1000 becomes 1000x750; max(1, …) keeps a very thin side
        // from rounding to zero.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
