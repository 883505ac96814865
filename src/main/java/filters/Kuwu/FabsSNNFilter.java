/*
 * Smooths an image while keeping edges with a symmetric nearest-neighbour average. For each pair
 * of texels mirrored about the current one, the shader keeps the one whose colour is closer to the
 * centre, then averages all the kept colours.
 */
package filters.Kuwu;

import project.android.imageprocessing.filter.BasicFilter;

public class FabsSNNFilter extends BasicFilter {

    @Override
    protected String getFragmentShader(){
            
            // With half_width = 9, the first loop visits i = 0..9 on the centre row and the second
            // visits rows 1..9 across i = -9..9. Each pixel thus averages 10 + 9 × 19 = 181 chosen
            // colours from a 19 × 19 window, with two fetches per choice. Distances are squared
            // RGB differences, and on a tie the mirrored sample at -offset wins, so the i = 0
            // pair, both the centre itself, adds the centre colour once. Offsets step by
            // spread/u_Size, so spread scales the window.
            return "precision highp float;\n" + 	
            "uniform sampler2D u_Texture0;\n" +    	
            "varying vec2 v_TexCoord;\n" +           	
            "uniform vec2 u_Size;\n" +           	
            "const int half_width = 9;\n" +

            "// Calculate color distance\n" +
            "float CalcDistance(in vec3 c0, in vec3 c1) {\n" +
            "    vec3 sub = c0 - c1;\n" +
            "    return dot(sub, sub);\n" +
            "}\n" +
            "// Symmetric Nearest Neighbor\n" +
            "vec3 CalcSNN(in vec2 fragCoord) {\n" +
            "\tvec2 src_size = u_Size;\n" +            		
            "    vec2 inv_src_size = 1.0 / src_size;\n" +
            		
            "    vec2 uv = fragCoord;\n" +
            "    vec3 c0 = texture2D(u_Texture0, uv).rgb;\n" +
            "    vec4 sum = vec4(0.0, 0.0, 0.0, 0.0);\n" +
            "    float spread = 1.0;\n" +
            "    for (int i = 0; i <= half_width; ++i) {\n" +
            "        vec3 c1 = texture2D(u_Texture0, uv + spread * vec2(+i, 0) * inv_src_size).rgb;\n" +
            "        vec3 c2 = texture2D(u_Texture0, uv + spread * vec2(-i, 0) * inv_src_size).rgb;\n" +
            "        float d1 = CalcDistance(c1, c0);\n" +
            "        float d2 = CalcDistance(c2, c0);\n" +
            "        if (d1 < d2) {\n" +
            "            sum.rgb += c1;\n" +
            "        } else {\n" +
            "            sum.rgb += c2;\n" +
            "        }\n" +
            "        sum.a += 1.0;\n" +
            "    }\n" +
            " \tfor (int j = 1; j <= half_width; ++j) {\n" + 
            "    \tfor (int i = -half_width; i <= half_width; ++i) {\n" +
            "            vec3 c1 = texture2D(u_Texture0, uv + spread * vec2(+i, +j) * inv_src_size).rgb;\n" +
            "            vec3 c2 = texture2D(u_Texture0, uv + spread * vec2(-i, -j) * inv_src_size).rgb;\n" +
            "            float d1 = CalcDistance(c1, c0);\n" +
            "            float d2 = CalcDistance(c2, c0);\n" +
            "            if (d1 < d2) {\n" +
            "            \tsum.rgb += c1;\n" +
            "            } else {\n" +
            "                sum.rgb += c2;\n" +
            "            }\n" +
            "            sum.a += 1.0;\n" +	
            "\t\t}\n" +
            "    }\n" +
            "    return sum.rgb / sum.a;\n" +
            "}\n" +
            		
            "void main (void) {\n" + 
            "    vec2 uv = v_TexCoord;\n" + 
            "    gl_FragColor = vec4(CalcSNN(uv), 1.0);\n" +
            "}\n" ;
            
    }
		
}
