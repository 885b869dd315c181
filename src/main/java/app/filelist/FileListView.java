/*
 * Connects a ListView to FileManager's items through a FileListAdapter and installs the row click,
 * long-click and touch handlers. Those handlers use the listener field to show dialogs, open
 * folders and track select-all. reload, refreshAdapter and clearAdapter re-sort, redraw or empty
 * the list after FileManager changes, and each skips a null view or adapter.
 */
package app.filelist;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;

import app.def.DialogActionListener;
import app.def.DialogManager;
import app.def.FileManager;
import iu.adapter.FileListAdapter;
import iu.bulldozer.R;

public class FileListView extends DialogManager {

	private ListView listView = null;
	private FileListAdapter adapter = null;
	DialogActionListener listener = null;

	public FileListView(Activity context, ListView v, DialogActionListener cb) {
		listView = v;
		listener = cb;
		adapter = new FileListAdapter(context, R.layout.listitem,
				FileManager.instance.getItems());

		try {
			if (listView != null) {
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new FileListItemClickListener(
						this));
				listView.setOnTouchListener(listener);
				listView.setOnItemLongClickListener(new FileListItemLongClickListener(
						this));
			}
		} catch (Exception e) {
			Log.d("error", e.toString());
		}

	}

	/**
	 * Sorting comes first so the notified adapter draws the new order. The list then scrolls back
	 * to the top.
	 */
	public void reload() {
		FileManager.instance.sortItems();

		if (adapter != null)
			adapter.notifyDataSetChanged();

		if (listView != null)
			listView.setSelection(0);
	}

	public void dispatchTouch(MotionEvent e) {
		if (listView != null)
			listView.onTouchEvent(e);

	}

	public void refreshAdapter() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	public void clearAdapter() {
		if (adapter != null)
			adapter.clear();
	}

}
