/*
 * Part of a small working replacement for the image-processing library
 * (project.android.imageprocessing), written from the app's callers.
 */
package project.android.imageprocessing.filter.processing;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Bilateral contrast (the name is spelt as the callers spell it): an edge-preserving smoothing
 * over a square of the given radius in pixels, mixed with the original by amount. The callers
 * mostly pass a negative amount, which pushes the picture away from its smoothing and so raises
 * local contrast; a positive one smooths.
 */
public class BilateralCotrastFilter extends BasicFilter {
	private final float amount;
	private final int radius;
	private int amountHandle;

	public BilateralCotrastFilter(float amount, int radius) {
		this.amount = amount;
		this.radius = radius;
	}

	@Override
	protected String getFragmentShader() {
		// Each tap is weighted by its distance and by how far its colour is from the centre's, so
		// taps across an edge count little. The radius is written into the source as a constant.
		return "precision highp float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform vec2 u_Size;\n"
				+ "uniform float u_Amount;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "const int R = " + radius + ";\n"
				+ "const float TWO_SIGMA2 = " + (2f * radius * radius) + ";\n"
				+ "const float RANGE = 0.1;\n"
				+ "void main() {\n"
				+ "  vec2 px = 1.0 / u_Size;\n"
				+ "  vec4 c = texture2D(u_Texture0, v_TexCoord);\n"
				+ "  vec3 sum = vec3(0.0);\n"
				+ "  float norm = 0.0;\n"
				+ "  for (int i = -R; i <= R; i++) {\n"
				+ "    for (int j = -R; j <= R; j++) {\n"
				+ "      vec2 d = vec2(float(i), float(j));\n"
				+ "      vec3 s = texture2D(u_Texture0, v_TexCoord + d * px).rgb;\n"
				+ "      vec3 e = (s - c.rgb) / RANGE;\n"
				+ "      float w = exp(-dot(d, d) / TWO_SIGMA2 - 0.5 * dot(e, e));\n"
				+ "      sum += w * s;\n"
				+ "      norm += w;\n"
				+ "    }\n"
				+ "  }\n"
				+ "  gl_FragColor = vec4(clamp(mix(c.rgb, sum / norm, u_Amount), 0.0, 1.0), c.a);\n"
				+ "}\n";
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		amountHandle = GLES20.glGetUniformLocation(programHandle, "u_Amount");
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		GLES20.glUniform1f(amountHandle, amount);
	}
}
