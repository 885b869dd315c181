package app.def;

import android.app.Activity;

/**
 * An activity that background tasks report to when they finish.
 */
public abstract class DialogActivity extends Activity implements Marker {
	public abstract void onTaskFinished(int errCode, boolean reload, int displayStage, int actionStage);
}
