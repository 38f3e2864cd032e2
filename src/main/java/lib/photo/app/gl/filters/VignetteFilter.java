/*
 * Darkens a picture towards its edges in a GLSL fragment shader that the IntensityFilter base runs
 * with its single intensity uniform.
 */
package lib.photo.app.gl.filters;

/**
 * Vignette: darkens towards the corners; intensity is where the darkening starts (smaller is stronger).
 */
public class VignetteFilter extends IntensityFilter {

    /**
     * Alpha is kept and rgb is scaled by shade; at intensity 0.5 start is 0.35, so texels within
     * 0.35 of the centre stay unchanged, those 0.85 or farther go black, and a corner about 0.71
     * away keeps roughly a fifth of its brightness.
     */
    private static final String SHADER = """
            precision mediump float;
            varying highp vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform float intensity;

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                float start = intensity * 0.7;
                float shade = 1.0 - smoothstep(start, start + 0.5, distance(textureCoordinate, vec2(0.5)));
                gl_FragColor = vec4(color.rgb * shade, color.a);
            }
            """;

    public VignetteFilter() {
        super(SHADER, 0.5f);
    }
}
