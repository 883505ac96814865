/*
 * Lets at most one frame through every half second, and none while the previous detection is still
 * running. It redraws that frame into its own framebuffer and reads it back as a bitmap. It then
 * runs the face detector on a new thread, which hands the converted boxes to the activity and
 * afterwards clears the busy flag.
 */
package output;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import fenredor.camart.cartoon.VideoActivity;

import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.output.BitmapOutput;
import project.android.imageprocessing.output.GLTextureInputRenderer;

/**
 * Now and then reads a frame, finds faces in it on a worker thread, and hands at most three boxes
 * to VideoActivity.facesDetected, as fractions of the frame with y growing upward.
 */
public class VisionEndpoint extends GLTextureOutputRenderer implements GLTextureInputRenderer {
	private static final long INTERVAL_MS = 500;

	private final VideoActivity activity;
	private final FaceDetector detector;
	private volatile boolean busy;
	/**
	 * Starts one interval back, so the first frame passes the check at any uptime: with now 0, 0 -
	 * (-500) = 500.
	 */
	private long lastFrame = -INTERVAL_MS;

	public VisionEndpoint(VideoActivity activity) {
		this.activity = activity;
		detector = new FaceDetector.Builder(activity)
				.setClassificationType(FaceDetector.NO_CLASSIFICATIONS)
				.setLandmarkType(FaceDetector.NO_LANDMARKS)
				.setProminentFaceOnly(false)
				.setTrackingEnabled(false)
				.build();
		textureVertices = texCoords(true);
	}

	@Override
	public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
		long now = SystemClock.uptimeMillis();
		if (!busy && now - lastFrame >= INTERVAL_MS) {
			lastFrame = now;
			texture_in = texture;
			setWidth(source.getWidth());
			setHeight(source.getHeight());
			onDrawFrame();
		}
	}

	@Override
	protected void drawFrame() {
		if (frameBuffer == null) {
			return;
		}
		super.drawFrame();
		final Bitmap frame = BitmapOutput.readPixels(frameBuffer[0], getWidth(), getHeight());
		// Set here on the GL thread and cleared only by the worker, so frames that arrive in
		// between are skipped.
		busy = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				activity.facesDetected(boxes(detector.detect(new Frame.Builder().setBitmap(frame).build()),
						frame.getWidth(), frame.getHeight()));
				busy = false;
			}
		}).start();
	}

	static float[][] boxes(SparseArray<Face> faces, float width, float height) {
		// Three slots: faces past the third are dropped, and unused slots stay null. Example: a
		// face at (20, 10) of 40 by 60 in a 200 by 100 frame gives left 0.1, bottom 1 - 70/100 =
		// 0.3, right 0.3, top 1 - 10/100 = 0.9.
		float[][] boxes = new float[3][];
		for (int i = 0; i < Math.min(faces.size(), 3); i++) {
			Face face = faces.valueAt(i);
			float left = face.getPosition().x;
			float top = face.getPosition().y;
			boxes[i] = new float[]{left / width, 1 - (top + face.getHeight()) / height,
					(left + face.getWidth()) / width, 1 - top / height};
		}
		return boxes;
	}
}
