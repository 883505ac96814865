package output;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import fenredor.camart.cartoon.CameraActivity;

import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.output.BitmapOutput;
import project.android.imageprocessing.output.GLTextureInputRenderer;

/** Idle until save2media; then the next frame becomes the photo, handed to CameraActivity.onPhotoTaken. */
public class OnDemandJPGFileEndpoint extends GLTextureOutputRenderer implements GLTextureInputRenderer {
	private final CameraActivity activity;
	/**
	 * degrees is written before pending. The volatile write of pending therefore makes the angle
	 * visible to the GL thread that reads pending.
	 */
	private volatile boolean pending;
	private int degrees;

	public OnDemandJPGFileEndpoint(CameraActivity activity) {
		this.activity = activity;
		// Drawn upside down, so the pixels read back top down as a Bitmap holds them.
		textureVertices = texCoords(true);
	}

	/** The next frame is saved, turned by degrees to follow the device. */
	public void save2media(int degrees) {
		this.degrees = degrees;
		pending = true;
	}

	@Override
	public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
		// Frames before save2media are ignored without drawing.
		if (pending) {
			texture_in = texture;
			setWidth(source.getWidth());
			setHeight(source.getHeight());
			onDrawFrame();
		}
	}

	@Override
	protected void drawFrame() {
		// Without a framebuffer nothing is read and pending stays set, so a later frame makes the
		// photo.
		if (frameBuffer == null) {
			return;
		}
		super.drawFrame();
		// Cleared only after a successful draw, so exactly one frame is saved per save2media.
		pending = false;
		Bitmap frame = BitmapOutput.readPixels(frameBuffer[0], getWidth(), getHeight());
		Matrix turn = new Matrix();
		turn.postRotate(degrees);
		// With 90 or 270 degrees, width and height swap. The filter flag smooths the turned
		// pixels.
		final Bitmap photo = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), turn, true);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.onPhotoTaken(photo);
			}
		});
	}
}
