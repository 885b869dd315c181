/*
 * Handles a long press on a file list row and always reports it consumed. With the button bar
 * shown, it toggles select-all through listener.setAllSelected. Otherwise it enters selection
 * mode: it shows the bar, pads the flipper's bottom by the bar's height, clears the left button,
 * sets the right button only for a folder and toggles the row's selection.
 */
package app.filelist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import app.def.FileItem;
import app.def.FileManager;
import iu.bulldozer.R;

class FileListItemLongClickListener implements
		AdapterView.OnItemLongClickListener {
	final FileListView owner;

	FileListItemLongClickListener(FileListView outer) {
		owner = outer;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// Select-all is flipped to the opposite of listener.allSelected.
		if (FileListView.buttonBar.isShown())
			if (owner.listener.allSelected == false)
				owner.listener.setAllSelected(true);
			else
				owner.listener.setAllSelected(false);
		else {
			FileItem fitem = FileManager.instance.getItem(position);

			if (fitem.directory == true) {
				// A folder that cannot be read shows dialog 40 and leaves the mode unchanged.
				if (fitem.readable == false) {
					owner.listener.showDialog(40);
					return true;
				} else if (FileListView.rightButton != null)
					FileListView.rightButton.setSelected(true);
			} else {
				if (FileListView.rightButton != null)
					FileListView.rightButton.setSelected(false);
			}
			if (FileListView.buttonBar != null)
				FileListView.buttonBar.setVisibility(View.VISIBLE);
			if (FileListView.flipper != null)
				FileListView.flipper.setPadding(FileListView.flipper.getPaddingLeft(), 0,
						FileListView.flipper.getPaddingRight(), FileListView.buttonBar.getHeight());
			if (FileListView.leftButton != null) {
				FileListView.leftButton.setSelected(false);
			}

			// The toggle follows the row view's current state, so a row already marked selected is
			// cleared instead.
			RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.rel);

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

		return true;

	}

}
