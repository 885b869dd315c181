package app.filelist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.def.DialogManager;
import app.def.FileItem;
import app.def.MessageDialog;
import app.def.Settings;
import iu.bulldozer.Main;
import iu.bulldozer.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The device's external storage in a temporary folder, and the app started on it as a user starts
 * it: Main, then the file screen of the tapped entry. The screen is destroyed after each test.
 */
public class AppRule extends TemporaryFolder {
	public FileListAct act;
	public Intent started;
	private ActivityController<FileListAct> screen;

	@Override
	protected void before() throws Throwable {
		super.before();
		ShadowEnvironment.setExternalStorageDirectory(getRoot().toPath());
		Settings.instance = new Settings();
		// A file opened in an earlier test left its result pending.
		DialogManager.resultPending = false;
	}

	@Override
	protected void after() {
		if (screen != null) {
			screen.pause().stop().destroy();
		}
		super.after();
	}

	public FileListAct open(int mode) {
		if (screen != null) {
			screen.pause().stop().destroy();
		}
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ViewGroup entries = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		entries.getChildAt(mode).performClick();
		started = shadowOf(main).getNextStartedActivity();
		screen = Robolectric.buildActivity(FileListAct.class, started).setup();
		act = screen.get();
		idle();
		return act;
	}

	public File file(String path, String content) throws IOException {
		File f = new File(getRoot(), path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content.getBytes());
		return f;
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	public <T extends View> T view(int id) {
		return act.findViewById(id);
	}

	public void click(int id) {
		view(id).performClick();
		idle();
	}

	public String title() {
		return ((TextView) view(R.id.textPath)).getText().toString();
	}

	// The grid or the list, whichever the flipper shows.
	public AdapterView shown() {
		return (AdapterView) ((ViewFlipper) view(R.id.viewFlipper)).getCurrentView();
	}

	public List<String> names() {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < shown().getCount(); i++) {
			names.add(((FileItem) shown().getItemAtPosition(i)).name);
		}
		return names;
	}

	// The bound view of a position, as the screen lays it out.
	public View cell(int position) {
		// A frame's time, for the layout that binds the cells.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		return shown().getChildAt(position - shown().getFirstVisiblePosition());
	}

	public void tap(int position) {
		shown().performItemClick(cell(position), position, position);
		idle();
	}

	public void press(int position) {
		shown().getOnItemLongClickListener().onItemLongClick(shown(), cell(position), position, position);
		idle();
	}

	public FileBrowser browser() {
		return (FileBrowser) shadowOf((View) view(R.id.gridView)).getOnTouchListener();
	}

	// The text of the message dialog when it is showing, else null.
	public String message() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof MessageDialog && d.isShowing()
				? ((TextView) d.findViewById(R.id.textTitle)).getText().toString() : null;
	}
}
