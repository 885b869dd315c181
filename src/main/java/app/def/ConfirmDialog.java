package app.def;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import iu.bulldozer.R;

/**
 * Offers to cancel the running file operation; btnCancle goes to the listener.
 */
public class ConfirmDialog extends Dialog {
	public ConfirmDialog(Context context, DialogActionListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirmdlg);
		findViewById(R.id.btnCancle).setOnClickListener(listener);
	}
}
