/*
 * Part of a small working replacement for the image-processing library
 * (project.android.imageprocessing), written from the app's callers.
 */
package project.android.imageprocessing.output;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

/** Reads every frame it receives into a bitmap of the frame's size and hands it to its callback. */
public class BitmapOutput extends GLTextureOutputRenderer implements GLTextureInputRenderer {
	public interface BitmapOutputCallback {
		void bitmapCreated(Bitmap bitmap);
	}

	private final BitmapOutputCallback callback;

	public BitmapOutput(BitmapOutputCallback callback) {
		this.callback = callback;
		// Drawn upside down, so glReadPixels returns the rows top down as a Bitmap holds them.
		textureVertices = texCoords(true);
	}

	@Override
	public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
		texture_in = texture;
		setWidth(source.getWidth());
		setHeight(source.getHeight());
		onDrawFrame();
	}

	@Override
	protected void drawFrame() {
		if (frameBuffer == null) {
			return;
		}
		super.drawFrame();
		callback.bitmapCreated(readPixels(frameBuffer[0], getWidth(), getHeight()));
	}

	/** The framebuffer's pixels as an ARGB_8888 bitmap (RGBA bytes, as the bitmap stores them). */
	public static Bitmap readPixels(int frameBuffer, int width, int height) {
		ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
		GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		pixels.position(0);
		bitmap.copyPixelsFromBuffer(pixels);
		return bitmap;
	}
}
