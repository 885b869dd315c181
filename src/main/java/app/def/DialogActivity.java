package app.def;

import android.app.Activity;

/**
 * An activity that background tasks report to when they finish.
 */
public abstract class DialogActivity extends Activity implements Marker {
	public abstract void onTaskFinished(int messageCode, boolean reload, int removedEntries,
			int removedFiles);
}
