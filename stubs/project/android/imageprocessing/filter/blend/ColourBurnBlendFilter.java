/*
 * Part of a small working replacement for the image-processing library
 * (project.android.imageprocessing), written from the app's callers.
 */
package project.android.imageprocessing.filter.blend;

import project.android.imageprocessing.filter.MultiInputFilter;

/**
 * Colour burn of two inputs: the base (slot 0) is darkened by the layer (slot 1), the more the
 * darker the layer; a white layer leaves the base as it is. The base gives the size.
 */
public class ColourBurnBlendFilter extends MultiInputFilter {
	public ColourBurnBlendFilter() {
		super(2);
	}

	@Override
	protected String getFragmentShader() {
		return "precision mediump float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform sampler2D u_Texture1;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "void main() {\n"
				+ "  vec4 base = texture2D(u_Texture0, v_TexCoord);\n"
				+ "  vec4 layer = texture2D(u_Texture1, v_TexCoord);\n"
				+ "  vec3 c = 1.0 - min(vec3(1.0), (1.0 - base.rgb) / max(layer.rgb, 0.001));\n"
				+ "  gl_FragColor = vec4(mix(base.rgb, c, layer.a), base.a);\n"
				+ "}\n";
	}
}
