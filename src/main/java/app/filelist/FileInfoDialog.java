/*
 * Shows a list of title and value rows in an untitled, undimmed pop-up with a transparent
 * background. Callers fill items with addItem and can later overwrite rows 3 and 4 through
 * setItemValues. The FileInfoAdapter made in onCreate reads items directly. The OK button and the
 * back key both go to the DialogActionListener, and release drops the adapter, context and
 * callback.
 */
package app.filelist;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import app.def.DialogActionListener;
import iu.bulldozer.R;

import java.util.ArrayList;

public class FileInfoDialog extends Dialog {

	ArrayList items = new ArrayList();
	private FileInfoAdapter adapter = null;
	Context context = null;
	private DialogActionListener callback = null;

	public FileInfoDialog(Context context, DialogActionListener callback) {
		super(context);
		this.context = context;
		this.callback = callback;
	}

	public void clear() {
		items.clear();
	}

	/**
	 * At least five items must already be added, or get throws IndexOutOfBoundsException. Row 3
	 * gets the count as a decimal string, so 12 becomes "12", and row 4 gets the size text
	 * unchanged.
	 */
	public void setItemValues(int count, String size) {
		FileInfoItem item2 = (FileInfoItem) items.get(3);
		FileInfoItem item3 = (FileInfoItem) items.get(4);
		item2.value = String.format("%d", count);
		item3.value = size;
		refresh();
	}

	public void addItem(String title, String value) {
		FileInfoItem item = new FileInfoItem(this);
		item.value = value;
		item.title = title;
		items.add(item);
	}

	public void refresh() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		callback.closeFileInfo();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fileinfodlg);
		ListView listInfo = (ListView) findViewById(R.id.listDlg);
		// If the layout has no listDlg, no adapter is made, so refresh does nothing.
		if (listInfo != null) {
			Button btnOk = (Button) findViewById(R.id.btnOk);
			btnOk.setOnClickListener(callback);
			adapter = new FileInfoAdapter(this, context);
			listInfo.setAdapter(adapter);
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
			window.setBackgroundDrawable(drawable);
		}
	}

	public void release() {
		adapter = null;
		context = null;
		callback = null;
	}
}
