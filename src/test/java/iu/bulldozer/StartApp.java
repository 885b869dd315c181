package iu.bulldozer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.filelist.FileListAct;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app in Robolectric, its host here: the device's external storage is the folder given
 * by -Dstorage (the secondary storage is SECONDARY_STORAGE, as on a device). Taps the home screen's
 * entry -Dmode (0 to 4), lets the file screen load and prints its title and each row's name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws InterruptedException {
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("storage", ".")).toAbsolutePath());
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ViewGroup entries = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		entries.getChildAt(Integer.getInteger("mode", 0)).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		FileListAct screen = Robolectric.buildActivity(FileListAct.class, next).setup().get();
		TextView title = screen.findViewById(R.id.textPath);
		// The document scan runs in the background; the title changes when it is done.
		for (int i = 0; i < 600 && title.getText().toString().equals(screen.getString(R.string.docLoding)); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Title: " + title.getText());
		AdapterView rows = (AdapterView) ((ViewFlipper) screen.findViewById(R.id.viewFlipper)).getCurrentView();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			System.out.println(((TextView) row.findViewById(R.id.textName)).getText());
		}
	}
}
