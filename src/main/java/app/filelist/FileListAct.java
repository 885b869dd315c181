package app.filelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import iu.bulldozer.Main;
import iu.bulldozer.R;
import app.def.DialogActivity;
import app.def.DialogManager;
import app.def.FileManager;
import app.def.Marker;

public class FileListAct extends DialogActivity implements Marker {
	private FileBrowser controller = null;

	/**
	 * In mode 0, Back steps up within the browser. In any other mode it closes the screen.
	 */
	public void handleBack() {
		if (DialogManager.mode == 0) {
			if (controller != null) {
				controller.goBack();
			}
		} else {
			this.finish();
		}
	}

	@Override
	public void onTaskFinished(int messageCode, boolean reload, int removedEntries,
			int removedFiles) {
		if (controller != null) {
			controller.onItemsRemoved(messageCode, reload, removedEntries, removedFiles);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2 clears the pending-result flag and the selection, then refreshes the current
		// listing.
		if (requestCode == 2) {
			DialogManager.resultPending = false;
			FileManager.instance.clearSelected();
			if (controller != null) {
				controller.refreshCurrentList();
			}
		} else if (resultCode == 0) {
			// Other requests that return result code 0 carry the chosen display mode in
			// EXTRAINTEGER0; a result without data counts as mode 0.
			int option = data == null ? 0 : data.getIntExtra("EXTRAINTEGER0", 0);
			if (controller != null) {
				controller.applyDisplayMode(option);
			}
		}
	}

	public void onBack(View b) {
		finish();
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.filelist, null);
		setContentView(v);
		// Set here so the first onResume after creation runs the root check. onPause clears it, so
		// later resumes only set it back.
		active = true;
		FileManager.instance.setContext(this);
		Intent intent = getIntent();
		DialogManager.filePath = intent.getStringExtra("EXTRASTRING0");
		DialogManager.mode = intent.getIntExtra("EXTRAINTEGER0", 0);
		DialogManager.option = intent.getIntExtra("EXTRAINTEGER1", 0);
		// The static fields are filled before the browser is built, so it sees this launch's path,
		// mode and option.
		controller = new FileBrowser(this, v);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// release resources
		if (controller != null) {
			controller.reset();
		}
		controller = null;
		if (FileManager.instance != null) {
			FileManager.instance.reset();
		}
	}

	public void onHome(View b) {
		Intent intent = new Intent(this, Main.class);
		// CLEAR_TOP with SINGLE_TOP brings an existing Main to the front and closes the activities
		// above it, instead of starting a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		active = false;
	}

	private boolean active;

	@Override
	protected void onResume() {
		super.onResume();
		// loadList runs only on the resume right after onCreate. It is skipped once if a
		// result was pending, and that skip clears the flag.
		if (active) {
			if (!DialogManager.resultPending) {
				if (controller != null) {
					controller.loadList();
				}
			} else {
				DialogManager.resultPending = false;
			}
		} else {
			active = true;
		}
	}
}
