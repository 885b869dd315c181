package iu.files;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import app.def.Marker;
import app.def.PathInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 *         Provides a thumbnail cache backed by both hard and soft bitmap references for
 *         efficient memory usage.
 */

@SuppressWarnings({ "unchecked", "serial" })
public class ThumbnailCache implements Marker
{
	// Shared instance. The constructor is public, so separate caches can still exist.
	public static ThumbnailCache	instance				= new ThumbnailCache();

	// Hard-referenced bitmap cache of the most recently used bitmaps.
	private final HashMap	memoryCache;
	// Soft-referenced bitmap cache where references are reclaimed by GC
	final ConcurrentHashMap softCache;
	final int						maxEntries				= 5;
	private final List				pending					= new ArrayList();
	ReentrantLock					lock					= new ReentrantLock();

	// Maximum thumbnail sizes in pixels
	private final Integer			maxWidth				= 200;
	private final Integer			maxHeight				= 200;

	// All paths
	private static String			rootPath				= "";
	public String					primaryPath				= "";
	public String					secondaryPath			= "";

	public static void setRootPath(String path)
	{
		rootPath = path;
	}

	/**
	 * Construct the cache backing by a linked hash map and soft reference map.
	 */
	public ThumbnailCache()
	{
		// Access-ordered map with room for five entries. Older ones spill into softCache.
		memoryCache = new LruBitmapMap(this, 2, 0.75f, true);
		softCache = new ConcurrentHashMap(2);
	}

	public Bitmap getBitmap(String key)
	{
		Bitmap bitmap = null;

		if (memoryCache == null) {
			return bitmap;
		}

		if (softCache == null) {
			return bitmap;
		}

		/* Look first in hard reference cache. */
		synchronized (memoryCache) {
			bitmap = (Bitmap) memoryCache.get(key);

			/*
			 * Keep track of recently accessed bitmaps in cache.
			 * Move recently accessed bitmaps to end of linked list.
			 */
			if (bitmap != null) {
				memoryCache.remove(key);
				memoryCache.put(key, bitmap);
				return bitmap;
			}
		}

		/* Look in soft reference cache. */
		SoftReference<Bitmap> reference = (SoftReference<Bitmap>) softCache.get(key);

		if (reference != null) {

			/* Check if it has already been garbage collected. */
			bitmap = reference.get();

			/* Return here if bitmap still exists. */
			if (bitmap != null) {
				return bitmap;
			} else {
				/* Garbage collected un-reference. */
				softCache.remove(key);
			}
		}

		return null;
	}

	/**
	 * Displays the thumbnail for a file referenced by a path info object.
	 * @param path - the PathInfo object
	 * @param view - the view to display the bitmap in
	 * @param placeholderRes - the placeholder to display if no thumbnail is found
	 */
	public void display(PathInfo path, ImageView view, int placeholderRes)
	{
		if (path == null || view == null) {
			return;
		}

		try {

			// The same lock is taken by ThumbnailLoadTask.applyResult, so lookups and result
			// delivery do not interleave.
			lock.lock();

			// Cached by path, where the loader reads the file, so items sharing a name in other
			// folders keep their own thumbnails.
			Bitmap bitmap = getBitmap(path.path);

			if (bitmap != null) {
				view.setImageBitmap(bitmap);

			} else {

				ThumbnailLoadTask task = new ThumbnailLoadTask(this, path, view, placeholderRes);
				// Every miss starts its own task, so repeated displays of an uncached key decode
				// it again.
				task.execute(new Integer[0]);
			}

		} catch (OutOfMemoryError e) {
			// On out-of-memory the view is left unchanged.
			System.gc();
		} catch (Exception e) {
			;
		} finally {
			lock.unlock();
		}

	}

	/**
	 * Puts the bitmap into the hard reference cache.
	 * 
	 * @param key
	 * @param bitmap
	 */
	public void putBitmap(String key, Bitmap bitmap)
	{
		if (bitmap == null || memoryCache == null) {
			return;
		}

		synchronized (memoryCache) {
			// May evict the eldest entry into softCache through removeEldestEntry.
			memoryCache.put(key, bitmap);
		}

		return;
	}

	/**
	 * Decode a bitmap file, sample it to a lower resolution and save it
	 * into the cache.
	 * 
	 * @param fullPath
	 * @param key
	 */
	public void decodeToCache(String fullPath, String key)
	{
		try {
			// An unreadable file gives -1 for both sizes. That passes the check below, and
			// decodeFile then returns null, which putBitmap ignores.
			int width = getImageWidth(fullPath);
			int height = getImageHeight(fullPath);

			// Images within 200x200 are decoded at full size.
			if (width <= this.maxWidth && height <= this.maxHeight) {
				putBitmap(key, BitmapFactory.decodeFile(fullPath));
				return;
			}

			int sampleSize = 1;

			if (width > height) {
				// Integer division on the longer side, e.g. 1000x600 gives 1000/200 = 5. The
				// decoder may round this down to a power of two.
				sampleSize = width / this.maxWidth;
			} else {
				sampleSize = height / this.maxHeight;
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			options.inPurgeable = true;
			options.inDither = true;

			Bitmap bitmap = BitmapFactory.decodeFile(fullPath, options);
			putBitmap(key, bitmap);

		} catch (Exception e) {

			Log.e("ERROR", e.toString());
		}
	}

	/**
	 * Gets the width of a file asset
	 * 
	 * @param fullPath - the full path to the asset
	 * @return the length of the side of the asset measured along the X axis
	 */
	public int getImageWidth(String fullPath)
	{
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Reads only the header, so no pixel memory is allocated.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fullPath, options);

			return options.outWidth; // return the image width.

		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Gets the height of a file asset
	 * 
	 * @param fullPath - the full path to the asset
	 * @return the length of the side of the asset measured along the Y axis
	 */
	public int getImageHeight(String fullPath)
	{
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fullPath, options);
			return options.outHeight; // return the image height.
		} catch (Exception e) {
			return 0;
		}
	}

}
