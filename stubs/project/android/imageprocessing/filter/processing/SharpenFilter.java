/*
 * Part of a small working replacement for the image-processing library
 * (project.android.imageprocessing), written from the app's callers.
 */
package project.android.imageprocessing.filter.processing;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

/** Sharpens by amount: each pixel is pushed away from the mean of its four direct neighbours. */
public class SharpenFilter extends BasicFilter {
	private final float amount;
	private int amountHandle;

	public SharpenFilter(float amount) {
		this.amount = amount;
	}

	@Override
	protected String getFragmentShader() {
		return "precision highp float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform vec2 u_Size;\n"
				+ "uniform float u_Amount;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "void main() {\n"
				+ "  vec2 px = 1.0 / u_Size;\n"
				+ "  vec4 c = texture2D(u_Texture0, v_TexCoord);\n"
				+ "  vec3 n = texture2D(u_Texture0, v_TexCoord + vec2(px.x, 0.0)).rgb\n"
				+ "      + texture2D(u_Texture0, v_TexCoord - vec2(px.x, 0.0)).rgb\n"
				+ "      + texture2D(u_Texture0, v_TexCoord + vec2(0.0, px.y)).rgb\n"
				+ "      + texture2D(u_Texture0, v_TexCoord - vec2(0.0, px.y)).rgb;\n"
				+ "  gl_FragColor = vec4(clamp(c.rgb * (1.0 + 4.0 * u_Amount) - n * u_Amount, 0.0, 1.0), c.a);\n"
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
