// Stand-in for the photo-filter library's contrast sub-filter.
package app.imaging.filters.processors.options;

import app.imaging.filters.processors.NativeImageProcessor;

public class ContrastOption extends EffectOption {

    private final float contrast;

    // 1 leaves the image as it is, above 1 adds contrast, below 1 flattens it.
    public ContrastOption(float contrast) {
        super(0);
        this.contrast = contrast;
    }

    @Override
    public int[] process(int[] pixels, int width, int height) {
        return NativeImageProcessor.doContrast(pixels, contrast, width, height);
    }
}
