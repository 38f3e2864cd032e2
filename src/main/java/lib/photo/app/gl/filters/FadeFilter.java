/*
 * Blends each channel towards 0.7·c + 0.2 by the intensity.
 */
package lib.photo.app.gl.filters;

/**
 * Fade: lifts the blacks and lowers the contrast; intensity 0..1 mixes the faded look in.
 */
public class FadeFilter extends IntensityFilter {

    /**
     * That target maps black to 0.2 and white to 0.9; at the default 0.5, black becomes 0.1 and
     * white 0.95.
     */
    private static final String SHADER = """
            precision mediump float;
            varying highp vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform float intensity;

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                gl_FragColor = vec4(mix(color.rgb, color.rgb * 0.7 + 0.2, intensity), color.a);
            }
            """;

    public FadeFilter() {
        super(SHADER, 0.5f);
    }
}
