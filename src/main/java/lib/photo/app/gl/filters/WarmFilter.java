/*
 * Warms a picture by adding a fixed per-channel offset, scaled by intensity, in a fragment shader
 * that the IntensityFilter base runs.
 */
package lib.photo.app.gl.filters;

/**
 * Warm: more red and yellow, less blue; intensity is the amount.
 */
public class WarmFilter extends IntensityFilter {

    /**
     * At intensity 0.5 the offset is +0.05 red, +0.02 green and -0.04 blue on the 0 to 1 scale,
     * and alpha passes through unchanged.
     */
    private static final String SHADER = """
            precision mediump float;
            varying highp vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform float intensity;

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                gl_FragColor = vec4(color.rgb + intensity * vec3(0.1, 0.04, -0.08), color.a);
            }
            """;

    public WarmFilter() {
        super(SHADER, 0.5f);
    }
}
