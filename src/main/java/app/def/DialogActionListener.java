package app.def;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

/**
 * A screen controller that the dialogs and item listeners call back.
 */
public abstract class DialogActionListener extends DialogManager implements View.OnClickListener,
		View.OnTouchListener {
	protected TextView pathText = null;
	protected ViewFlipper viewFlipper = null;
	protected LinearLayout selectBar = null;
	protected Button fileInfoButton = null;
	protected Button fileDeleteButton = null;
	protected Button executeButton = null;
	// True while every item is selected.
	public boolean allSelected = false;
	// 0 all, 1 documents, 2 music, 3 pictures, 4 videos.
	protected static int categoryIndex = 0;

	public abstract void closeFileInfo();

	public abstract void openFolder(String path);

	public abstract void setAllSelected(boolean checked);

	public abstract void updateFolderInfo();
}
