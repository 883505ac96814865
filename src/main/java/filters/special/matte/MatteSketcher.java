package filters.special.matte;

import android.content.Context;

import filters.special.shadows.ShadowSketcher;

/**
 * Keeps the input's colour, multiplies it at half strength by one of two quadrants of the matte
 * texture (by grey level), then lifts the blacks and dims the whites for a flat matte finish.
 */
public class MatteSketcher extends ShadowSketcher {

    public MatteSketcher(Context context, int resource) {
        super(context, resource);
    }

    /**
     * Output spans 0.1 to 0.95: black becomes 0.1, white 0.95. At half strength a tile of 0.6
     * scales the colour by 0.8. Only the quadrants at (0,0) and (0,0.5) are read; grey exactly 0.5
     * takes the darker one.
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
                "if (gray > 0.5)\n" +
                "tex = texture2D(u_Texture1, modi).rgb;\n" +
                "else\n" +
                "tex = texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb;\n" +
                "vec3 color = mix(sample4, sample4 * tex, 0.5);\n" +
                "gl_FragColor = vec4(0.1 + 0.85 * color, 1.0);\n" +
                "}\n";
    }
}
