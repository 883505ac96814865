package filters.special.rose;

import android.content.Context;

import filters.special.shadows.ShadowSketcher;

/**
 * Soft hatching in colour: the ShadowSketcher bands of the hatch texture, but each band fades into
 * the next and into white instead of switching, and the result multiplies the input's colour, so
 * light areas keep their colour unhatched.
 */
public class RoseSketcher extends ShadowSketcher {

    public RoseSketcher(Context context, int resource) {
        super(context, resource);
    }

    /**
     * Each fade meets the next band's value at its border, so grey has no jumps: at 0.45 the
     * weight is 0, the plain (0,0) tile, and at 0.70 it reaches white. Grey 0.575 is half tile,
     * half white. The quadrant at (0.5,0.5) is never read.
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
                "if (gray > 0.70)\n" +
                "tex = vec3(1.0);\n" +
                "else if (gray > 0.45)\n" +
                "tex = mix(texture2D(u_Texture1, modi).rgb, vec3(1.0), (gray - 0.45)/0.25);\n" +
                "else if (gray > 0.20)\n" +
                "tex = mix(texture2D(u_Texture1, modi + vec2(0.5, 0.0)).rgb, texture2D(u_Texture1, modi).rgb, (gray - 0.20)/0.25);\n" +
                "else\n" +
                "tex = mix(texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb, texture2D(u_Texture1, modi + vec2(0.5, 0.0)).rgb, gray/0.20);\n" +
                "gl_FragColor = vec4(sample4 * tex, 1.0);\n" +
                "}\n";
    }
}
