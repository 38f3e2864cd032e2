/*
 * Static bitmap and UI helpers for the collage editor: blur-bar conversion, EXIF rotation,
 * size-limited decoding, rotation, seek bar tinting and a network check. decodeBitmap reads the
 * bounds first, picks a power-of-two sample size, then scales the decoded bitmap down exactly,
 * recycling the intermediate one. The result can then go through readRotation and rotateBitmap to
 * stand upright.
 */
package editor.base.app.image.collage.bitmap;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import emoji.photo.editor.R;

public class CollageBitmapUtils {

    private static final float MAX_BLUR_RADIUS = 25f;

    // Maps seek bar progress 0..100 to a blur radius 0..25.
    public static float convertBlurProgress(int progress) {
        // Example: progress 40 gives 40 * 25 / 100 = 10.
        return progress * MAX_BLUR_RADIUS / 100f;
    }

    // The inverse of convertBlurProgress: blur radius 0..25 back to progress 0..100.
    public static int getBlurProgress(int radius) {
        // Example: radius 10 gives 40; each whole radius unit is 4 progress steps, so whole radii
        // round-trip exactly.
        return Math.round(radius * 100f / MAX_BLUR_RADIUS);
    }

    // The rotation in degrees (0, 90, 180 or 270) that the photo's EXIF orientation asks for.
    public static int readRotation(String path) throws IOException {
        ExifInterface exif = new ExifInterface(path);
        // A missing tag counts as normal, and flipped or transposed orientations also fall to 0
        // below.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    // Minimal: no file is handed over here, so there is nothing to scan; saved files are scanned
    // by the caller's own media scanner client.
    public static void refreshMedia(Context context) {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        // True when any network is active, without checking that it reaches the internet.
        return manager != null && manager.getActiveNetwork() != null;
    }

    /**
     * Decodes the file so that its longest side is at most maxSize (no limit when maxSize <= 0).
     * Returns null when the file cannot be decoded.
     */
    public static Bitmap decodeBitmap(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight; a file that cannot be opened or decoded
        // leaves them non-positive, and null is returned.
        decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // The largest power of two that keeps the decoded image at least maxSize long.
        int longest = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Example: 4000x3000 with maxSize 1000 tries 2000 and then 1000, both at least 1000, and
        // stops at 500, so sampleSize is 4 and the decode is 1000x750.
        while (maxSize > 0 && longest / (sampleSize * 2) >= maxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Example: a 3000-pixel side with maxSize 1000 decodes at sample 2 to 1500 and is then
        // scaled by 1000 / 1500 below.
        if (maxSize <= 0 || longest <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / longest;
        // Each side is at least 1 pixel, so a very thin image still yields a valid bitmap.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap may hand back the same instance, which must not be recycled.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    // Reads the file through a plain stream (BitmapFactory.decodeFile fails under Robolectric on
    // Java 17); null when it cannot be read.
    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Null and whole turns return the input itself; otherwise a new bitmap is made, and the
        // input is not recycled.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // createBitmap sizes the result to the rotated bounds, so 90 degrees swaps width and
        // height.
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void tintSeekBar(Context context, SeekBar seekBar) {
        ColorStateList tint = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.red_main));
        seekBar.setProgressTintList(tint);
        seekBar.setThumbTintList(tint);
    }

    // A file Uri; the app relaxes the VM policy at start so other apps may be handed one.
    public static Uri getShareUri(Context context, File file, boolean unused) {
        return Uri.fromFile(file);
    }

    // The export size of the longer side.
    public static int getMaxSize(Context context, int max) {
        return max;
    }
}
