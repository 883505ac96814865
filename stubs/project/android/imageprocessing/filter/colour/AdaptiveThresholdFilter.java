/*
 * Part of a small working replacement for the image-processing library
 * (project.android.imageprocessing), written from the app's callers.
 */
package project.android.imageprocessing.filter.colour;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Black and white: a pixel is white unless its luminance is below the mean of its neighbourhood
 * (a 9x9 pixel box read as 5x5 taps two pixels apart), so line work shows in any light.
 */
public class AdaptiveThresholdFilter extends BasicFilter {
	@Override
	protected String getFragmentShader() {
		return "precision highp float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform vec2 u_Size;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n"
				+ "const float BIAS = 0.05;\n"
				+ "void main() {\n"
				+ "  vec2 px = 2.0 / u_Size;\n"
				+ "  float sum = 0.0;\n"
				+ "  for (int i = -2; i <= 2; i++) {\n"
				+ "    for (int j = -2; j <= 2; j++) {\n"
				+ "      sum += dot(texture2D(u_Texture0, v_TexCoord + vec2(float(i), float(j)) * px).rgb, W);\n"
				+ "    }\n"
				+ "  }\n"
				+ "  float l = dot(texture2D(u_Texture0, v_TexCoord).rgb, W);\n"
				+ "  gl_FragColor = vec4(vec3(step(sum / 25.0 - BIAS, l)), 1.0);\n"
				+ "}\n";
	}
}
