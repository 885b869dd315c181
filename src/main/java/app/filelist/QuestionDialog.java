/*
 * Shows a message with OK and cancel buttons in an untitled, undimmed pop-up with a transparent
 * background. The message passed in becomes the title text. OK goes to QuestionOkClickListener and
 * cancel to QuestionClickListener, and both can read type and host from this dialog.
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
import android.widget.TextView;

import iu.bulldozer.R;

public class QuestionDialog extends Dialog {
	final FileBrowser host;
	private TextView titleView = null;
	private String message = "";
	/**
	 * Read by QuestionClickListener. Type 0 makes cancel open dialog 101 and start deleting the
	 * selection.
	 */
	int type = 0;

	public QuestionDialog(FileBrowser outer, Context context, String message,
			int type) {
		super(context);
		host = outer;
		this.message = message;
		this.type = type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.questiondlg);
		titleView = (TextView) findViewById(R.id.textTitle);
		Button btnCancel = (Button) findViewById(R.id.btnCancle);
		Button btnOk = (Button) findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new QuestionOkClickListener(this));
		btnCancel.setOnClickListener(new QuestionClickListener(this));

		if (titleView != null)
			titleView.setText(message);
		// Taps outside the window no longer cancel it. setCancelable is left as it is, so the back
		// key still can.
		setCanceledOnTouchOutside(false);
		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
		window.setBackgroundDrawable(drawable);
	}
}
