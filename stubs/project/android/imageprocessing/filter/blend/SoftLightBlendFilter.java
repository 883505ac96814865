/*
 * Part of a small working replacement for the image-processing library
 * (project.android.imageprocessing), written from the app's callers.
 */
package project.android.imageprocessing.filter.blend;

import project.android.imageprocessing.filter.MultiInputFilter;

/**
 * Soft light of two inputs: the layer (slot 1) lightens the base (slot 0) where it is light and
 * darkens it where it is dark, gently; a mid-grey layer leaves the base as it is. The base gives
 * the size.
 */
public class SoftLightBlendFilter extends MultiInputFilter {
	public SoftLightBlendFilter() {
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
				+ "  vec3 c = (1.0 - 2.0 * layer.rgb) * base.rgb * base.rgb + 2.0 * layer.rgb * base.rgb;\n"
				+ "  gl_FragColor = vec4(mix(base.rgb, c, layer.a), base.a);\n"
				+ "}\n";
	}
}
