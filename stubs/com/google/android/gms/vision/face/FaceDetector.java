/*
 * Plain stand-in for Google Play services' vision FaceDetector, a service not rebuilt here. It
 * hands detection on to android.media.FaceDetector: the frame is turned upright by its rotation,
 * drawn into an RGB_565 bitmap of even width (as that API needs), and each face found is
 * reported as a box 2 eye distances wide and high around the eyes' midpoint.
 */
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

public class FaceDetector {
	public static final int NO_CLASSIFICATIONS = 0;
	public static final int NO_LANDMARKS = 0;
	public static final int FAST_MODE = 0;

	// the callers use at most three faces
	private static final int MAX_FACES = 3;

	private final int maxFaces;

	private FaceDetector(int maxFaces) {
		this.maxFaces = maxFaces;
	}

	public SparseArray<Face> detect(Frame frame) {
		SparseArray<Face> result = new SparseArray<Face>();
		Bitmap bitmap = frame.getBitmap();
		if (bitmap == null) {
			return result;
		}
		if (frame.getRotation() != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(frame.getRotation() * 90);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		int width = bitmap.getWidth() & ~1;
		int height = bitmap.getHeight();
		if (width == 0 || height == 0) {
			return result;
		}
		Bitmap rgb565 = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		new Canvas(rgb565).drawBitmap(bitmap, 0, 0, null);

		android.media.FaceDetector.Face[] found = new android.media.FaceDetector.Face[maxFaces];
		int count = new android.media.FaceDetector(width, height, maxFaces).findFaces(rgb565, found);
		for (int i = 0; i < count; i++) {
			PointF mid = new PointF();
			found[i].getMidPoint(mid);
			float eyes = found[i].eyesDistance();
			// Keys here run 0..count-1 on every call, so they repeat across frames, while the real
			// detector keys each face by its id.
			result.put(i, new Face(new PointF(mid.x - eyes, mid.y - eyes), 2 * eyes, 2 * eyes));
		}
		return result;
	}

	public void release() {
	}

	public static class Builder {
		private boolean prominentFaceOnly = false;

		public Builder(Context context) {
		}

		// classification, landmarks, mode and tracking have no counterpart in android.media.FaceDetector
		public Builder setClassificationType(int classificationType) {
			return this;
		}

		public Builder setLandmarkType(int landmarkType) {
			return this;
		}

		public Builder setMode(int mode) {
			return this;
		}

		public Builder setTrackingEnabled(boolean tracking) {
			return this;
		}

		public Builder setProminentFaceOnly(boolean prominentFaceOnly) {
			this.prominentFaceOnly = prominentFaceOnly;
			return this;
		}

		public FaceDetector build() {
			return new FaceDetector(prominentFaceOnly ? 1 : MAX_FACES);
		}
	}
}
