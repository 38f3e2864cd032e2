// Stand-in for the photo-filter library's sub-filter: this one is the brightness sub-filter, the others extend it.
package app.imaging.filters.processors.options;

import app.imaging.filters.processors.NativeImageProcessor;

public class EffectOption {

    private final int brightness;

    // Adds brightness to R, G and B (0 leaves the image as it is).
    public EffectOption(int brightness) {
        this.brightness = brightness;
    }

    // Processes the width x height ARGB pixels and returns them. Other option kinds override this.
    public int[] process(int[] pixels, int width, int height) {
        return NativeImageProcessor.doBrightness(pixels, brightness, width, height);
    }
}
