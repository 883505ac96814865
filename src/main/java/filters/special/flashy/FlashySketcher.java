package filters.special.flashy;

import android.content.Context;

import filters.special.shadows.ShadowSketcher;

/**
 * Keeps the input's colour with a hard split at mid grey: lights are screened with one quadrant of
 * the matte texture, darks multiplied by the opposite one, so highlights flash and shadows deepen.
 */
public class FlashySketcher extends ShadowSketcher {

    public FlashySketcher(Context context, int resource) {
        super(context, resource);
    }

    /**
     * The split uses the grey level, so all three channels take the same branch. Lights: input 0.6
     * screened with tile 0.5 gives 0.8; darks: input 0.4 times tile 0.5 gives 0.2. Scaling 2 puts
     * two tiles across each axis.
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
                "vec3 color;\n" +
                "if (gray > 0.5)\n" +
                "color = 1.0 - (1.0 - sample4) * (1.0 - texture2D(u_Texture1, modi).rgb);\n" +
                "else\n" +
                "color = sample4 * texture2D(u_Texture1, modi + vec2(0.5, 0.5)).rgb;\n" +
                "gl_FragColor = vec4(color, 1.0);\n" +
                "}\n";
    }
}
