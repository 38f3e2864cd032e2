/*
 * Adds a separate pseudo-random value to each channel, so the speckles differ in colour, not only
 * in brightness.
 */
package lib.photo.app.gl.filters;

/**
 * Colour noise: adds random speckles per channel; intensity 0..1 is their strength.
 */
public class NoiseFilter extends IntensityFilter {

    /**
     * Each channel gets its own seed. The values, in [-0.5, 0.5), are scaled by intensity × 0.5,
     * so the default 0.3 shifts a channel by at most ±0.075. The pattern depends only on position.
     */
    private static final String SHADER = """
            precision mediump float;
            varying highp vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform float intensity;

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                vec3 seed = vec3(dot(textureCoordinate, vec2(12.9898, 78.233)),
                        dot(textureCoordinate, vec2(39.346, 11.135)), dot(textureCoordinate, vec2(73.156, 52.235)));
                vec3 noise = fract(sin(seed) * 43758.5453) - 0.5;
                gl_FragColor = vec4(color.rgb + noise * intensity * 0.5, color.a);
            }
            """;

    public NoiseFilter() {
        super(SHADER, 0.3f);
    }
}
