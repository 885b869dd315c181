/*
 * Connects a GridView to FileManager's items through a FileGridAdapter and installs the grid's
 * click, long-click and touch handlers. The click listeners use the listener field to show
 * dialogs, open folders and track select-all. The other methods re-sort, redraw, empty or resize
 * the grid after FileManager's items or Settings change, and each one checks its view or adapter
 * for null first.
 */
package app.filelist;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.GridView;

import app.def.DialogActionListener;
import app.def.DialogManager;
import app.def.FileManager;
import app.def.Settings;
import iu.adapter.FileGridAdapter;
import iu.bulldozer.R;

public class FileGridView extends DialogManager {

	private GridView gridView = null;
	private FileGridAdapter adapter = null;
	DialogActionListener listener = null;

	public FileGridView(Activity context, GridView v,
			DialogActionListener cb) {
		gridView = v;
		listener = cb;
		adapter = new FileGridAdapter(context, R.layout.filelist,
				FileManager.instance.getItems());

		// An exception while wiring the grid is only logged, so the object is still built but may
		// lack some of its handlers.
		try {
			if (gridView != null) {
				gridView.setAdapter(adapter);
				gridView.setOnItemClickListener(new GridItemClickListener(this));
				gridView.setOnTouchListener(listener);
				gridView.setOnItemLongClickListener(new GridItemLongClickListener(this));
			}
		} catch (Exception e) {
			Log.d("error", e.toString());
		}

	}

	/**
	 * Sorting comes before the notify so the redraw sees the new order. The grid then scrolls back
	 * to the first cell.
	 */
	public void reload() {
		FileManager.instance.sortItems();

		if (adapter != null)
			adapter.notifyDataSetChanged();

		if (gridView != null)
			gridView.setSelection(0);
	}

	public void dispatchTouch(MotionEvent e) {
		if (gridView != null)
			gridView.onTouchEvent(e);

	}

	public void refreshAdapter() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Width is chosen by screenSize (0, 1, any other) and iconSize (0, 1, any other). For example,
	 * screenSize 1 with iconSize 1 gives 150. Larger iconSize values give wider columns.
	 */
	public void updateColumnWidth() {
		if (gridView != null) {
			if (Settings.instance.screenSize == 0) {
				if (Settings.instance.iconSize == 0) {
					gridView.setColumnWidth(75);
				} else if (Settings.instance.iconSize == 1) {
					gridView.setColumnWidth(100);
				} else
					gridView.setColumnWidth(130);
			} else if (Settings.instance.screenSize == 1) {
				if (Settings.instance.iconSize == 0) {
					gridView.setColumnWidth(120);
				} else if (Settings.instance.iconSize == 1) {
					gridView.setColumnWidth(150);
				} else
					gridView.setColumnWidth(200);

			}

			else {
				if (Settings.instance.iconSize == 0) {
					gridView.setColumnWidth(180);
				} else if (Settings.instance.iconSize == 1) {
					gridView.setColumnWidth(220);
				} else
					gridView.setColumnWidth(300);
			}

			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
		return;
	}

	public void clearAdapter() {
		if (adapter != null)
			adapter.clear();
	}

}
