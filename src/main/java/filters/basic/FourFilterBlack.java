package filters.basic;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * The texture-free member of the FourTexture family: of the four grey bands, the darkest (grey
 * 0.25 or less) turns black and the other three keep the input colour.
 */
public class FourFilterBlack extends BasicFilter {

    @Override
    protected String getFragmentShader() {
        // The weights and the 0.25 cut are the same as in FourTextureFilter, so the black band
        // matches across the family. Pixels above the cut keep their alpha; black pixels are
        // opaque.
        return "precision mediump float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "varying vec2 v_TexCoord;\n" +
                "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "void main()\n" +
                "{\n" +
                "vec4 color = texture2D(u_Texture0, v_TexCoord);\n" +
                "float gray = dot(color.rgb, W);\n" +
                "if (gray > 0.25)\n" +
                "gl_FragColor = color;\n" +
                "else\n" +
                "gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0);\n" +
                "}\n";
    }
}
