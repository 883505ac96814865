/*
 * Sorts each pixel's luminance into four bands. The three lighter bands take their colour from
 * three quadrants of a second texture, tiled across the image, and the darkest band becomes black.
 * The constructor and the plakes value used for tiling come from FourTextureFilterNoBlack.
 */
package filters.basic;

import android.content.Context;

/**
 * Like FourTextureFilterNoBlack, but the darkest grey band is black: the three lighter bands
 * take the first three quadrants of the 2x2 atlas, tiled across the image.
 */
public class FourTextureFilter extends FourTextureFilterNoBlack {

    public FourTextureFilter(Context context, int w, int num) {
        super(context, w, num);
    }

    @Override
    protected String getFragmentShader() {
        // Example with scaling 4: x = 0.3 gives mod(0.3, 0.25) = 0.05, and 0.05 times 4 / 2 = 0.1,
        // so modi stays in [0, 0.5) and each tile shows one whole quadrant, which the offsets
        // shift right or down.
        return "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "uniform sampler2D u_Texture1;\n" +
                "varying vec2 v_TexCoord;\n" +
                "const float scaling =" + plakes + ";\n" +

                "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "void main()\n" +
                "{\n" +
                "vec3 color;\n" +
                "vec3 sample4 = texture2D(u_Texture0, vec2(v_TexCoord.x, v_TexCoord.y)).rgb;\n" +
                "float gray = dot(sample4, W);\n" +

                "vec2 modi = mod(vec2(v_TexCoord.x, v_TexCoord.y), vec2(1.0/scaling))*scaling/2.0;\n" +

                "if(gray > 0.75)\n" +
                "color= texture2D(u_Texture1, modi).rgb;\n" +
                "else if (gray > 0.50)\n" +
                "color= texture2D(u_Texture1, modi + vec2(0.5, 0.0)).rgb;\n" +
                "else if (gray > 0.25)\n" +
                "color= texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb;\n" +
                "else\n" +
                "color= vec3(0.0);\n" +


                "gl_FragColor = vec4(color, 1.0);\n" +
                "}\n";
    }
}
