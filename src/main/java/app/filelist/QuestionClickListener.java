/*
 * Runs for a QuestionDialog's cancel button. Dialog 101 is shown before deleteSelected starts, and
 * the dialog is dismissed whatever its type.
 */
package app.filelist;

import android.view.View;

import app.def.FileManager;

class QuestionClickListener implements View.OnClickListener {
	final QuestionDialog owner;

	QuestionClickListener(QuestionDialog o) {
		owner = o;
	}

	@Override
	public void onClick(View v) {
		if (owner.type == 0) {
			owner.host.showDialog(101);
			FileManager.instance.deleteSelected();
		}

		owner.dismiss();
	}
}
