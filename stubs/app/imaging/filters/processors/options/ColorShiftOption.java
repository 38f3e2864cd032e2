// Stand-in for the photo-filter library's colour-tone sub-filter: shifts R, G and B separately.
package app.imaging.filters.processors.options;

import app.imaging.filters.processors.NativeImageProcessor;

public class ColorShiftOption extends EffectOption {

    private final int red, green, blue;

    public ColorShiftOption(int red, int green, int blue) {
        super(0);
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public int[] process(int[] pixels, int width, int height) {
        return NativeImageProcessor.doColorShift(pixels, red, green, blue, width, height);
    }
}
