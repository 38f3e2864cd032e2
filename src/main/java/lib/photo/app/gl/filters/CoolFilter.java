package lib.photo.app.gl.filters;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Cool: more blue, less red; intensity is the amount.
 */
public class CoolFilter extends GPUImageFilter {

    private static final String SHADER = """
            precision mediump float;
            varying highp vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform float intensity;

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                gl_FragColor = vec4(color.rgb + intensity * vec3(-0.08, 0.02, 0.1), color.a);
            }
            """;

    private float intensity = 0.5f;
    private int intensityLocation;

    public CoolFilter() {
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
