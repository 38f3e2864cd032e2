// Stand-in for the photo-filter library's saturation sub-filter.
package app.imaging.filters.processors.options;

import app.imaging.filters.processors.NativeImageProcessor;

public class SaturationOption extends EffectOption {

    private final float saturation;

    // 0 gives grey, 1 leaves the image as it is, above 1 strengthens the colours.
    public SaturationOption(float saturation) {
        super(0);
        this.saturation = saturation;
    }

    @Override
    public int[] process(int[] pixels, int width, int height) {
        return NativeImageProcessor.doSaturation(pixels, saturation, width, height);
    }
}
