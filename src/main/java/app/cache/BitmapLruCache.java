/*
 * A bitmap memory cache keyed by URL that serves as the image loader's cache.
 */
package app.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.galratix.games.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
	
	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}
	
	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}
	
	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
	
	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Weight is in whole KiB, so maxSize is in KiB: 100 rows of 400 bytes give 40000/1024 =
		// 39, and a bitmap under 1 KiB weighs 0.
		return value.getRowBytes() * value.getHeight() / 1024;
	}
}
