/*
 * Static tables shared by the effect panel: the texture and overlay drawable ids, each texture's
 * blend type by index, and a global unlock switch. Two helpers give the free heap and the
 * thumbnail size in pixels.
 */
package app.photo.collage.ui.util.filter;

import android.app.Activity;

import emoji.photo.editor.R;

/**
 * Resource tables of the effect panel. Index 0 of each table means "none".
 */
public class FilterConfig {

    // Blend types of the textures; any other value blends with SCREEN.
    private static final int screenBlend = 0;
    public static final int multiplyBlend = 1;
    public static final int overlayBlend = 2;

    /**
     * Public and not final, so any caller can replace or edit these arrays at run time.
     */
    public static int[] textureResources = {
            R.drawable.no_pattern,
            R.drawable.effect_texture_1,
            R.drawable.effect_texture_2,
            R.drawable.effect_texture_3,
            R.drawable.effect_texture_4,
            R.drawable.effect_texture_5,
            R.drawable.effect_texture_6,
    };

    // Parallel to textureResources.
    public static int[] blendTypes = {
            screenBlend,
            multiplyBlend,
            overlayBlend,
            screenBlend,
            multiplyBlend,
            overlayBlend,
            screenBlend,
    };

    public static int[] overlayResources = {
            R.drawable.no_pattern_frame,
            R.drawable.effect_overlay_1,
            R.drawable.effect_overlay_2,
            R.drawable.effect_overlay_3,
            R.drawable.effect_overlay_4,
            R.drawable.effect_overlay_5,
            R.drawable.effect_overlay_6,
            R.drawable.effect_overlay_7,
    };

    // When true, items past an adapter's free limit can be used too.
    public static boolean allUnlocked;

    // Minimal: the tables above are constants, so there is nothing to set up per activity.
    public static void initialize(Activity activity) {
    }

    // Bytes the VM may still allocate.
    public static double availableMemory() {
        Runtime runtime = Runtime.getRuntime();
        // maxMemory is the heap cap, and totalMemory minus freeMemory is the amount in use. For
        // example, a 256 MB cap with 100 MB reserved, 4 MB of it free, leaves 256 − 96 = 160 MB.
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }

    public static int getThumbSize(Activity activity) {
        // getDimensionPixelSize returns whole pixels, rounding the dimension.
        return activity.getResources().getDimensionPixelSize(R.dimen.thumb_save_size);
    }
}
