/*
 * Part of a small working replacement for the image-processing library
 * (project.android.imageprocessing), written from the app's callers.
 */
package project.android.imageprocessing.filter.colour;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Tints the picture's grey with one colour (an overlay: dark greys go towards black, light ones
 * towards white, mid grey takes the colour), mixed with the original by intensity (0..1).
 */
public class MonochromeFilter extends BasicFilter {
	private final float[] colour = new float[3];
	private final float intensity;
	private int colourHandle;
	private int intensityHandle;

	/** colour holds r, g, b in 0..1. */
	public MonochromeFilter(float[] colour, float intensity) {
		setColorls(colour[0], colour[1], colour[2]);
		this.intensity = intensity;
	}

	public void setColorls(float r, float g, float b) {
		colour[0] = r;
		colour[1] = g;
		colour[2] = b;
	}

	@Override
	protected String getFragmentShader() {
		return "precision mediump float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform vec3 u_Colour;\n"
				+ "uniform float u_Intensity;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n"
				+ "void main() {\n"
				+ "  vec4 c = texture2D(u_Texture0, v_TexCoord);\n"
				+ "  float l = dot(c.rgb, W);\n"
				+ "  vec3 tint = l < 0.5 ? 2.0 * l * u_Colour : 1.0 - 2.0 * (1.0 - l) * (1.0 - u_Colour);\n"
				+ "  gl_FragColor = vec4(mix(c.rgb, tint, u_Intensity), c.a);\n"
				+ "}\n";
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		colourHandle = GLES20.glGetUniformLocation(programHandle, "u_Colour");
		intensityHandle = GLES20.glGetUniformLocation(programHandle, "u_Intensity");
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		GLES20.glUniform3f(colourHandle, colour[0], colour[1], colour[2]);
		GLES20.glUniform1f(intensityHandle, intensity);
	}
}
