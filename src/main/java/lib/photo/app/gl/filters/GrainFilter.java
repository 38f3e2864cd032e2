/*
 * Adds one pseudo-random value per texture coordinate to all three channels alike.
 */
package lib.photo.app.gl.filters;

/**
 * Film grain: the same random brightness change on every channel; intensity 0..10 is its strength.
 */
public class GrainFilter extends IntensityFilter {

    /**
     * The value, in [-0.5, 0.5), is scaled by intensity × 0.04: the default 3 gives up to ±0.06,
     * and 10 gives up to ±0.2. It depends only on position, so the grain stays fixed from one
     * render to the next.
     */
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

    public GrainFilter() {
        super(SHADER, 3.0f);
    }
}
