package filters.pro.mono;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Grey unsharp mask that only darkens: the luminance is compared with that of a box blur of the
 * given radius, and where it is darker by more than the threshold all three channels are lowered
 * by the difference times the intensity, so the hue is kept.
 */
public class DarkMaskFilter extends BasicFilter {

	private static final String UNIFORM_INTENSITY = "u_Intensity";
	private int intensityHandle;
	private float intensity;

	private static final String UNIFORM_THRESHOLD = "u_Threshold";
	private int thresholdHandle;
	private float threshold;

	private float radius;

	/**
	 * radius is written into the shader as the loop bound, in pixels.
	 */
	public DarkMaskFilter(int radius, float intensity, float threshold){
		super();
		this.radius = radius;
		this.intensity = intensity;
		this.threshold = threshold;
	}

	@Override
	protected String getFragmentShader(){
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
				"   const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
				"   float blur = 0.0;\n" +
				"   for (float x = -radius; x <= radius; x += 1.0)\n" +
				"       for (float y = -radius; y <= radius; y += 1.0)\n" +
				"           blur += dot(texture2D(u_Texture0, v_TexCoord + vec2(x, y) * step).rgb, W);\n" +
				"   blur /= (2.0 * radius + 1.0) * (2.0 * radius + 1.0);\n" +
				"   float dark = min(dot(color.rgb, W) - blur + u_Threshold, 0.0);\n" +
				"   gl_FragColor = vec4(clamp(color.rgb + vec3(dark * u_Intensity), 0.0, 1.0), color.a);\n" +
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
