/*
 * Part of a small working replacement for the image-processing library
 * (project.android.imageprocessing), written from the app's callers.
 */
package project.android.imageprocessing.filter.effect;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Kuwahara smoothing: of the four overlapping square windows that have the pixel as a corner,
 * the mean colour of the one with the least variance replaces it, so areas flatten into patches
 * while edges stay. Each window is (radius + 1) taps square; taps are spacing pixels apart.
 */
public class KuwaharaFilter extends BasicFilter {
	private final int radius;
	private final float spacing;

	public KuwaharaFilter(int radius, float spacing) {
		this.radius = radius;
		this.spacing = spacing;
	}

	@Override
	protected String getFragmentShader() {
		// The radius and spacing are written into the source as constants, so the loops have
		// constant bounds. One sweep over the square fills the four windows at once.
		return "precision highp float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform vec2 u_Size;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "const int R = " + radius + ";\n"
				+ "const float SPACING = " + spacing + ";\n"
				+ "const float N = " + (float) ((radius + 1) * (radius + 1)) + ";\n"
				+ "float variance(vec3 sum, vec3 squares) {\n"
				+ "  vec3 mean = sum / N;\n"
				+ "  vec3 v = abs(squares / N - mean * mean);\n"
				+ "  return v.r + v.g + v.b;\n"
				+ "}\n"
				+ "void main() {\n"
				+ "  vec2 px = SPACING / u_Size;\n"
				+ "  vec3 m0 = vec3(0.0), m1 = vec3(0.0), m2 = vec3(0.0), m3 = vec3(0.0);\n"
				+ "  vec3 s0 = vec3(0.0), s1 = vec3(0.0), s2 = vec3(0.0), s3 = vec3(0.0);\n"
				+ "  for (int i = -R; i <= R; i++) {\n"
				+ "    for (int j = -R; j <= R; j++) {\n"
				+ "      vec3 c = texture2D(u_Texture0, v_TexCoord + vec2(float(i), float(j)) * px).rgb;\n"
				+ "      vec3 cc = c * c;\n"
				+ "      if (i <= 0 && j <= 0) { m0 += c; s0 += cc; }\n"
				+ "      if (i >= 0 && j <= 0) { m1 += c; s1 += cc; }\n"
				+ "      if (i <= 0 && j >= 0) { m2 += c; s2 += cc; }\n"
				+ "      if (i >= 0 && j >= 0) { m3 += c; s3 += cc; }\n"
				+ "    }\n"
				+ "  }\n"
				+ "  vec3 result = m0;\n"
				+ "  float best = variance(m0, s0);\n"
				+ "  float v = variance(m1, s1);\n"
				+ "  if (v < best) { best = v; result = m1; }\n"
				+ "  v = variance(m2, s2);\n"
				+ "  if (v < best) { best = v; result = m2; }\n"
				+ "  v = variance(m3, s3);\n"
				+ "  if (v < best) { result = m3; }\n"
				+ "  gl_FragColor = vec4(result / N, 1.0);\n"
				+ "}\n";
	}
}
