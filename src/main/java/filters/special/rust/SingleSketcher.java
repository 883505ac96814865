package filters.special.rust;

import android.content.Context;

import filters.special.shadows.ShadowSketcher;

/**
 * A single brush tile: the first quadrant of the texture, tiled three times, multiplies the input's
 * colour with a strength that grows as the grey level falls, so the brush shows most in the darks.
 */
public class SingleSketcher extends ShadowSketcher {

    public SingleSketcher(Context context, int resource) {
        super(context, resource);
    }

    /**
     * Strength is 1 - grey: white is untouched, black fully multiplied, grey 0.25 takes 75% of the
     * multiply. Only the quadrant at (0,0) is read; scaling 3 gives three tiles per axis.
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
                "vec3 tex = texture2D(u_Texture1, modi).rgb;\n" +
                "gl_FragColor = vec4(mix(sample4, sample4 * tex, 1.0 - gray), 1.0);\n" +
                "}\n";
    }
}
