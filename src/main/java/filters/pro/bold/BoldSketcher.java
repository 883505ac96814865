/*
 * Runs a 3x3 Sobel operator on luminance in a fragment shader and darkens each pixel's colour by
 * the weighted edge strength, keeping alpha. The weight is fixed at construction. Its uniform
 * location is looked up after the program exists, and passShaderValues sends it on every call.
 */
package filters.pro.bold;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Draws bold dark outlines over the colour image: the Sobel edge strength of the grey level,
 * times the given weight, darkens the pixel, up to black.
 */
public class BoldSketcher extends BasicFilter {

	private static final String UNIFORM_WEIGHT = "u_Weight";
	private int weightHandle;
	private float weight;

	public BoldSketcher(float value){
		super();
		weight = value;
	}

	@Override
	protected String getFragmentShader(){
		// Example: a sharp step from grey 0 on the left to 1 on the right gives h = 4 and v = 0.
		// With weight 4 the edge is 16, clamped to 1, so the pixel turns black, while flat areas
		// give 0 and keep their colour.
		return "precision mediump float;\n" +
				"uniform sampler2D u_Texture0;\n" +
				"varying vec2 v_TexCoord;\n" +
				"uniform vec2 u_Size;\n" +
				"uniform float u_Weight;\n" +
				"const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
				"float gray(vec2 offset)\n" +
				"{\n" +
				"   return dot(texture2D(u_Texture0, v_TexCoord + offset / u_Size).rgb, W);\n" +
				"}\n" +
				"void main()\n" +
				"{\n" +
				"   vec4 color = texture2D(u_Texture0, v_TexCoord);\n" +
				"   float tl = gray(vec2(-1.0, -1.0));\n" +
				"   float t = gray(vec2(0.0, -1.0));\n" +
				"   float tr = gray(vec2(1.0, -1.0));\n" +
				"   float l = gray(vec2(-1.0, 0.0));\n" +
				"   float r = gray(vec2(1.0, 0.0));\n" +
				"   float bl = gray(vec2(-1.0, 1.0));\n" +
				"   float b = gray(vec2(0.0, 1.0));\n" +
				"   float br = gray(vec2(1.0, 1.0));\n" +
				"   float h = (tr + 2.0 * r + br) - (tl + 2.0 * l + bl);\n" +
				"   float v = (bl + 2.0 * b + br) - (tl + 2.0 * t + tr);\n" +
				"   float edge = clamp(length(vec2(h, v)) * u_Weight, 0.0, 1.0);\n" +
				"   gl_FragColor = vec4(color.rgb * (1.0 - edge), color.a);\n" +
				"}\n";
	}

	@Override
	protected void initShaderHandles()
	{
		super.initShaderHandles();
		// Comes after super so that programHandle refers to the built program.
		weightHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_WEIGHT);
	}

	@Override
	protected void passShaderValues()
	{
		super.passShaderValues();
		GLES20.glUniform1f(weightHandle, weight);
	}
}
