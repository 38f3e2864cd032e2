/*
 * Blends each pixel towards a fixed pale colour by half the intensity.
 */
package lib.photo.app.gl.filters;

/**
 * Haze: veils the image in a pale blue-grey; intensity is the amount.
 */
public class HazeFilter extends IntensityFilter {

    /**
     * The default 0.5 blends 25% of the colour in; intensity 2 replaces the image with the flat
     * colour, and alpha stays.
     */
    private static final String SHADER = """
            precision mediump float;
            varying highp vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform float intensity;

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                gl_FragColor = vec4(mix(color.rgb, vec3(0.85, 0.9, 0.95), intensity * 0.5), color.a);
            }
            """;

    public HazeFilter() {
        super(SHADER, 0.5f);
    }
}
