/*
 * Title-less dialog that shows the loading layout; in documents mode it is the first dialog shown,
 * and it is closed once the scan completes.
 */
package app.def;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import iu.bulldozer.R;

/**
 * A spinner shown while documents are scanned.
 */
public class TransparentDialog extends Dialog {
	public TransparentDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loadingdlg);
	}
}
