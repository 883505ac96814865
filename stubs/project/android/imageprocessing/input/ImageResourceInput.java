/*
 * Part of a small working replacement for the image-processing library
 * (project.android.imageprocessing), written from the app's callers.
 */
package project.android.imageprocessing.input;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import project.android.imageprocessing.helper.ImageHelper;

/** A still picture as the pipeline's input, uploaded on the GL thread and drawn at its own size. */
public class ImageResourceInput extends GLTextureOutputRenderer {
	private final Bitmap bitmap;

	/** Pictures larger than maxSize on their longer side are scaled down to it. */
	public ImageResourceInput(GLSurfaceView view, Bitmap bitmap, int maxSize) {
		float scale = Math.min(1f, (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		this.bitmap = scale < 1f ? Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true) : bitmap;
		// Bitmap rows run top down, GL textures bottom up.
		textureVertices = texCoords(true);
		setRenderSize(this.bitmap.getWidth(), this.bitmap.getHeight());
		markAsDirty();
		view.requestRender();
	}

	@Override
	protected void initWithGLContext() {
		super.initWithGLContext();
		texture_in = ImageHelper.bitmapToTexture(bitmap);
	}

	@Override
	public void destroy() {
		super.destroy();
		if (texture_in != 0) {
			GLES20.glDeleteTextures(1, new int[]{texture_in}, 0);
			texture_in = 0;
		}
	}
}
