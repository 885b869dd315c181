package app.filelist;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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
		try {
			owner.host.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.filetoolpro")));
		} catch (ActivityNotFoundException e) {
			owner.host.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.example.filetoolpro")));
		}
		owner.dismiss();
	}
}
