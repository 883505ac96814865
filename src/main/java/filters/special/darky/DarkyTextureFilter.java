package filters.special.darky;

import android.content.Context;

import filters.basic.FourTextureFilterNoBlack;

/**
 * Bleak grey texture: FourTextureFilterNoBlack with its bands moved up, so the darker quadrants
 * cover more of the picture, and the darkest band also darkened by the grey level; the colour is
 * dropped.
 */
public class DarkyTextureFilter extends FourTextureFilterNoBlack {

    /**
     * plakes is the tiling count, written into the shader source as a constant.
     */
    public DarkyTextureFilter(Context context, int resource, int plakes) {
        // plakes must be at least 1, since the shader divides by it.
        super(context, resource, plakes);
    }

    /**
     * Bands sit at 0.80, 0.55 and 0.30. Below 0.30 the tile is scaled by 0.5 + grey, from 0.5 at
     * black to 0.8 at the band edge; grey 0.1 gives 0.6. Alpha is always 1.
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
                "vec3 color;\n" +
                "if (gray > 0.80)\n" +
                "color = texture2D(u_Texture1, modi).rgb;\n" +
                "else if (gray > 0.55)\n" +
                "color = texture2D(u_Texture1, modi + vec2(0.5, 0.0)).rgb;\n" +
                "else if (gray > 0.30)\n" +
                "color = texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb;\n" +
                "else\n" +
                "color = texture2D(u_Texture1, modi + vec2(0.5, 0.5)).rgb * (0.5 + gray);\n" +
                "gl_FragColor = vec4(color, 1.0);\n" +
                "}\n";
    }
}
