package filters.special.hatch;

import android.content.Context;

import filters.special.shadows.ShadowSketcher;

/**
 * Hatching in colour: grey level picks one of the four quadrants of the hatch texture, tiled three
 * times, and the input's colour is multiplied by it; the darkest band is plain black, so the black
 * lines take a large share of the picture.
 */
public class HatchSketcher extends ShadowSketcher {

    public HatchSketcher(Context context, int resource) {
        super(context, resource);
    }

    /**
     * Bands: above 0.75 quadrant (0,0), above 0.55 (0.5,0), above 0.35 (0,0.5), above 0.2
     * (0.5,0.5); at or below 0.2 black whatever the texture. Scaling 3 gives three tiles per axis:
     * x 0.5 reads the texture at 0.25. Alpha is always 1.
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
                "vec3 color;\n" +
                "if (gray > 0.75)\n" +
                "color = sample4 * texture2D(u_Texture1, modi).rgb;\n" +
                "else if (gray > 0.55)\n" +
                "color = sample4 * texture2D(u_Texture1, modi + vec2(0.5, 0.0)).rgb;\n" +
                "else if (gray > 0.35)\n" +
                "color = sample4 * texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb;\n" +
                "else if (gray > 0.2)\n" +
                "color = sample4 * texture2D(u_Texture1, modi + vec2(0.5, 0.5)).rgb;\n" +
                "else\n" +
                "color = vec3(0.0);\n" +
                "gl_FragColor = vec4(color, 1.0);\n" +
                "}\n";
    }
}
