/*
 * Relays a tap on the category list by storing the tapped position as the adapter's selection and
 * passing it to the host FileBrowser's selectCategory.
 */
package app.filelist;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final CategoryDialog owner;

	CategoryItemClickListener(CategoryDialog o) {
		owner = o;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Each case repeats the same two calls with its own position. A position outside 0 to 5
		// matches no case and does nothing.
		switch (position) {
		case 0:
			owner.adapter.setSelectedPosition(0);
			owner.host.selectCategory(0);
			break;
		case 1:
			owner.adapter.setSelectedPosition(1);
			owner.host.selectCategory(1);
			break;
		case 2:
			owner.adapter.setSelectedPosition(2);
			owner.host.selectCategory(2);
			break;
		case 3:
			owner.adapter.setSelectedPosition(3);
			owner.host.selectCategory(3);
			break;
		case 4:
			owner.adapter.setSelectedPosition(4);
			owner.host.selectCategory(4);
			break;
		case 5:
			owner.adapter.setSelectedPosition(5);
			owner.host.selectCategory(5);
			break;
		}
	}
}
