/*
 * Plain stand-in for Google Play services' vision Frame, a service not rebuilt here: an image
 * (a bitmap, or NV21 data) with its id, time and rotation (Surface.ROTATION_x), for the face
 * detection stand-in.
 */
package com.google.android.gms.vision;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class Frame {
	private Bitmap bitmap;
	private ByteBuffer data;
	private int width, height, format;
	private int id;
	private long timestampMillis;
	private int rotation;

	private Frame() {
	}

	/**
	 * The image as a bitmap; image data goes through YuvImage and JPEG.
	 */
	public Bitmap getBitmap() {
		// Image data gives a converted bitmap here, while the real Frame's getBitmap returns null
		// unless setBitmap was used.
		if (bitmap != null || data == null) {
			return bitmap;
		}
		byte[] bytes;
		if (data.hasArray() && data.arrayOffset() == 0) {
			bytes = data.array();
		} else {
			bytes = new byte[data.remaining()];
			data.duplicate().get(bytes);
		}
		YuvImage yuv = new YuvImage(bytes, format, width, height, null);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		yuv.compressToJpeg(new Rect(0, 0, width, height), 90, jpeg);
		byte[] jpegBytes = jpeg.toByteArray();
		return BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);
	}

	/**
	 * Surface.ROTATION_0..ROTATION_270: the turn that makes the image upright.
	 */
	public int getRotation() {
		return rotation;
	}

	public static class Builder {
		private final Frame frame = new Frame();

		public Builder setBitmap(Bitmap bitmap) {
			frame.bitmap = bitmap;
			frame.data = null;
			return this;
		}

		public Builder setImageData(ByteBuffer data, int width, int height, int format) {
			frame.data = data;
			frame.width = width;
			frame.height = height;
			frame.format = format;
			frame.bitmap = null;
			return this;
		}

		public Builder setId(int id) {
			frame.id = id;
			return this;
		}

		public Builder setTimestampMillis(long timestampMillis) {
			frame.timestampMillis = timestampMillis;
			return this;
		}

		public Builder setRotation(int rotation) {
			frame.rotation = rotation;
			return this;
		}

		public Frame build() {
			return frame;
		}
	}
}
