/*
 * Part of a small working replacement for the image-processing library
 * (project.android.imageprocessing), written from the app's callers.
 */
package project.android.imageprocessing.filter.processing;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Edge-preserving blur over a 7x7 pixel square: each tap's weight falls with its distance and
 * with its colour difference from the centre times distanceNormalization, so a larger value
 * keeps edges sharper.
 */
public class BilateralBlurFilter extends BasicFilter {
	private final float distanceNormalization;
	private int normalizationHandle;

	public BilateralBlurFilter(float distanceNormalization) {
		this.distanceNormalization = distanceNormalization;
	}

	@Override
	protected String getFragmentShader() {
		return "precision highp float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform vec2 u_Size;\n"
				+ "uniform float u_Normalization;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "const float TWO_SIGMA2 = 8.0;\n"
				+ "void main() {\n"
				+ "  vec2 px = 1.0 / u_Size;\n"
				+ "  vec4 c = texture2D(u_Texture0, v_TexCoord);\n"
				+ "  vec3 sum = vec3(0.0);\n"
				+ "  float norm = 0.0;\n"
				+ "  for (int i = -3; i <= 3; i++) {\n"
				+ "    for (int j = -3; j <= 3; j++) {\n"
				+ "      vec2 d = vec2(float(i), float(j));\n"
				+ "      vec3 s = texture2D(u_Texture0, v_TexCoord + d * px).rgb;\n"
				+ "      float e = distance(s, c.rgb) * u_Normalization;\n"
				+ "      float w = exp(-dot(d, d) / TWO_SIGMA2 - e * e);\n"
				+ "      sum += w * s;\n"
				+ "      norm += w;\n"
				+ "    }\n"
				+ "  }\n"
				+ "  gl_FragColor = vec4(sum / norm, c.a);\n"
				+ "}\n";
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		normalizationHandle = GLES20.glGetUniformLocation(programHandle, "u_Normalization");
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		GLES20.glUniform1f(normalizationHandle, distanceNormalization);
	}
}
