/*
 * Base for the one-parameter shaders. It stores the value and finds the uniform once the GL
 * program exists. It then sends the value when the filter is initialised and again on each later
 * change.
 */
package lib.photo.app.gl.filters;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * A filter whose fragment shader has one {@code uniform float intensity}; the value is kept until the
 * filter is initialized and then passed to the shader.
 */
public class IntensityFilter extends GPUImageFilter {

    private float intensity;
    private int intensityLocation;

    public IntensityFilter(String fragmentShader, float initialIntensity) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
        intensity = initialIntensity;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Done after super.onInit, which builds the program this lookup needs.
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Sends a value that was set before the filter was ready, so early setIntensity calls are
        // not lost.
        setIntensity(intensity);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        if (isInitialized()) {
            setFloat(intensityLocation, intensity);
        }
    }
}
