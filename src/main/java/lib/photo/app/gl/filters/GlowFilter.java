package lib.photo.app.gl.filters;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Glow: brightens the light parts more than the dark ones; intensity is the strength.
 */
public class GlowFilter extends GPUImageFilter {

    private static final String SHADER = """
            precision mediump float;
            varying highp vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform float intensity;

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                float light = dot(color.rgb, vec3(0.299, 0.587, 0.114));
                gl_FragColor = vec4(color.rgb + color.rgb * light * light * intensity, color.a);
            }
            """;

    private float intensity = 0.3f;
    private int intensityLocation;

    public GlowFilter() {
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
