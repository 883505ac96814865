package filters.special.doubl;

import android.content.Context;

import filters.special.shadows.ShadowSketcher;

/**
 * Lays two layers of the paint texture over the input: a light and a dark quadrant, each spanning
 * the whole frame, are mixed by grey level and the result is overlaid on the input's colour.
 */
public class DoubleSketcher extends ShadowSketcher {

    public DoubleSketcher(Context context, int resource) {
        super(context, resource);
    }

    /**
     * With scaling 1, modi is the frame coordinate halved, so each quadrant spans the whole
     * picture; at coordinate 1.0 mod wraps to 0. Grey 0 takes the dark quadrant at (0.5,0.5), grey
     * 1 the light one at (0,0). Input 0.25 with paint 0.5 gives 0.25.
     */
    @Override
    protected String getFragmentShader() {
        // Overlay: per channel, an input below 0.5 is multiplied by the paint, above it screened.
        return "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "uniform sampler2D u_Texture1;\n" +
                "varying vec2 v_TexCoord;\n" +
                "const float scaling = 1.0;\n" +
                "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "void main()\n" +
                "{\n" +
                "vec3 sample4 = texture2D(u_Texture0, v_TexCoord).rgb;\n" +
                "float gray = dot(sample4, W);\n" +
                "vec2 modi = mod(v_TexCoord, vec2(1.0/scaling))*scaling/2.0;\n" +
                "vec3 paint = mix(texture2D(u_Texture1, modi + vec2(0.5, 0.5)).rgb, texture2D(u_Texture1, modi).rgb, gray);\n" +
                "vec3 color = mix(2.0 * sample4 * paint, 1.0 - 2.0 * (1.0 - sample4) * (1.0 - paint), step(0.5, sample4));\n" +
                "gl_FragColor = vec4(color, 1.0);\n" +
                "}\n";
    }
}
