/*
 * Adds a fixed colour offset, scaled by intensity, to every pixel.
 */
package lib.photo.app.gl.filters;

/**
 * Tint: shifts the colours towards magenta; intensity is the amount.
 */
public class TintFilter extends IntensityFilter {

    /**
     * The default 1 adds (0.06, -0.03, 0.06) to each pixel; intensity 0 leaves the image as read,
     * alpha included.
     */
    private static final String SHADER = """
            precision mediump float;
            varying highp vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform float intensity;

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                gl_FragColor = vec4(color.rgb + intensity * vec3(0.06, -0.03, 0.06), color.a);
            }
            """;

    public TintFilter() {
        super(SHADER, 1.0f);
    }
}
