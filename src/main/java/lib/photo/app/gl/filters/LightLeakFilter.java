/*
 * Adds a warm colour that fades with distance from texture coordinate (1, 0).
 */
package lib.photo.app.gl.filters;

/**
 * Light leak: a warm glow coming in from the top-right corner; intensity is its strength.
 */
public class LightLeakFilter extends IntensityFilter {

    /**
     * The leak is 1 at that corner, 0.4 at distance 0.5, and zero beyond about 0.83; the default
     * 0.5 adds up to (0.4, 0.2, 0.05).
     */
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

    public LightLeakFilter() {
        super(SHADER, 0.5f);
    }
}
