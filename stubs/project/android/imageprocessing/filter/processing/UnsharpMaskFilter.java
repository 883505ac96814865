/*
 * Part of a small working replacement for the image-processing library
 * (project.android.imageprocessing), written from the app's callers.
 */
package project.android.imageprocessing.filter.processing;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Unsharp mask: the detail (the picture less its Gaussian blur of the given radius in pixels) is
 * added back times intensity, only where the detail's luminance is at least threshold.
 */
public class UnsharpMaskFilter extends BasicFilter {
	private final int radius;
	private final float intensity;
	private final float threshold;
	private int intensityHandle;
	private int thresholdHandle;

	public UnsharpMaskFilter(int radius, float intensity) {
		this(radius, intensity, 0f);
	}

	public UnsharpMaskFilter(int radius, float intensity, float threshold) {
		this.radius = radius;
		this.intensity = intensity;
		this.threshold = threshold;
	}

	@Override
	protected String getFragmentShader() {
		// The radius is written into the source as a constant, so the loops have constant bounds.
		return "precision highp float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform vec2 u_Size;\n"
				+ "uniform float u_Intensity;\n"
				+ "uniform float u_Threshold;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "const int R = " + radius + ";\n"
				+ "const float TWO_SIGMA2 = " + (2f * radius * radius) + ";\n"
				+ "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n"
				+ "void main() {\n"
				+ "  vec2 px = 1.0 / u_Size;\n"
				+ "  vec4 c = texture2D(u_Texture0, v_TexCoord);\n"
				+ "  vec3 sum = vec3(0.0);\n"
				+ "  float norm = 0.0;\n"
				+ "  for (int i = -R; i <= R; i++) {\n"
				+ "    for (int j = -R; j <= R; j++) {\n"
				+ "      vec2 d = vec2(float(i), float(j));\n"
				+ "      float w = exp(-dot(d, d) / TWO_SIGMA2);\n"
				+ "      sum += w * texture2D(u_Texture0, v_TexCoord + d * px).rgb;\n"
				+ "      norm += w;\n"
				+ "    }\n"
				+ "  }\n"
				+ "  vec3 detail = c.rgb - sum / norm;\n"
				+ "  float mask = step(u_Threshold, abs(dot(detail, W)));\n"
				+ "  gl_FragColor = vec4(clamp(c.rgb + u_Intensity * mask * detail, 0.0, 1.0), c.a);\n"
				+ "}\n";
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		intensityHandle = GLES20.glGetUniformLocation(programHandle, "u_Intensity");
		thresholdHandle = GLES20.glGetUniformLocation(programHandle, "u_Threshold");
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		GLES20.glUniform1f(intensityHandle, intensity);
		GLES20.glUniform1f(thresholdHandle, threshold);
	}
}
