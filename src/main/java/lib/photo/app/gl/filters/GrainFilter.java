package lib.photo.app.gl.filters;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Film grain: the same random brightness change on every channel; intensity 0..10 is its strength.
 */
public class GrainFilter extends GPUImageFilter {

    private static final String SHADER = """
            precision mediump float;
            varying highp vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform float intensity;

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                float grain = fract(sin(dot(textureCoordinate, vec2(12.9898, 78.233))) * 43758.5453) - 0.5;
                gl_FragColor = vec4(color.rgb + grain * intensity * 0.04, color.a);
            }
            """;

    private float intensity = 3.0f;
    private int intensityLocation;

    public GrainFilter() {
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
