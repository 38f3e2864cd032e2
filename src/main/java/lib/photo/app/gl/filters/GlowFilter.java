/*
 * Raises each pixel by the square of its weighted brightness times the intensity.
 */
package lib.photo.app.gl.filters;

/**
 * Glow: brightens the light parts more than the dark ones; intensity is the strength.
 */
public class GlowFilter extends IntensityFilter {

    /**
     * At the default 0.3, mid grey 0.5 rises to 0.5375 and 0.1 barely moves, while white is pushed
     * to 1.3.
     */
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

    public GlowFilter() {
        super(SHADER, 0.3f);
    }
}
