/*
 * Builds a thumbnail on a background thread, then shows it or a placeholder in the target view.
 * loadThumbnail either decodes an image file through the owner's decodeToCache or makes a video
 * micro thumbnail and stores it with putBitmap, keyed by the item's path. applyResult then reads
 * the bitmap back by that same key while holding the owner's lock.
 */
package iu.files;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import app.def.PathInfo;

import java.io.File;

/**
 *         Loads a bitmap thumbnail for an item in the background and shows it in its view.
 */
public class ThumbnailLoadTask extends AsyncTask
{
	final ThumbnailCache owner;
	private PathInfo item = null;
	private ImageView target = null;
	private int placeholderRes;
	private boolean cancelled = false;

	public ThumbnailLoadTask(ThumbnailCache owner, PathInfo source, ImageView target, int placeholderRes)
	{
		this.owner = owner;
		item = source;
		this.target = target;
		this.placeholderRes = placeholderRes;
	}

	/**
	 * Returns 1 when a thumbnail was attempted. It returns -1 when an image file is missing, the
	 * type is not handled or any exception is thrown, and applyResult shows the placeholder for
	 * -1.
	 */
	protected Integer loadThumbnail(Integer... params)
	{
		int result = 1;

		try {
			// Type 3 is an image file, types 4 and 6 are video files
			switch (item.type) {
				case 3: {

					if (new File(item.path).exists()) {
						owner.decodeToCache(item.path, item.path);
						break;
					}

					result = -1;
				}
					break;

				case 4: {
					// Decode image to cache
					Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(item.path, MediaStore.Video.Thumbnails.MICRO_KIND);
					owner.putBitmap(item.path, bitmap);

				}
					break;

				case 6: {
					// Decode image to cache
					Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(item.path, MediaStore.Video.Thumbnails.MICRO_KIND);
					owner.putBitmap(item.path, bitmap);
				}
					break;

				default:
					result = -1;
					break;
			}

		} catch (Exception e) {
			result = -1;
		}

		return result;
	}

	protected void applyResult(Integer result)
	{
		super.onPostExecute(result);

		try {
			if (target == null) {
				return;
			}

			if (cancelled) {
				return;
			}

			// This is the same lock that ThumbnailCache.display holds while it looks up bitmaps
			// and starts these tasks.
			owner.lock.lock();
			if (result == -1) {
				target.setBackgroundResource(placeholderRes);
			} else {
				target.setImageBitmap(owner.getBitmap(item.path));
			}

		} catch (Exception e) {

		} finally {
			owner.lock.unlock();
		}
	}

	@Override
	protected Object doInBackground(Object... params)
	{

		return loadThumbnail((Integer[]) params);
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		// Checked in applyResult, so a cancelled task leaves the view untouched.
		cancelled = true;
	}

	@Override
	protected void onPostExecute(Object result)
	{
		applyResult((Integer) result);
	}
}
