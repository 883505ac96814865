/*
 * Part of a small working replacement for the image-processing library
 * (project.android.imageprocessing), written from the app's callers.
 */
package project.android.imageprocessing.filter.colour;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

/** Moves each colour towards (below 1) or away from (above 1) its own grey; 0 is grey, 1 unchanged. */
public class SaturationFilter extends BasicFilter {
	private final float saturation;
	private int saturationHandle;

	public SaturationFilter(float saturation) {
		this.saturation = saturation;
	}

	@Override
	protected String getFragmentShader() {
		return "precision mediump float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform float u_Saturation;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n"
				+ "void main() {\n"
				+ "  vec4 c = texture2D(u_Texture0, v_TexCoord);\n"
				+ "  vec3 grey = vec3(dot(c.rgb, W));\n"
				+ "  gl_FragColor = vec4(clamp(mix(grey, c.rgb, u_Saturation), 0.0, 1.0), c.a);\n"
				+ "}\n";
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		saturationHandle = GLES20.glGetUniformLocation(programHandle, "u_Saturation");
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		GLES20.glUniform1f(saturationHandle, saturation);
	}
}
