/*
 * Handles a tap on a file list row, and what it does depends on whether the button bar is visible.
 * A folder that cannot be read brings up dialog 40. While the bar shows, a tap toggles the row's
 * selection in FileManager and in the row view, updates listener.allSelected and sets the two
 * buttons from the new selection count; the bar hides once nothing is selected. Without the bar, a
 * folder opens and a file turns the bar on with its own selection toggled.
 */
package app.filelist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import app.def.FileItem;
import app.def.FileManager;
import iu.bulldozer.R;

class FileListItemClickListener implements AdapterView.OnItemClickListener {
	final FileListView owner;

	FileListItemClickListener(FileListView o) {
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
		} else if (FileListView.buttonBar.isShown()) {
			rel = (RelativeLayout) view.findViewById(R.id.rel);
			if (rel != null) {
				if (rel.isSelected() == false) {
					FileManager.instance.selectItem(position);
					rel.setSelected(true);
					owner.listener.allSelected = FileManager.instance
							.isAllSelected();
					// With two or more items selected, both buttons are marked. For example, going
					// from one item to two turns on the left button that a single selection left
					// off.
					if (FileManager.instance.getSelectedCount() > 1) {
						if (FileListView.leftButton != null)
							FileListView.leftButton.setSelected(true);
						if (FileListView.rightButton != null)
							FileListView.rightButton.setSelected(true);
					}
				} else {
					FileManager.instance.deselectItem(position);
					owner.listener.allSelected = false;
					rel.setSelected(false);
					// When one item is left, the left button is cleared and the right button
					// follows whether the first selected item is a folder.
					if (FileManager.instance.getSelectedCount() == 1) {
						if (FileListView.leftButton != null)
							FileListView.leftButton.setSelected(false);
						if (FileManager.instance.isFirstSelectedDirectory()) {
							if (FileListView.rightButton != null)
								FileListView.rightButton.setSelected(true);
						} else {
							if (FileListView.rightButton != null)
								FileListView.rightButton.setSelected(false);
						}
					} else if (FileManager.instance.getSelectedCount() <= 0) {
						// With nothing selected the mode ends: the bar is hidden and the flipper's
						// bottom padding goes back to 0.
						owner.listener.allSelected = false;
						if (FileListView.buttonBar != null)
							FileListView.buttonBar.setVisibility(View.GONE);
						if (FileListView.flipper != null)
							FileListView.flipper.setPadding(FileListView.flipper.getPaddingLeft(), 0,
									FileListView.flipper.getPaddingRight(), 0);
						if (FileListView.rightButton != null)
							FileListView.rightButton.setSelected(true);
					}
				}
			}
		} else {
			// Outside selection mode, a folder is opened.
			if (fitem.directory == true) {
				owner.listener.openFolder(FileManager.instance
						.getItemPath(position));
			} else {
				if (FileListView.buttonBar.isShown() == false) {
					FileListView.buttonBar.setVisibility(View.VISIBLE);
					// While the bar is shown, the flipper's bottom padding equals the bar's
					// height.
					if (FileListView.flipper != null)
						FileListView.flipper.setPadding(FileListView.flipper.getPaddingLeft(), 0,
								FileListView.flipper.getPaddingRight(),
								FileListView.buttonBar.getHeight());
					if (FileListView.leftButton != null)
						FileListView.leftButton.setSelected(false);

					if (FileListView.rightButton != null)
						FileListView.rightButton.setSelected(false);

					rel = (RelativeLayout) view.findViewById(R.id.rel);
					if (rel != null) {
						if (rel.isSelected() == false) {
							FileManager.instance.selectItem(position);
							rel.setSelected(true);
						} else {
							FileManager.instance.deselectItem(position);
							rel.setSelected(false);
						}
					}
				}
			}
		}
	}
}
