// Stand-in for the Blurry library's blur: scales the bitmap down by the sampling factor and box-blurs it in Java.
package jp.wasabeef.blurry.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;

public class Blur {

    /**
     * Returns a new ARGB_8888 bitmap of width/sampling x height/sampling holding the source
     * scaled to that size, tinted with factor.color (if not transparent) and blurred with a box
     * of the given radius. A radius of 0 gives an unblurred copy.
     */
    public static Bitmap of(Context context, Bitmap source, BlurFactor factor) {
        int sampling = Math.max(1, factor.sampling);
        int width = Math.max(1, factor.width / sampling);
        int height = Math.max(1, factor.height / sampling);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(source, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        if (factor.color != 0) {
            canvas.drawColor(factor.color, PorterDuff.Mode.SRC_ATOP);
        }
        // Blurry itself blurs with RenderScript or, failing that, a stack blur; these two box-blur
        // passes give different pixel values from the library's.
        if (factor.radius > 0) {
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            int[] temp = new int[pixels.length];
            // Horizontal pass into temp, then vertical pass back into pixels.
            boxBlur(pixels, temp, width, height, 1, width, factor.radius);
            boxBlur(temp, pixels, height, width, width, 1, factor.radius);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        return bitmap;
    }

    /**
     * Averages each pixel with its neighbours within radius along one direction, per ARGB
     * channel, repeating the edge pixels past the ends. Each of the lineCount lines has
     * length pixels, step apart; lines start lineStep apart.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lineCount, int step, int lineStep, int radius) {
        int size = 2 * radius + 1;
        for (int line = 0; line < lineCount; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = in[start + clamp(i, length) * step];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = (a / size) << 24 | (r / size) << 16 | (g / size) << 8 | (b / size);
                // Slide the window: add the pixel entering on the right, drop the one leaving on the left.
                int add = in[start + clamp(i + radius + 1, length) * step];
                int drop = in[start + clamp(i - radius, length) * step];
                a += (add >>> 24) - (drop >>> 24);
                r += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
                b += (add & 0xff) - (drop & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return Math.max(0, Math.min(length - 1, index));
    }
}
