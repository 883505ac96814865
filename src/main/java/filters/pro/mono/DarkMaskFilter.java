package filters.pro.mono;

import filters.pro.bold.DarksharpMaskFilter;

/**
 * Grey unsharp mask that only darkens: the luminance is compared with that of a box blur of the
 * given radius, and where it is darker by more than the threshold all three channels are lowered
 * by the difference times the intensity, so the hue is kept.
 */
public class DarkMaskFilter extends DarksharpMaskFilter {

	public DarkMaskFilter(int radius, float intensity, float threshold){
		super(radius, intensity, threshold);
	}

	/**
	 * radius becomes a shader constant, and each pixel reads (2r+1)² texels, so radius 2 means 25
	 * lookups. Example: luminance 0.30 against a blur of 0.50 with threshold 0.05 gives -0.15;
	 * intensity 2 lowers each channel by 0.30.
	 */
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
}
