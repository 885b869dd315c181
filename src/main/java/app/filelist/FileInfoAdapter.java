/*
 * Feeds the rows of a FileInfoDialog into a list. It reads the dialog's items list on every call,
 * so rows added or changed there appear once the adapter is notified, and each row shows an item's
 * title and value.
 */
package app.filelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import iu.bulldozer.R;

public class FileInfoAdapter extends BaseAdapter {
	final FileInfoDialog owner;
	private FileInfoItem item = null;

	public FileInfoAdapter(FileInfoDialog o, Context context) {
		owner = o;
	}

	@Override
	public int getCount() {
		return owner.items.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as given. A new row is inflated from fileinfodlgitem with the
		// dialog's context only when none is passed in.
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) owner.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.fileinfodlgitem, null);
		}

		item = (FileInfoItem) owner.items.get(position);
		if (item != null) {
			TextView textTitle = (TextView) convertView
					.findViewById(R.id.textName);
			TextView textValue = (TextView) convertView
					.findViewById(R.id.textInfo);
			if (textTitle != null)
				textTitle.setText(item.title);
			if (textValue != null)
				textValue.setText(item.value);
		}
		return convertView;
	}
}
