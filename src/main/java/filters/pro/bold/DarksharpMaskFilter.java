package filters.pro.bold;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Unsharp mask that only darkens: each channel is compared with a box blur of the given radius,
 * and where it is darker than the blur by more than the threshold the difference is added back,
 * times the intensity. Lighter-than-blur detail is left as it is.
 */
public class DarksharpMaskFilter extends BasicFilter {

	private static final String UNIFORM_INTENSITY = "u_Intensity";
	private int intensityHandle;
	private float intensity;

	private static final String UNIFORM_THRESHOLD = "u_Threshold";
	private int thresholdHandle;
	private float threshold;

	/**
	 * Stored as float so the shader text reads, for example, 2.0. A bare 2 would not compile as a
	 * const float in GLSL ES.
	 */
	protected float radius;

	/**
	 * radius is written into the shader as the loop bound, in pixels.
	 */
	public DarksharpMaskFilter(int radius, float intensity, float threshold){
		super();
		this.radius = radius;
		this.intensity = intensity;
		this.threshold = threshold;
	}

	@Override
	protected String getFragmentShader(){
		// The loop bound must be a constant in GLSL ES 2.0, hence radius written in rather than a
		// uniform. Each pixel makes (2r+1)^2 reads: radius 2 gives 25. For example, colour 0.3,
		// blur 0.5 and threshold 0.04 give -0.16; with intensity 2, 0.3 - 0.32 clamps to 0.
		return "precision highp float;\n" +
				"uniform sampler2D u_Texture0;\n" +
				"varying vec2 v_TexCoord;\n" +
				"uniform vec2 u_Size;\n" +
				"uniform float u_Intensity;\n" +
				"uniform float u_Threshold;\n" +
				"const float radius = " + radius + ";\n" +
				"void main()\n" +
				"{\n" +
				"   vec4 color = texture2D(u_Texture0, v_TexCoord);\n" +
				"   vec2 step = 1.0 / u_Size;\n" +
				"   vec3 blur = vec3(0.0);\n" +
				"   for (float x = -radius; x <= radius; x += 1.0)\n" +
				"       for (float y = -radius; y <= radius; y += 1.0)\n" +
				"           blur += texture2D(u_Texture0, v_TexCoord + vec2(x, y) * step).rgb;\n" +
				"   blur /= (2.0 * radius + 1.0) * (2.0 * radius + 1.0);\n" +
				"   vec3 dark = min(color.rgb - blur + u_Threshold, 0.0);\n" +
				"   gl_FragColor = vec4(clamp(color.rgb + dark * u_Intensity, 0.0, 1.0), color.a);\n" +
				"}\n";
	}

	@Override
	protected void initShaderHandles()
	{
		super.initShaderHandles();
		intensityHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_INTENSITY);
		thresholdHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_THRESHOLD);
	}

	@Override
	protected void passShaderValues()
	{
		super.passShaderValues();
		GLES20.glUniform1f(intensityHandle, intensity);
		GLES20.glUniform1f(thresholdHandle, threshold);
	}
}
