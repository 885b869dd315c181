package iu.bulldozer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import app.filelist.FileListAct;

/**
 * The home screen: each entry opens the file screen in its mode, 0 browse, 1 documents, 2 music,
 * 3 pictures, 4 videos (the button's tag), on the external storage.
 */
public class Main extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}

	public void onEntry(View entry) {
		Intent intent = new Intent(this, FileListAct.class);
		intent.putExtra("EXTRASTRING0", Environment.getExternalStorageDirectory().getPath());
		intent.putExtra("EXTRAINTEGER0", Integer.parseInt((String) entry.getTag()));
		intent.putExtra("EXTRAINTEGER1", 0);
		startActivity(intent);
	}
}
