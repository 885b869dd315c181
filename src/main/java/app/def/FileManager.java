package app.def;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import app.filelist.FileBrowser;
import iu.files.DocumentFilter;
import iu.files.DocumentScanner;

import java.io.File;
import java.util.ArrayList;

/**
 * The file model: one shared list of FileItem that the adapters hold, the selection within it,
 * and the loading, measuring and deleting of files.
 */
public class FileManager extends DialogManager {
	public static FileManager instance = new FileManager();
	// The external storage directory, and the secondary storage (null when there is none).
	public String storagePath = "";
	public String externalPath = null;
	// Number of selected entries, set by computeSelectedStats: the progress bar's maximum.
	public int selectedEntryCount = 0;
	private final ArrayList<FileItem> items = new ArrayList<>();
	private final ArrayList<FileItem> selection = new ArrayList<>();
	private long selectedBytes = 0;
	private int selectedFiles = 0;
	// Extensions of category 2 music, 3 pictures and 4 videos, as the adapters pick their icons.
	private static final String[][] EXTENSIONS = { {}, {},
			{ "mp3", "wma", "ogg", "amr", "m4a", "m4p", "wav" },
			{ "png", "jpg", "jpeg", "gif", "tiff" },
			{ "m4v", "wmv", "3gp", "mp4", "mpg", "mpeg", "asf", "avi" } };

	/**
	 * Keeps the activity and finds the storages: the secondary one is the first entry of
	 * SECONDARY_STORAGE when that folder exists.
	 */
	public void setContext(Context c) {
		context = c;
		storagePath = Environment.getExternalStorageDirectory().getPath();
		String secondary = System.getenv("SECONDARY_STORAGE");
		String first = secondary == null ? null : secondary.split(":")[0];
		externalPath = first != null && new File(first).isDirectory() ? first : null;
	}

	/**
	 * Mode 1: shows the loading dialog and scans the storages for documents into the shared list.
	 */
	public void scanDocuments(FileBrowser browser) {
		listMode = 1;
		showDialog(100);
		new DocumentScanner(browser, items).execute(new Integer[0]);
	}

	public ArrayList getItems() {
		return items;
	}

	public void clearItems() {
		items.clear();
	}

	public FileItem getItem(int position) {
		return items.get(position);
	}

	public String getItemPath(int position) {
		return pathOf(getItem(position));
	}

	// An item's full path, which depends on the source: currentPath/name in listMode 0, path/name
	// in mode 1, path alone otherwise.
	public String pathOf(FileItem item) {
		if (listMode == 0) {
			return currentPath + '/' + item.name;
		} else if (mode == 1) {
			return item.path + '/' + item.name;
		}
		return item.path;
	}

	// Folders first, then by name.
	public void sortItems() {
		items.sort((a, b) -> a.directory != b.directory ? (a.directory ? -1 : 1)
				: a.name.compareToIgnoreCase(b.name));
	}

	/**
	 * Lists a folder: hidden entries only when Settings.showHidden, files only of the chosen
	 * category. Sets FileBrowser's counts of entries and of files among them.
	 */
	public void loadDirectory(String path) {
		currentPath = path;
		listMode = 0;
		items.clear();
		selection.clear();
		int files = 0;
		File[] list = new File(path).listFiles();
		for (File f : list == null ? new File[0] : list) {
			if (f.isHidden() && !Settings.instance.showHidden) {
				continue;
			}
			if (!f.isDirectory() && DialogActionListener.categoryIndex != 0
					&& !isKind(DialogActionListener.categoryIndex, f.getName())) {
				continue;
			}
			items.add(itemOf(f, path));
			if (!f.isDirectory()) {
				files++;
			}
		}
		FileBrowser.fileCount = items.size();
		FileBrowser.loadedCount = files;
	}

	public int loadAudioFiles() {
		return loadKind(2);
	}

	public int loadImageFiles() {
		return loadKind(3);
	}

	public int loadVideoFiles() {
		return loadKind(4);
	}

	// Walks both storages for the files of one category; item.path is the file's full path.
	private int loadKind(int kind) {
		listMode = kind;
		walk(new File(storagePath), kind);
		if (externalPath != null) {
			walk(new File(externalPath), kind);
		}
		return items.size();
	}

	// Hidden folders are not descended into, as DocumentScanner does.
	private void walk(File dir, int kind) {
		File[] list = dir.listFiles();
		for (File f : list == null ? new File[0] : list) {
			if (f.isDirectory()) {
				if (!f.isHidden()) {
					walk(f, kind);
				}
			} else if (isKind(kind, f.getName())) {
				items.add(itemOf(f, f.getPath()));
			}
		}
	}

	private static boolean isKind(int kind, String name) {
		if (kind == 1) {
			return new DocumentFilter(null).accept(null, name);
		}
		String ext = name.substring(name.lastIndexOf('.') + 1);
		for (String e : EXTENSIONS[kind]) {
			if (e.equalsIgnoreCase(ext)) {
				return true;
			}
		}
		return false;
	}

