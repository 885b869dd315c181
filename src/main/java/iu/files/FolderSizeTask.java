package iu.files;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import app.def.DialogActionListener;
import app.def.ViewState;

import java.io.File;

/**
 * Totals files under path into stats: files counts files, and bytes sums their lengths.
 */
public class FolderSizeTask extends AsyncTask
{
	private ViewState stats = new ViewState();
	private int fileCount = 0;

	public String path = "";
	Handler handler = null;
	private DialogActionListener callback = null;

	public FolderSizeTask(DialogActionListener callback, String path, Handler handler)
	{
		this.path = path;
		this.handler = handler;
	}

	public ViewState getStats()
	{
		return stats;
	}

	protected String computeSize(String... params)
	{
		File folder = new File(path);

		measure(stats, folder);

		return "";
	}

	protected void notifyDone(String result)
	{
		super.onPostExecute(result);
		// Completion is signalled through the handler.
		handler.post(new FolderSizeDoneNotifier(this));
	}

	protected void notifyProgress(Integer... progress)
	{
		super.onProgressUpdate(progress);
		callback.updateFolderInfo();
	}

	/**
	 * A false return from a nested call is ignored. Each level checks for cancellation itself,
	 * only between children. A folder that cannot be listed counts as empty.
	 */
	public boolean measure(ViewState stats, File node)
	{
		if (node.isDirectory()) {

			String[] list = node.list();

			for (int i = 0; list != null && i < list.length; i++) {

				if (isCancelled()) return false;

				try {
					measure(stats, new File(node, list[i]));

				} catch (Exception e) {
					Log.e("ERR", e.toString());
				}
			}
		} else {
			stats.files++;
			stats.bytes += node.length();
			fileCount++;
		}

		// Report progress every 200 files
		if (fileCount > 200) {
			fileCount = 0;
			handler.post(new FolderSizeProgressNotifier(this));
		}

		return true;
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return computeSize((String[]) params);
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		notifyDone((String) result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object... values)
	{
		notifyProgress((Integer[]) values);
	}

}
