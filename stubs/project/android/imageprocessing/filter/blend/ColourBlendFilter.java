/*
 * Part of a small working replacement for the image-processing library
 * (project.android.imageprocessing), written from the app's callers.
 */
package project.android.imageprocessing.filter.blend;

import project.android.imageprocessing.filter.MultiInputFilter;

/**
 * Colour blend of two inputs: the hue and saturation of the layer (slot 1) with the luminosity of
 * the base (slot 0). The base gives the size.
 */
public class ColourBlendFilter extends MultiInputFilter {
	public ColourBlendFilter() {
		super(2);
	}

	@Override
	protected String getFragmentShader() {
		// The layer's colour is shifted to the base's luminosity, then pulled back into range
		// about that luminosity so the hue survives.
		return "precision mediump float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform sampler2D u_Texture1;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "const vec3 W = vec3(0.3, 0.59, 0.11);\n"
				+ "void main() {\n"
				+ "  vec4 base = texture2D(u_Texture0, v_TexCoord);\n"
				+ "  vec4 layer = texture2D(u_Texture1, v_TexCoord);\n"
				+ "  float l = dot(base.rgb, W);\n"
				+ "  vec3 c = layer.rgb + (l - dot(layer.rgb, W));\n"
				+ "  float lo = min(min(c.r, c.g), c.b);\n"
				+ "  float hi = max(max(c.r, c.g), c.b);\n"
				+ "  if (lo < 0.0) c = l + (c - l) * l / (l - lo);\n"
				+ "  if (hi > 1.0) c = l + (c - l) * (1.0 - l) / (hi - l);\n"
				+ "  gl_FragColor = vec4(mix(base.rgb, c, layer.a), base.a);\n"
				+ "}\n";
	}
}
