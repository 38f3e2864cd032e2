// Stand-in for the photo-filter library's filter: a named list of sub-filters applied in order.
package app.imaging.filters.processors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import app.imaging.filters.processors.options.EffectOption;

public class Effect {

    private String name;
    private final List<EffectOption> options = new ArrayList<>();

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addOption(EffectOption option) {
        options.add(option);
    }

    /**
     * Applies the options in order and returns the result. A mutable ARGB_8888 bitmap is changed
     * in place and returned; any other bitmap is first copied to a mutable ARGB_8888 one.
     */
    public Bitmap apply(Bitmap bitmap) {
        Bitmap result = bitmap;
        if (!bitmap.isMutable() || bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        for (EffectOption option : options) {
            pixels = option.process(pixels, width, height);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
