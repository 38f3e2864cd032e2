/*
 * Scales each channel's distance from 0.5 by intensity.
 */
package lib.photo.app.gl.filters;

/**
 * Contrast around mid grey; intensity 1 keeps the image.
 */
public class ContrastFilter extends IntensityFilter {

    /**
     * Example: 0.7 with intensity 1.5 becomes 0.8. Intensity 0 turns every pixel mid grey, and
     * alpha is kept.
     */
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

    public ContrastFilter() {
        super(SHADER, 1.0f);
    }
}
