/*
 * Turns a structure tensor (xx in red, yy in green, xy in blue) into a flow direction. lambda1 is
 * the larger eigenvalue, and (xx - lambda1, xy) is perpendicular to its eigenvector, so it points
 * along edges. Its normalised form goes to red and green, and sqrt(lambda1) goes to blue. A zero
 * tensor, as in a flat area, gives v a length of 0 and produces the fixed direction (0, 1).
 */
package filters.fabs;

public class FabsTFMFilter  extends HalfPointFilter {

    public FabsTFMFilter(){

    }

    @Override
    protected String getFragmentShader() {
        return "" +
                "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "varying vec2 v_TexCoord;\n" +
                "uniform vec2 u_Size;\n" +

                "vec2 normalizeSize()\n" +
                "\t\t{\n" +
                "\t\t\tvec2 insize = u_Size;\n" +
                "\t\t\treturn insize;\n" +
                "\t\t}\n" +

                "void main (void) {\n" +
                "    vec2 img_size = normalizeSize();\n" +
                "    vec2 uv = v_TexCoord;\n" +
                "    vec3 g = texture2D(u_Texture0, uv).xyz;\n" +
                "    float lambda1 = 0.5 * (g.y + g.x +\n" +
                "              sqrt(g.y*g.y - 2.0*g.x*g.y + g.x*g.x + 4.0*g.z*g.z));\n" +
                "    vec2 v = vec2(g.x - lambda1, g.z);\n" +
                "    gl_FragColor = (length(v) > 0.0)?\n" +
                "        vec4(normalize(v), sqrt(lambda1), 1.0) :\n" +
                "        vec4(0.0, 1.0, 0.0, 1.0);\n" +
                "}\n";
    }
}
