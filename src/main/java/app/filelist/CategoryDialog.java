/*
 * Shows an untitled, undimmed pop-up with a transparent background that lists five category images
 * and highlights one of them. onCreate builds the list and its CategoryAdapter and hands taps to
 * CategoryItemClickListener, which reaches back through the host field to the FileBrowser.
 * selectCategory lets code outside the dialog move the highlight.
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
import android.widget.ListView;

import app.def.DialogActionListener;
import iu.adapter.CategoryAdapter;
import iu.bulldozer.R;

import java.util.ArrayList;

public class CategoryDialog extends Dialog {
	final FileBrowser host;
	private ListView listView = null;
	private ArrayList items = new ArrayList();

	CategoryAdapter adapter = null;

	public CategoryDialog(FileBrowser outer, Context context,
			DialogActionListener listener) {
		super(context);
		host = outer;
	}

	/**
	 * onCreate must have run first, because adapter stays null until then and this call would
	 * throw NullPointerException. The index goes to the adapter unchecked.
	 */
	public void selectCategory(int index){
		adapter.setSelectedPosition(index);
		adapter.notifyDataSetChanged();
		if (listView != null){
			listView.setFocusable(true);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.categorydlg);
		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
		window.setBackgroundDrawable(drawable);
		listView = (ListView) findViewById(R.id.listView);
		// The order here fixes the position each entry has in the click listener, from 0 for
		// popup_cateall up to 4 for popup_catemov.
		items.add(R.drawable.popup_cateall);
		items.add(R.drawable.popup_catedoc);
		items.add(R.drawable.popup_catemusc);
		items.add(R.drawable.popup_catepic);
		items.add(R.drawable.popup_catemov);
		adapter = new CategoryAdapter(FileBrowser.context, items);
		if (listView != null) {
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new CategoryItemClickListener(this));
		}
	}
}
