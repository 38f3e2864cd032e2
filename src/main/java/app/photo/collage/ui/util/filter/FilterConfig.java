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

    public static int[] textureResources = {
            R.drawable.no_pattern,
            R.drawable.ic_overlay,
            R.drawable.ic_transparent,
            R.drawable.ic_blur,
            R.drawable.ic_tool,
            R.drawable.ic_sticker,
            R.drawable.ic_add_frame,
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
            R.drawable.ic_add_frame,
            R.drawable.ic_watermark,
            R.drawable.ic_eraser_default,
            R.drawable.ic_zoom,
            R.drawable.ic_done,
            R.drawable.ic_save,
            R.drawable.ic_delete,
    };

    // When true, items past an adapter's free limit can be used too.
    public static boolean allUnlocked;

    // Minimal: the tables above are constants, so there is nothing to set up per activity.
    public static void initialize(Activity activity) {
    }

    // Bytes the VM may still allocate.
    public static double availableMemory() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }

    public static int getThumbSize(Activity activity) {
        return activity.getResources().getDimensionPixelSize(R.dimen.thumb_save_size);
    }
}
