package filters.special.brush;

import android.content.Context;

import filters.basic.FourTextureFilterNoBlack;

/**
 * Brush relief: grey level picks one of the four quadrants of the texture, as in
 * FourTextureFilterNoBlack, and the tile's offset from mid grey is added to the input's colour, so
 * a grey input comes out grey with the brush strokes raised on it.
 */
public class BrushTextureFilter extends FourTextureFilterNoBlack {

    /**
     * plakes is the tiling count, written into the shader source as a constant.
     */
    public BrushTextureFilter(Context context, int resource, int plakes) {
        // plakes must be at least 1, since the shader divides by it.
        super(context, resource, plakes);
    }

    /**
     * Bands: above 0.75 the quadrant at (0,0), above 0.5 (0.5,0), above 0.25 (0,0.5), else
     * (0.5,0.5). A tile of 0.5 leaves the input as is, 0.7 raises each channel by 0.2; nothing
     * clamps the sum in the shader.
     */
    @Override
    protected String getFragmentShader() {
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
                "if (gray > 0.75)\n" +
                "tex = texture2D(u_Texture1, modi).rgb;\n" +
                "else if (gray > 0.50)\n" +
                "tex = texture2D(u_Texture1, modi + vec2(0.5, 0.0)).rgb;\n" +
                "else if (gray > 0.25)\n" +
                "tex = texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb;\n" +
                "else\n" +
                "tex = texture2D(u_Texture1, modi + vec2(0.5, 0.5)).rgb;\n" +
                "gl_FragColor = vec4(sample4 + tex - 0.5, 1.0);\n" +
                "}\n";
    }
}