	private FileItem itemOf(File f, String path) {
		FileItem item = new FileItem();
		item.name = f.getName();
		item.path = path;
		item.size = f.length();
		item.modified = f.lastModified();
		item.directory = f.isDirectory();
		item.readable = f.canRead();
		item.hidden = f.isHidden();
		item.mimeType = getMimeType(f);
		return item;
	}

	// The file's MIME type, from its extension.
	public String getMimeType(File f) {
		String name = f.getName();
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				name.substring(name.lastIndexOf('.') + 1).toLowerCase());
	}

	public void selectItem(int position) {
		if (!selection.contains(getItem(position))) {
			selection.add(getItem(position));
		}
	}

	public void deselectItem(int position) {
		selection.remove(getItem(position));
	}

	public void selectAll(boolean all) {
		selection.clear();
		if (all) {
			selection.addAll(items);
		}
	}

	public boolean isAllSelected() {
		return !items.isEmpty() && selection.size() == items.size();
	}

	public int getSelectedCount() {
		return selection.size();
	}

	public FileItem getSelectedItem() {
		return selection.isEmpty() ? null : selection.get(0);
	}

	public String getSelectedName() {
		return selection.isEmpty() ? null : selection.get(0).name;
	}

	public boolean isFirstSelectedDirectory() {
		return !selection.isEmpty() && selection.get(0).directory;
	}

	public void clearSelected() {
		selection.clear();
	}

	/**
	 * Totals the selection's files and bytes, folders through their contents.
	 * selectedEntryCount becomes the number of selected entries.
	 */
	public void computeSelectedStats() {
		selectedBytes = 0;
		selectedFiles = 0;
		for (FileItem item : selection) {
			measure(new File(pathOf(item)));
		}
		selectedEntryCount = selection.size();
	}

	private void measure(File f) {
		File[] list = f.listFiles();
		if (list == null) {
			selectedBytes += f.length();
			selectedFiles++;
			return;
		}
		for (File child : list) {
			measure(child);
		}
	}

	public long getSelectedSize() {
		return selectedBytes;
	}

	/**
	 * Estimated seconds to delete the selection: about 100 files or 50 MB a second.
	 */
	public double estimateDeleteSeconds() {
		return selectedFiles / 100.0 + selectedBytes / 52428800.0;
	}

	public String formatSize(double bytes) {
		if (bytes < 1024) {
			return String.format("%d B", (long) bytes);
		} else if (bytes < 1048576) {
			return String.format("%.1f KB", bytes / 1024);
		} else if (bytes < 1073741824) {
			return String.format("%.1f MB", bytes / 1048576);
		}
		return String.format("%.1f GB", bytes / 1073741824);
	}

	public String formatDuration(int seconds) {
		if (seconds < 60) {
			return String.format("%d sec", seconds);
		} else if (seconds < 3600) {
			return String.format("%d min %d sec", seconds / 60, seconds % 60);
		}
		return String.format("%d h %d min", seconds / 3600, seconds % 3600 / 60);
	}

	/**
	 * True when a folder or a file that is not a document is selected. Documents alone are left
	 * to the Pro version.
	 */
	public boolean hasNonDocumentSelected() {
		for (FileItem item : selection) {
			if (item.directory || !isKind(1, item.name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Deletes the selected entries, folders with their contents, off the UI thread. Back on it,
	 * drops them from the list and reports message 8, or 9 when any could not be deleted.
	 */
	public void deleteSelected() {
		final ArrayList<FileItem> targets = new ArrayList<>(selection);
		final ArrayList<File> files = new ArrayList<>();
		for (FileItem item : targets) {
			files.add(new File(pathOf(item)));
		}
		final DialogActivity activity = (DialogActivity) context;
		final Handler ui = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			final ArrayList<FileItem> removed = new ArrayList<>();
			int removedFiles = 0;
			for (int i = 0; i < targets.size(); i++) {
				if (delete(files.get(i))) {
					removed.add(targets.get(i));
					removedFiles += targets.get(i).directory ? 0 : 1;
				}
			}
			final int fileTotal = removedFiles;
			ui.post(() -> {
				items.removeAll(removed);
				activity.onTaskFinished(removed.size() < targets.size() ? 9 : 8, true,
						removed.size(), fileTotal);
			});
		}).start();
	}

	private static boolean delete(File f) {
		File[] children = f.listFiles();
		for (File child : children == null ? new File[0] : children) {
			delete(child);
		}
		return f.delete();
	}

	// Opens the file in a viewer; FileListAct handles the result as request 2.
	public void openFile(Activity activity, String path, String name) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), getMimeType(new File(name)));
		activity.startActivityForResult(intent, 2);
	}
}
