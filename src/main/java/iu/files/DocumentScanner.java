/*
 * Walks the primary storage folder, and the external one when it is set, on an AsyncTask worker,
 * collecting matching documents as FileItem entries in the caller's results list. After each
 * directory the worker queues its matches in pending under the lock, requests a progress update
 * and then spins until flushPending, on the UI thread, has moved them into results and cleared
 * waiting. onPostExecute moves any leftovers and reports the final count. The listener sees stage
 * 0 on the first flush, 1 on later flushes and 2 at the end.
 */
package iu.files;

import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.util.Log;

import app.def.FileItem;
import app.def.FileManager;
import app.def.Marker;
import app.filelist.FileBrowser;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DocumentScanner extends AsyncTask implements Marker
{
	private FileBrowser listener;

	public MediaScannerConnection scanner;
	/**
	 * Static, so every scanner shares it; the worker sets it when it queues items and only
	 * flushPending clears it.
	 */
	private static volatile boolean waiting = false;
	private Lock lock;

	// Results
	private ArrayList results = null;
	private ArrayList pending = new ArrayList();

	// Control flags
	private boolean cancelled = false;
	private boolean hasSecondPath = false;

	// Stats
	private int addedCount = 0;
	private int progressStep = 0;

	public DocumentScanner(FileBrowser listener, ArrayList results) {

		this.listener = listener;
		this.results = results;

		lock = new ReentrantLock();

		if (FileManager.instance.externalPath == null) {
			hasSecondPath = false;
		} else {
			hasSecondPath = true;
		}
	}

	protected String scanStorage(Integer... params) {

		if (scanner != null) {
			if (scanner.isConnected()) {
				scanner.disconnect();
			} else {
				scanner.connect();
			}
		}

		progressStep = 0;

		// Scan primary storage
		File dir1 = new File(FileManager.instance.storagePath);

		try {
			// An exception in one root is logged and the other root is still scanned.
			scanDirectory(dir1);
		} catch (Exception e) {

			Log.e("ERR", e.toString());
		}

		// Scan secondary storage
		if (hasSecondPath) {
			File dir2 = new File(FileManager.instance.externalPath);

			try {
				scanDirectory(dir2);
			} catch (Exception e) {
				Log.e("ERR", e.toString());
			}
		}

		return "";

	}

	public void scanDirectory(File directory) throws InterruptedException
	{
		// Hidden folders are not descended into, but the matching files directly inside them are
		// still listed below.
		if (directory.isHidden() || false == directory.isDirectory()) {
			;
		} else {

			String list[] = directory.list();

			for (int j = 0; j < list.length; j++) {
				try {
					// Children are visited before this folder's own files, so results arrive
					// deepest first. A child that is a plain file returns at the null check below.
					scanDirectory(new File(directory, list[j]));
				} catch (Exception e) {
					Log.e("ERROR", directory.getName());
				}
			}
		}

		File[] searched = directory.listFiles(new DocumentFilter(this));

		if (searched == null) {
			return;
		}

		for (int i = 0; i < searched.length; i++) {

			File found = new File(searched[i].getAbsolutePath());

			FileItem item = new FileItem();

			item.mimeType = FileManager.instance.getMimeType(found);
			item.path = found.getParent();
			item.name = found.getName();
			item.directory = false;
			item.size = found.length();
			item.modified = found.lastModified();

			lock.lock();
			try {
				pending.add(item);
				waiting = true;
			} finally {
				lock.unlock();
			}
		}

		// Sent after every directory. When nothing was queued, waiting stays false and the loop
		// below does not block.
		publishProgress(new Integer[] { 0 });

		// Wait until the UI thread has taken over the pending items
		while (waiting) {
			Thread.sleep(10);
		}
	}

	protected void publishResults(String result) {

		super.onPostExecute(result);
		if (cancelled) {
			return;
		}

		lock.lock();

		try {
			for (int i = 0; i < pending.size(); i++) {
				results.add((FileItem) pending.get(i));
				addedCount++;
			}

			pending.clear();
			listener.onLoadProgress(2, addedCount);

		} finally {
			lock.unlock();
			listener = null;
		}

	}

	protected void flushPending(Integer... progress) {

		super.onProgressUpdate(progress);

		// The worker may be queueing the next directory's matches meanwhile: the lock keeps them
		// from being cleared unseen, and from being released before they are taken.
		lock.lock();

		try {
			for (int i = 0; i < pending.size(); i++) {
				results.add((FileItem) pending.get(i));
				addedCount++;
			}

			pending.clear();

			if (progressStep == 0) {
				progressStep = 1;
				listener.onLoadProgress(0, addedCount);
			} else {
				listener.onLoadProgress(1, addedCount);
			}

			// Cleared last and inside the lock, so the worker resumes only after its items are in
			// results.
			waiting = false;
		} finally {
			lock.unlock();
		}
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return scanStorage((Integer[]) params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		publishResults((String) result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object... values)
	{
		flushPending((Integer[]) values);
	}
}
