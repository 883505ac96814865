package fenredor.camart.cartoon.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * Decoded texture bitmaps, kept by drawable id and config so each is decoded once. Filters keep
 * the bitmaps they get, so nothing here recycles them.
 */
public class TextureCache {
	private static TextureCache cache;

	/**
	 * The limit is 32 MiB of bitmap bytes. For example, a 512x512 ARGB_8888 LUT counts 512*512*4 =
	 * 1 MiB.
	 */
	private final LruCache<String, Bitmap> bitmaps = new LruCache<String, Bitmap>(32 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Counted in bytes, so the limit above is in bytes, not entries.
			return bitmap.getByteCount();
		}
	};

	public static synchronized TextureCache getCache() {
		if (cache == null) {
			cache = new TextureCache();
		}
		return cache;
	}

	/** The drawable decoded unscaled in the given config. */
	public synchronized Bitmap getBitmapFromMemCache(Context context, int drawable, Bitmap.Config config) {
		// The config is part of the key, because one drawable decoded in two configs gives two
		// different bitmaps.
		String key = drawable + "/" + config;
		Bitmap bitmap = bitmaps.get(key);
		if (bitmap == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Unscaled, so a LUT keeps its exact pixel size whatever the screen density.
			options.inScaled = false;
			options.inPreferredConfig = config;
			bitmap = BitmapFactory.decodeResource(context.getResources(), drawable, options);
			bitmaps.put(key, bitmap);
		}
		return bitmap;
	}
}
