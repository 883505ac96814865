/*
 * Part of a small working replacement for the image-processing library
 * (project.android.imageprocessing), written from the app's callers.
 */
package project.android.imageprocessing.filter.colour;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

/** Scales each channel's distance from mid grey: 1 leaves the picture as it is. */
public class ContrastFilter extends BasicFilter {
	private final float contrast;
	private int contrastHandle;

	public ContrastFilter(float contrast) {
		this.contrast = contrast;
	}

	@Override
	protected String getFragmentShader() {
		return "precision mediump float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform float u_Contrast;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "void main() {\n"
				+ "  vec4 c = texture2D(u_Texture0, v_TexCoord);\n"
				+ "  gl_FragColor = vec4(clamp((c.rgb - 0.5) * u_Contrast + 0.5, 0.0, 1.0), c.a);\n"
				+ "}\n";
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		contrastHandle = GLES20.glGetUniformLocation(programHandle, "u_Contrast");
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		GLES20.glUniform1f(contrastHandle, contrast);
	}
}
