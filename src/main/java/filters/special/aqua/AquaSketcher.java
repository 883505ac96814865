package filters.special.aqua;

import android.content.Context;

import filters.special.shadows.ShadowSketcher;

/**
 * Keeps the input's colour and washes it with the noise texture, tiled three times across the
 * frame: grey level picks one of three quadrants, lighter grey the lighter ones, and the colour is
 * multiplied by it at 60% so the grain stays light, as on watercolour paper.
 */
public class AquaSketcher extends ShadowSketcher {

    public AquaSketcher(Context context, int resource) {
        super(context, resource);
    }

    /**
     * modi maps each third of the frame onto one texture quadrant: x 0.5 gives mod(0.5, 1/3) =
     * 0.167, times 1.5 = 0.25. The quadrant at (0, 0.5) is never read. Grey 0.2 with a tile of 0.5
     * keeps 0.7 of the colour. Alpha is always 1.
     */
    @Override
    protected String getFragmentShader() {
        return "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "uniform sampler2D u_Texture1;\n" +
                "varying vec2 v_TexCoord;\n" +
                "const float scaling = 3.0;\n" +
                "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "void main()\n" +
                "{\n" +
                "vec3 sample4 = texture2D(u_Texture0, v_TexCoord).rgb;\n" +
                "float gray = dot(sample4, W);\n" +
                "vec2 modi = mod(v_TexCoord, vec2(1.0/scaling))*scaling/2.0;\n" +
                "vec3 tex;\n" +
                "if (gray > 0.60)\n" +
                "tex = texture2D(u_Texture1, modi).rgb;\n" +
                "else if (gray > 0.30)\n" +
                "tex = texture2D(u_Texture1, modi + vec2(0.5, 0.0)).rgb;\n" +
                "else\n" +
                "tex = texture2D(u_Texture1, modi + vec2(0.5, 0.5)).rgb;\n" +
                "gl_FragColor = vec4(mix(sample4, sample4 * tex, 0.6), 1.0);\n" +
                "}\n";
    }
}
