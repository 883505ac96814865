package filters.special.sketch;

import android.content.Context;

import filters.basic.FourTextureFilterNoBlack;

/**
 * Pencil on paper in colour: PencilSketcher's bands without its fades (white paper above 0.8, then
 * the four quadrants from light to dark), each tinted with the input's hue at full brightness.
 */
public class SketchMeTextureFilter extends FourTextureFilterNoBlack {

    /**
     * plakes is the tiling count, written into the shader source as a constant.
     */
    public SketchMeTextureFilter(Context context, int resource, int plakes) {
        // plakes must be at least 1, since the shader divides by it.
        super(context, resource, plakes);
    }

    /**
     * The luminance weights sum to 1, so the lifted colour always has luminance 1: (0.6, 0.2, 0.2)
     * has grey 0.285 and becomes (1.315, 0.915, 0.915). Channels can pass 1 before the tile
     * multiplies them, and nothing clamps the result in the shader.
     */
    @Override
    protected String getFragmentShader() {
        // Adding 1 - gray to each channel lifts the input to full brightness and keeps its hue.
        return "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "uniform sampler2D u_Texture1;\n" +
                "varying vec2 v_TexCoord;\n" +
                "const float scaling =" + plakes + ";\n" +
                "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "void main()\n" +
                "{\n" +
                "vec3 sample4 = texture2D(u_Texture0, v_TexCoord).rgb;\n" +
                "float gray = dot(sample4, W);\n" +
                "vec2 modi = mod(v_TexCoord, vec2(1.0/scaling))*scaling/2.0;\n" +
                "vec3 tex;\n" +
                "if (gray > 0.8)\n" +
                "tex = vec3(1.0);\n" +
                "else if (gray > 0.6)\n" +
                "tex = texture2D(u_Texture1, modi).rgb;\n" +
                "else if (gray > 0.4)\n" +
                "tex = texture2D(u_Texture1, modi + vec2(0.5, 0.0)).rgb;\n" +
                "else if (gray > 0.2)\n" +
                "tex = texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb;\n" +
                "else\n" +
                "tex = texture2D(u_Texture1, modi + vec2(0.5, 0.5)).rgb;\n" +
                "gl_FragColor = vec4(tex * (sample4 + vec3(1.0 - gray)), 1.0);\n" +
                "}\n";
    }
}
