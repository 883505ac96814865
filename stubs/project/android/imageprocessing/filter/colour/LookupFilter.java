/*
 * Part of a small working replacement for the image-processing library
 * (project.android.imageprocessing), written from the app's callers.
 */
package project.android.imageprocessing.filter.colour;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import fenredor.camart.cartoon.utils.TextureCache;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.helper.ImageHelper;

/**
 * Maps each colour through a 512x512 lookup image of 8x8 tiles of 64x64: blue level b (0..63)
 * picks the tile at column b%8, row b/8 (row 0 at the top, uploaded at t = 0); inside a tile x is
 * red and y is green. The two tiles round the blue value are mixed.
 */
public class LookupFilter extends BasicFilter {
	private final Bitmap lut;
	private int lutTexture;
	private int lutHandle;

	public LookupFilter(Context context, int drawable) {
		lut = TextureCache.getCache().getBitmapFromMemCache(context, drawable, Bitmap.Config.ARGB_8888);
	}

	@Override
	protected String getFragmentShader() {
		return "precision highp float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform sampler2D u_Texture1;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "vec3 tile(float b, vec2 rg) {\n"
				+ "  vec2 cell = vec2(mod(b, 8.0), floor(b / 8.0));\n"
				+ "  vec2 t = (cell * 64.0 + 0.5 + rg * 63.0) / 512.0;\n"
				+ "  return texture2D(u_Texture1, t).rgb;\n"
				+ "}\n"
				+ "void main() {\n"
				+ "  vec4 c = clamp(texture2D(u_Texture0, v_TexCoord), 0.0, 1.0);\n"
				+ "  float b = c.b * 63.0;\n"
				+ "  vec3 low = tile(floor(b), c.rg);\n"
				+ "  vec3 high = tile(min(floor(b) + 1.0, 63.0), c.rg);\n"
				+ "  gl_FragColor = vec4(mix(low, high, fract(b)), c.a);\n"
				+ "}\n";
	}

	@Override
	protected void initWithGLContext() {
		super.initWithGLContext();
		// Uploaded here, on the GL thread, at the first frame and again after destroy.
		lutTexture = ImageHelper.bitmapToTexture(lut);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		lutHandle = GLES20.glGetUniformLocation(programHandle, "u_Texture1");
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutTexture);
		GLES20.glUniform1i(lutHandle, 1);
	}

	@Override
	public void destroy() {
		super.destroy();
		if (lutTexture != 0) {
			GLES20.glDeleteTextures(1, new int[]{lutTexture}, 0);
			lutTexture = 0;
		}
	}
}
