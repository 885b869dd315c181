/*
 * Shows a line of text with an OK button in a title-less dialog; setMessageText fills the text
 * view and OK only dismisses, so the same dialog can be shown again with new text.
 */
package app.def;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import iu.bulldozer.R;

/**
 * A message with an OK button that closes it.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {
	private TextView messageText = null;

	public MessageDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.messagedlg);
		// The text goes into the layout's textTitle view, which AppRule.message reads back.
		messageText = findViewById(R.id.textTitle);
		findViewById(R.id.btnOk).setOnClickListener(this);
	}

	public void setMessageText(String text) {
		messageText.setText(text);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
