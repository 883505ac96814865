/*
 * Part of a small working replacement for the image-processing library
 * (project.android.imageprocessing), written from the app's callers.
 */
package project.android.imageprocessing.filter.effect;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Cartoon look in one pass: the colour is smoothed over its 3x3 neighbours (blurSize is how far
 * the neighbours are, in pixels), cut to a few levels per channel, and drawn black where the
 * Sobel edge strength of the luminance passes threshold.
 */
public class SmoothToonFilter extends BasicFilter {
	private final float blurSize;
	private final float threshold;
	private float levels;
	private int blurSizeHandle;
	private int thresholdHandle;
	private int levelsHandle;

	public SmoothToonFilter(float blurSize, float threshold, float levels) {
		this.blurSize = blurSize;
		this.threshold = threshold;
		this.levels = levels;
	}

	public void setLevels(float levels) {
		this.levels = levels;
	}

	@Override
	protected String getFragmentShader() {
		return "precision highp float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform vec2 u_Size;\n"
				+ "uniform float u_BlurSize;\n"
				+ "uniform float u_Threshold;\n"
				+ "uniform float u_Levels;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n"
				+ "void main() {\n"
				+ "  vec2 px = 1.0 / u_Size;\n"
				+ "  vec3 sum = vec3(0.0);\n"
				+ "  for (int i = -1; i <= 1; i++) {\n"
				+ "    for (int j = -1; j <= 1; j++) {\n"
				+ "      sum += texture2D(u_Texture0, v_TexCoord + vec2(float(i), float(j)) * px * u_BlurSize).rgb;\n"
				+ "    }\n"
				+ "  }\n"
				+ "  float tl = dot(texture2D(u_Texture0, v_TexCoord + vec2(-1.0, 1.0) * px).rgb, W);\n"
				+ "  float t = dot(texture2D(u_Texture0, v_TexCoord + vec2(0.0, 1.0) * px).rgb, W);\n"
				+ "  float tr = dot(texture2D(u_Texture0, v_TexCoord + vec2(1.0, 1.0) * px).rgb, W);\n"
				+ "  float l = dot(texture2D(u_Texture0, v_TexCoord + vec2(-1.0, 0.0) * px).rgb, W);\n"
				+ "  float r = dot(texture2D(u_Texture0, v_TexCoord + vec2(1.0, 0.0) * px).rgb, W);\n"
				+ "  float bl = dot(texture2D(u_Texture0, v_TexCoord + vec2(-1.0, -1.0) * px).rgb, W);\n"
				+ "  float b = dot(texture2D(u_Texture0, v_TexCoord + vec2(0.0, -1.0) * px).rgb, W);\n"
				+ "  float br = dot(texture2D(u_Texture0, v_TexCoord + vec2(1.0, -1.0) * px).rgb, W);\n"
				+ "  float gx = (tr + 2.0 * r + br) - (tl + 2.0 * l + bl);\n"
				+ "  float gy = (tl + 2.0 * t + tr) - (bl + 2.0 * b + br);\n"
				+ "  float edge = step(u_Threshold, length(vec2(gx, gy)));\n"
				+ "  vec3 c = floor(sum / 9.0 * u_Levels + 0.5) / u_Levels;\n"
				+ "  gl_FragColor = vec4(c * (1.0 - edge), 1.0);\n"
				+ "}\n";
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		blurSizeHandle = GLES20.glGetUniformLocation(programHandle, "u_BlurSize");
		thresholdHandle = GLES20.glGetUniformLocation(programHandle, "u_Threshold");
		levelsHandle = GLES20.glGetUniformLocation(programHandle, "u_Levels");
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		GLES20.glUniform1f(blurSizeHandle, blurSize);
		GLES20.glUniform1f(thresholdHandle, threshold);
		GLES20.glUniform1f(levelsHandle, levels);
	}
}
