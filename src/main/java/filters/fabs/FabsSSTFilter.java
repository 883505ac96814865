/*
 * Computes a per-pixel structure tensor from colour gradients. Horizontal and vertical derivatives
 * u and v are taken with 3x3 Sobel weights, one texel of u_Size apart, and divided by 4. Summing
 * over RGB, the output stores u·u in red, v·v in green and u·v in blue, with alpha 1. Through
 * HalfPointFilter the result can be a half-float texture, so values above 1 and a negative u·v
 * survive instead of being clamped as in an 8-bit target.
 */
package filters.fabs;

public class FabsSSTFilter  extends HalfPointFilter {

    public FabsSSTFilter(){

    }

    @Override
    protected String getFragmentShader() {
        // Example: for a pixel just left of a vertical black-to-white edge, u is 4/4 = 1 in each
        // colour channel and v is 0. The output is therefore (3, 0, 0), a value only a float
        // target can hold.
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
                "    vec4 c = texture2D(u_Texture0, uv);\n" +
                "    vec2 d = 1.0 / img_size;\n" +
                "    vec4 u = (\n" +
                "             -1.0 * texture2D(u_Texture0, uv + vec2(-d.x, -d.y)) +\n" +
                "             -2.0 * texture2D(u_Texture0, uv + vec2(-d.x,  0.0)) +\n" +
                "             -1.0 * texture2D(u_Texture0, uv + vec2(-d.x,  d.y)) +\n" +
                "             +1.0 * texture2D(u_Texture0, uv + vec2( d.x, -d.y)) +\n" +
                "             +2.0 * texture2D(u_Texture0, uv + vec2( d.x,  0.0)) +\n" +
                "             +1.0 * texture2D(u_Texture0, uv + vec2( d.x,  d.y))\n" +
                "             ) / 4.0;\n" +
                "    vec4 v = (\n" +
                "             -1.0 * texture2D(u_Texture0, uv + vec2(-d.x, -d.y)) +\n" +
                "             -2.0 * texture2D(u_Texture0, uv + vec2( 0.0, -d.y)) +\n" +
                "             -1.0 * texture2D(u_Texture0, uv + vec2( d.x, -d.y)) +\n" +
                "             +1.0 * texture2D(u_Texture0, uv + vec2(-d.x,  d.y)) +\n" +
                "             +2.0 * texture2D(u_Texture0, uv + vec2( 0.0,  d.y)) +\n" +
                "             +1.0 * texture2D(u_Texture0, uv + vec2( d.x,  d.y))\n" +
                "             ) / 4.0;\n" +
                "    gl_FragColor = vec4(vec3(dot(u.xyz, u.xyz),\n" +
                "                             dot(v.xyz, v.xyz),\n" +
                "                             dot(u.xyz, v.xyz)), 1.0);\n" +
                "}\n";
    }
}
