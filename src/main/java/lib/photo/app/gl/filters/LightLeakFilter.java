package lib.photo.app.gl.filters;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Light leak: a warm glow coming in from the top-right corner; intensity is its strength.
 */
public class LightLeakFilter extends GPUImageFilter {

    private static final String SHADER = """
            precision mediump float;
            varying highp vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform float intensity;

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                float leak = max(0.0, 1.0 - distance(textureCoordinate, vec2(1.0, 0.0)) * 1.2);
                gl_FragColor = vec4(color.rgb + leak * intensity * vec3(0.8, 0.4, 0.1), color.a);
            }
            """;

    private float intensity = 0.5f;
    private int intensityLocation;

    public LightLeakFilter() {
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
