/*
 * Handles a long press on a grid cell and always reports it consumed. With FileGridView's button
 * bar shown, it toggles select-all. Otherwise it enters selection mode the way the list version
 * does: it shows the bar, pads the flipper by the bar's height, clears the left button and sets
 * the right one only for a folder.
 */
package app.filelist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import app.def.FileItem;
import app.def.FileManager;
import iu.bulldozer.R;

class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final FileGridView owner;

	GridItemLongClickListener(FileGridView outer) {
		owner = outer;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// Select-all is flipped to the opposite of listener.allSelected.
		if (FileGridView.buttonBar.isShown())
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
				} else if (FileGridView.rightButton != null)
					FileGridView.rightButton.setSelected(true);
			} else {
				if (FileGridView.rightButton != null)
					FileGridView.rightButton.setSelected(false);
			}
			if (FileGridView.buttonBar != null)
				FileGridView.buttonBar.setVisibility(View.VISIBLE);
			if (FileGridView.flipper != null)
				FileGridView.flipper.setPadding(FileGridView.flipper.getPaddingLeft(), 0,
						FileGridView.flipper.getPaddingRight(), FileGridView.buttonBar.getHeight());
			if (FileGridView.leftButton != null) {
				FileGridView.leftButton.setSelected(false);
			}

			RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.rel);

			// The cell is always added to FileManager's selection here and never toggled off.
			// allSelected is then recomputed from FileManager.
			if (rel != null) {
				FileManager.instance.selectItem(position);
				rel.setSelected(true);
				owner.listener.allSelected = FileManager.instance
						.isAllSelected();
			}
		}

		return true;

	}

}
