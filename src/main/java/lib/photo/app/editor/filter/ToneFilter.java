package lib.photo.app.editor.filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Colour tone: intensity 1 keeps the colours, lower mutes them towards grey, higher strengthens them.
 */
public class ToneFilter extends GPUImageFilter {

    private static final String SHADER = """
            precision mediump float;
            varying highp vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform float intensity;

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                float gray = dot(color.rgb, vec3(0.299, 0.587, 0.114));
                gl_FragColor = vec4(mix(vec3(gray), color.rgb, intensity), color.a);
            }
            """;

    private float intensity = 1.0f;
    private int intensityLocation;

    public ToneFilter() {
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
