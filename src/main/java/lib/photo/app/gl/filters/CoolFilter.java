/*
 * Adds the same fixed colour offset, scaled by intensity, to every pixel.
 */
package lib.photo.app.gl.filters;

/**
 * Cool: more blue, less red; intensity is the amount.
 */
public class CoolFilter extends IntensityFilter {

    /**
     * At the default 0.5, each pixel changes by (-0.04, +0.01, +0.05); the alpha channel is left
     * as read.
     */
    private static final String SHADER = """
            precision mediump float;
            varying highp vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform float intensity;

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                gl_FragColor = vec4(color.rgb + intensity * vec3(-0.08, 0.02, 0.1), color.a);
            }
            """;

    public CoolFilter() {
        super(SHADER, 0.5f);
    }
}
