/*
 * Blends each pixel between its grey and its colour, using the intensity uniform handled by
 * IntensityFilter.
 */
package lib.photo.app.editor.filter;

import lib.photo.app.gl.filters.IntensityFilter;

/**
 * Colour tone: intensity 1 keeps the colours, lower mutes them towards grey, higher strengthens them.
 */
public class ToneFilter extends IntensityFilter {

    /**
     * Example: colour (0.6, 0.4, 0.2) has grey 0.437. Intensity 0.5 gives about (0.52, 0.42,
     * 0.32), and intensity 2 pushes the colour further away from grey.
     */
    private static final String SHADER = """
            precision mediump float;
            varying highp vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform float intensity;

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                float gray = dot(color.rgb, vec3(0.299, 0.587, 0.114));
                gl_FragColor = vec4(mix(vec3(gray), color.rgb, intensity), color.a);
            }
            """;

    public ToneFilter() {
        super(SHADER, 1.0f);
    }
}
