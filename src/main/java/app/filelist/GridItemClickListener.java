/*
 * Handles a tap on a grid cell the way FileListItemClickListener handles a row, but uses
 * FileGridView's button bar, buttons and flipper. An unreadable folder brings up dialog 40. While
 * the bar shows, a tap toggles the cell's selection, keeps listener.allSelected and the two
 * buttons in step with the selected count, and hides the bar when nothing is left. Without the
 * bar, a folder opens and a file starts selection mode.
 */
package app.filelist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import app.def.FileItem;
import app.def.FileManager;
import iu.bulldozer.R;

class GridItemClickListener implements AdapterView.OnItemClickListener {
	final FileGridView owner;

	GridItemClickListener(FileGridView o) {
		owner = o;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		RelativeLayout rel = null;
		FileItem fitem = FileManager.instance.getItem(position);
		// A folder that cannot be read always brings up dialog 40, whatever mode is
		// active.
		if (fitem.directory == true && fitem.readable == false) {
			owner.listener.showDialog(40);
		} else if (FileGridView.buttonBar.isShown()) {
			rel = (RelativeLayout) view.findViewById(R.id.rel);
			if (rel != null) {
				if (rel.isSelected() == false) {
					FileManager.instance.selectItem(position);
					rel.setSelected(true);
					owner.listener.allSelected = FileManager.instance
							.isAllSelected();
					// Two or more selected items turn both buttons on, whatever they showed
					// before.
					if (FileManager.instance.getSelectedCount() > 1) {
						if (FileGridView.leftButton != null)
							FileGridView.leftButton.setSelected(true);
						if (FileGridView.rightButton != null)
							FileGridView.rightButton.setSelected(true);
					}
				} else {
					FileManager.instance.deselectItem(position);
					owner.listener.allSelected = false;
					rel.setSelected(false);
					// With a single item left, the right button shows whether the first selected
					// item is a folder, and the left button is cleared.
					if (FileManager.instance.getSelectedCount() == 1) {
						if (FileGridView.leftButton != null)
							FileGridView.leftButton.setSelected(false);
						if (FileManager.instance.isFirstSelectedDirectory()) {
							if (FileGridView.rightButton != null)
								FileGridView.rightButton.setSelected(true);
						} else {
							if (FileGridView.rightButton != null)
								FileGridView.rightButton.setSelected(false);
						}
					} else if (FileManager.instance.getSelectedCount() <= 0) {
						// An empty selection hides the bar and sets the flipper's bottom padding
						// back to 0.
						owner.listener.allSelected = false;
						if (FileGridView.buttonBar != null)
							FileGridView.buttonBar.setVisibility(View.GONE);
						if (FileGridView.flipper != null)
							FileGridView.flipper.setPadding(FileGridView.flipper.getPaddingLeft(), 0,
									FileGridView.flipper.getPaddingRight(), 0);
						if (FileGridView.rightButton != null)
							FileGridView.rightButton.setSelected(true);
					}
				}
			}
		} else {
			// Outside selection mode, a folder is opened.
			if (fitem.directory == true) {
				owner.listener.openFolder(FileManager.instance
						.getItemPath(position));
			} else {
				// Entering the mode from a file always adds it to FileManager's selection instead
				// of toggling it, and allSelected is recomputed from FileManager.
				if (FileGridView.buttonBar != null)
					FileGridView.buttonBar.setVisibility(View.VISIBLE);
				if (FileGridView.flipper != null)
					FileGridView.flipper.setPadding(FileGridView.flipper.getPaddingLeft(), 0,
							FileGridView.flipper.getPaddingRight(), FileGridView.buttonBar.getHeight());
				if (FileGridView.leftButton != null)
					FileGridView.leftButton.setSelected(false);
				if (FileGridView.rightButton != null)
					FileGridView.rightButton.setSelected(false);
				rel = (RelativeLayout) view.findViewById(R.id.rel);
				if (rel != null) {
					FileManager.instance.selectItem(position);
					rel.setSelected(false);
					owner.listener.allSelected = FileManager.instance
							.isAllSelected();
				}
			}
		}
	}
}
