// Stand-in for the photo-filter library's native pixel processor (libNativeImageProcessor.so, built from stubs/native).
package app.imaging.filters.processors;

/**
 * Each method changes the ARGB pixels of a width x height image in place and returns the same
 * array. Alpha is left as it is; colour channels are clamped to 0..255.
 */
public class NativeImageProcessor {

    static {
        System.loadLibrary("NativeImageProcessor");
    }

    // Adds value to R, G and B.
    public static native int[] doBrightness(int[] pixels, int value, int width, int height);

    // Scales each channel's distance from 128 by value (1 = unchanged).
    public static native int[] doContrast(int[] pixels, float value, int width, int height);

    // Scales each channel's distance from the pixel's grey level by value (0 = grey, 1 = unchanged).
    public static native int[] doSaturation(int[] pixels, float value, int width, int height);

    // Adds red, green and blue to the matching channels.
    public static native int[] doColorShift(int[] pixels, int red, int green, int blue, int width, int height);
}
