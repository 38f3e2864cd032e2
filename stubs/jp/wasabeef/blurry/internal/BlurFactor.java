// Stand-in for the Blurry library's blur settings: output size, blur radius, down-sampling and a tint colour.
package jp.wasabeef.blurry.internal;

import android.graphics.Color;

public class BlurFactor {
    public int width;
    public int height;
    /**
     * Blurry defaults this to 25.
     */
    public int radius;
    public int sampling = 1;
    public int color = Color.TRANSPARENT;
}
