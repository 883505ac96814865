/*
 * Part of a small working replacement for the image-processing library
 * (project.android.imageprocessing), written from the app's callers.
 */
package project.android.imageprocessing.filter.colour;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Turns every colour round the grey axis. The hue is the slider's raw value (0..62) in tenths of
 * a radian, so 62 is nearly a full turn; getHue gives back what setHue took.
 */
public class HueFilter extends BasicFilter {
	private float hue;
	private int hueHandle;

	public HueFilter(float hue) {
		this.hue = hue;
	}

	public void setHue(float hue) {
		this.hue = hue;
	}

	public float getHue() {
		return hue;
	}

	@Override
	protected String getFragmentShader() {
		// The chroma pair (I, Q) of YIQ is rotated; Y, the brightness, stays.
		return "precision mediump float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform float u_Hue;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "const mat3 TO_YIQ = mat3(0.299, 0.596, 0.211, 0.587, -0.274, -0.523, 0.114, -0.322, 0.312);\n"
				+ "const mat3 TO_RGB = mat3(1.0, 1.0, 1.0, 0.956, -0.272, -1.106, 0.621, -0.647, 1.703);\n"
				+ "void main() {\n"
				+ "  vec4 c = texture2D(u_Texture0, v_TexCoord);\n"
				+ "  vec3 yiq = TO_YIQ * c.rgb;\n"
				+ "  float s = sin(u_Hue);\n"
				+ "  float k = cos(u_Hue);\n"
				+ "  yiq.yz = vec2(k * yiq.y - s * yiq.z, s * yiq.y + k * yiq.z);\n"
				+ "  gl_FragColor = vec4(clamp(TO_RGB * yiq, 0.0, 1.0), c.a);\n"
				+ "}\n";
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		hueHandle = GLES20.glGetUniformLocation(programHandle, "u_Hue");
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		GLES20.glUniform1f(hueHandle, hue / 10f);
	}
}
