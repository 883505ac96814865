package filters.special.toon;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Four-band toon shading in colour: the grey level is quantised to four bands and the colour is
 * scaled to its band's level, keeping the hue; the darkest band is black.
 */
public class FourFilterToon extends BasicFilter {

	/**
	 * Scaling by level / grey brings the luminance to the band's level: grey 0.6 takes 0.65, a
	 * factor of about 1.08. max(grey, 0.001) keeps black from dividing by zero; clamping a channel
	 * above 1 can shift the hue.
	 */
	@Override
	protected String getFragmentShader(){
		return "precision mediump float;\n" +
				"uniform sampler2D u_Texture0;\n" +
				"varying vec2 v_TexCoord;\n" +
				"const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
				"void main()\n" +
				"{\n" +
				"   vec4 color = texture2D(u_Texture0, v_TexCoord);\n" +
				"   float gray = dot(color.rgb, W);\n" +
				"   float level;\n" +
				"   if (gray > 0.75)\n" +
				"   level = 0.9;\n" +
				"   else if (gray > 0.50)\n" +
				"   level = 0.65;\n" +
				"   else if (gray > 0.25)\n" +
				"   level = 0.4;\n" +
				"   else\n" +
				"   level = 0.0;\n" +
				"   gl_FragColor = vec4(clamp(color.rgb * level / max(gray, 0.001), 0.0, 1.0), 1.0);\n" +
				"}\n";
	}
}
