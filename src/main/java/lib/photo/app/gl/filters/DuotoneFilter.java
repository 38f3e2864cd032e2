/*
 * Maps each pixel's weighted brightness onto a two-colour ramp and blends that over the original.
 */
package lib.photo.app.gl.filters;

/**
 * Duotone: maps brightness from dark blue to light orange; intensity 0..1 mixes it in.
 */
public class DuotoneFilter extends IntensityFilter {

    /**
     * Brightness 0.5 gives (0.55, 0.45, 0.4). The min caps the blend at 1, so intensities above 1
     * look the same as 1. The default 0.5 gives half original, half ramp.
     */
    private static final String SHADER = """
            precision mediump float;
            varying highp vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform float intensity;

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                float light = dot(color.rgb, vec3(0.299, 0.587, 0.114));
                vec3 duotone = mix(vec3(0.1, 0.1, 0.4), vec3(1.0, 0.8, 0.4), light);
                gl_FragColor = vec4(mix(color.rgb, duotone, min(intensity, 1.0)), color.a);
            }
            """;

    public DuotoneFilter() {
        super(SHADER, 0.5f);
    }
}
