/*
 * Part of a small working replacement for the image-processing library
 * (project.android.imageprocessing), written from the app's callers.
 */
package project.android.imageprocessing.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

public class ImageHelper {
	/** Uploads the bitmap as a new GL texture and returns its id; GL thread only. */
	public static int bitmapToTexture(Bitmap bitmap) {
		int[] tex = new int[1];
		GLES20.glGenTextures(1, tex, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		return tex[0];
	}

	/** The picture at path, at most maxSize on its longer side, turned by orientation degrees. */
	public static Bitmap getSizedBitmap(String path, int orientation, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, maxSize);
		options.inJustDecodeBounds = false;
		return fit(BitmapFactory.decodeFile(path, options), orientation, maxSize);
	}

	public static Bitmap getSizedBitmap(Context context, Uri uri, int maxSize) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			BitmapFactory.decodeStream(in, null, options);
		}
		options.inSampleSize = sampleSize(options, maxSize);
		options.inJustDecodeBounds = false;
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			return fit(BitmapFactory.decodeStream(in, null, options), 0, maxSize);
		}
	}

	private static int sampleSize(BitmapFactory.Options bounds, int maxSize) {
		int sample = 1;
		while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSize) {
			sample *= 2;
		}
		return sample;
	}

	private static Bitmap fit(Bitmap bitmap, int orientation, int maxSize) {
		float scale = Math.min(1f, (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		if (scale == 1f && orientation % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		matrix.postRotate(orientation);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
