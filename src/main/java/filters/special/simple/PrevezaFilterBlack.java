package filters.special.simple;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Last pass of PrevezaFilter: grey below 0.15 becomes black, grey up to 0.25 fades into the input
 * colour, lighter pixels keep it.
 */
public class PrevezaFilterBlack extends BasicFilter {

	/**
	 * smoothstep gives 0 at or below 0.15 and 1 at or above 0.25; grey 0.2 keeps half the colour.
	 * Alpha is always 1.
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
				"   gl_FragColor = vec4(color.rgb * smoothstep(0.15, 0.25, gray), 1.0);\n" +
				"}\n";
	}
}
