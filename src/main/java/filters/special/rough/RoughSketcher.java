package filters.special.rough;

import android.content.Context;

import filters.special.shadows.ShadowSketcher;

/**
 * Coarse hatching in colour: the hatch texture is tiled only twice, grey level picks one of its four
 * quadrants and it is burnt into the input (colour plus texture minus one), so the strokes cut
 * deeper than a plain multiply.
 */
public class RoughSketcher extends ShadowSketcher {

    public RoughSketcher(Context context, int resource) {
        super(context, resource);
    }

    /**
     * Burn: input 0.6 with tile 0.7 gives 0.3; a white tile leaves the input as is, and any sum
     * below 1 clamps to black. Bands are 0.60, 0.40 and 0.20, from quadrant (0,0) down to
     * (0.5,0.5). Alpha is always 1.
     */
    @Override
    protected String getFragmentShader() {
        return "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "uniform sampler2D u_Texture1;\n" +
                "varying vec2 v_TexCoord;\n" +
                "const float scaling = 2.0;\n" +
                "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "void main()\n" +
                "{\n" +
                "vec3 sample4 = texture2D(u_Texture0, v_TexCoord).rgb;\n" +
                "float gray = dot(sample4, W);\n" +
                "vec2 modi = mod(v_TexCoord, vec2(1.0/scaling))*scaling/2.0;\n" +
                "vec3 tex;\n" +
                "if (gray > 0.60)\n" +
                "tex = texture2D(u_Texture1, modi).rgb;\n" +
                "else if (gray > 0.40)\n" +
                "tex = texture2D(u_Texture1, modi + vec2(0.5, 0.0)).rgb;\n" +
                "else if (gray > 0.20)\n" +
                "tex = texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb;\n" +
                "else\n" +
                "tex = texture2D(u_Texture1, modi + vec2(0.5, 0.5)).rgb;\n" +
                "gl_FragColor = vec4(clamp(sample4 + tex - 1.0, 0.0, 1.0), 1.0);\n" +
                "}\n";
    }
}
