/*
 * Sharpens in the unsharp style: pushes each pixel away from the mean of its four neighbours,
 * scaled by the intensity.
 */
package lib.photo.app.gl.filters;

/**
 * Sharpen: adds the difference to the average of four nearby samples; intensity is the strength.
 */
public class SharpenFilter extends IntensityFilter {

    /**
     * Offsets are 0.002 in texture coordinates, so the sample spacing grows with image size: 2 px
     * on an image 1000 px wide. A 0.6 pixel whose neighbours average 0.5 becomes 0.7 at intensity
     * 1; flat areas stay unchanged.
     */
    private static final String SHADER = """
            precision mediump float;
            varying highp vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform float intensity;

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                vec2 dx = vec2(0.002, 0.0);
                vec2 dy = vec2(0.0, 0.002);
                vec3 blur = (texture2D(inputImageTexture, textureCoordinate + dx).rgb
                        + texture2D(inputImageTexture, textureCoordinate - dx).rgb
                        + texture2D(inputImageTexture, textureCoordinate + dy).rgb
                        + texture2D(inputImageTexture, textureCoordinate - dy).rgb) * 0.25;
                gl_FragColor = vec4(color.rgb + (color.rgb - blur) * intensity, color.a);
            }
            """;

    public SharpenFilter() {
        super(SHADER, 1.0f);
    }
}
