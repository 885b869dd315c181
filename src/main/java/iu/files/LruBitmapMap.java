package iu.files;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 *         Least recently used map of bitmaps held in working memory.
 *         Entries pushed out of it are moved to the owner's soft reference cache.
 */

@SuppressWarnings({ "serial", "unchecked" })
class LruBitmapMap extends LinkedHashMap

{
	final ThumbnailCache	owner;

	LruBitmapMap(ThumbnailCache cache, int capacity, float fillfactor, boolean lru)
	{
		super(capacity, fillfactor, lru);
		owner = cache;
	}

	/**
	 * Defines the action to take on eldest cache items.
	 * 
	 * @param eldest - the key,value pair of the least recently touched map item
	 * @return true if the eldest entry should be removed from this map
	 */
	@Override
	protected boolean removeEldestEntry(Map.Entry eldest)
	{
		boolean removed = false;

		try

		{
			// Beyond five entries the eldest bitmap is re-homed in softCache before this map drops
			// it. This runs inside put, under the caller's lock on the map.
			if (size() > owner.maxEntries) {
				/* Place bitmap into soft cache to be reclaimed by GC later. */
				owner.softCache.put((String) eldest.getKey(), new SoftReference<Bitmap>((Bitmap) eldest.getValue()));
				removed = true;
			} else {
				removed = false;
			}
		} catch (Exception e) {
		}

		return removed;
	}
}
