package app.def;

import android.view.View;
import android.widget.ImageView;

import iu.bulldozer.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class ReferenceUtil implements Marker {
	/**
	 * refs holds WeakReferences to bound item views. Their icons are dropped so the bitmaps can be
	 * collected, then the list is emptied.
	 */
	public static void release(List refs) {
		for (Object ref : refs) {
			View view = (View) ((WeakReference) ref).get();
			ImageView icon = view == null ? null : (ImageView) view.findViewById(R.id.icon);
			if (icon != null) {
				icon.setImageDrawable(null);
			}
		}
		refs.clear();
	}
}
