package app.def;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import iu.bulldozer.R;

/**
 * Large, middle and small icon buttons, handled by the listener. The current size shows selected.
 */
public class IconSizeDialog extends Dialog {
	// In icon size order: small, middle, large.
	private static final int[] BUTTONS = { R.id.btnSmall, R.id.btnMiddle, R.id.btnlarge };

	public IconSizeDialog(Context context, DialogActionListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.iconsizedlg);
		for (int id : BUTTONS) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	public void setIconSize(int iconSize) {
		for (int i = 0; i < BUTTONS.length; i++) {
			findViewById(BUTTONS[i]).setSelected(i == iconSize);
		}
	}
}
