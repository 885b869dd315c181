/*
 * Holds a title-less dialog with one progress bar.
 */
package app.def;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

import iu.bulldozer.R;

/**
 * A progress bar shown while the selection is deleted.
 */
public class ProgressDialog extends Dialog {
	private ProgressBar progressBar = null;

	public ProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progressdlg);
		progressBar = findViewById(R.id.progBar);
	}

	/**
	 * Both the maximum and the position are set on each call, so a bar reused after an earlier run
	 * starts again from zero.
	 */
	public void reset(int max) {
		progressBar.setMax(max);
		progressBar.setProgress(0);
	}
}
