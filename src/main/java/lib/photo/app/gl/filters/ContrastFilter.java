package lib.photo.app.gl.filters;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Contrast around mid grey; intensity 1 keeps the image.
 */
public class ContrastFilter extends GPUImageFilter {

    private static final String SHADER = """
            precision mediump float;
            varying highp vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform float intensity;

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                gl_FragColor = vec4((color.rgb - 0.5) * intensity + 0.5, color.a);
            }
            """;

    private float intensity = 1.0f;
    private int intensityLocation;

    public ContrastFilter() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setIntensity(intensity);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        if (isInitialized()) {
            setFloat(intensityLocation, intensity);
        }
    }
}
