package app.def;

import android.app.Dialog;
import android.content.Context;

/**
 * Asks what to do with a file whose name is already taken; the name is its title.
 */
public class SameFileDialog extends Dialog {
	public SameFileDialog(Context context) {
		super(context);
	}

	public void setFileName(String name) {
		setTitle(name);
	}
}
