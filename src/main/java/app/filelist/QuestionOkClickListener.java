package app.filelist;

import android.view.View;

/**
 * OK of the question: opens the Pro version's store page as the imgAdvence tap does, then closes
 * the dialog.
 */
class QuestionOkClickListener implements View.OnClickListener {
	final QuestionDialog owner;

	QuestionOkClickListener(QuestionDialog o) {
		owner = o;
	}

	@Override
	public void onClick(View v) {
		owner.host.openProPage();
		owner.dismiss();
	}
}
