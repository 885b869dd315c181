/*
 * Drives the file screen in browse mode through AppRule: each test writes files under the
 * temporary storage root, opens Main's entry, then taps cells, clicks toolbar buttons or picks
 * dialog rows and checks the names, icons, dialogs and messages shown. Modes other than browse
 * appear only to check what the browse-only controls do there. AppRule gives every test fresh
 * Settings, so icon size and hidden state start at their defaults.
 */
package app.filelist;

import static com.github.stefanbirkner.systemlambda.SystemLambda.withEnvironmentVariable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.def.FileManager;
import app.def.IconSizeDialog;
import app.def.Settings;
import iu.bulldozer.R;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Browsing the storage in mode 0.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	@Rule
	public AppRule app = new AppRule();

	/**
	 * Reads one text view inside a bound list row.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Folders come first, then files, each group ordered by name ignoring case, so A_dir precedes
	 * b_dir and a.mp3 precedes Z.txt; the grid, flipper child 0, is the default view.
	 */
	@Test
	public void theRootListsFoldersFirstEachWithItsTypesIcon() throws Exception {
		app.file("b_dir/x.txt", "x");
		app.file("A_dir/y.txt", "y");
		app.file("c.pdf", "pdf");
		app.file("a.mp3", "mp3");
		app.file("Z.txt", "z");
		app.open(0);
		assertEquals(0, ((ViewFlipper) app.view(R.id.viewFlipper)).getDisplayedChild());
		assertEquals(List.of("A_dir", "b_dir", "a.mp3", "c.pdf", "Z.txt"), app.names());
		int[] icons = { R.drawable.icon_f_folder, R.drawable.icon_f_folder, R.drawable.icon_f_mp3,
				R.drawable.icon_f_pdf, R.drawable.icon_f_txt };
		for (int i = 0; i < icons.length; i++) {
			// cell lets a layout pass run first, so the icon is bound before it is read.
			ImageView icon = app.cell(i).findViewById(R.id.icon);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}

	/**
	 * Back steps up one folder per press and finishes the activity only from the storage root.
	 */
	@Test
	public void tappingAFolderEntersItAndBackStepsUpThenClosesAtTheRoot() throws Exception {
		app.file("docs/inner/n.txt", "n");
		app.file("top.txt", "t");
		app.open(0);
		app.tap(0);
		assertEquals(List.of("inner"), app.names());
		app.tap(0);
		assertEquals(List.of("n.txt"), app.names());
		app.act.onBackPressed();
		assertEquals(List.of("inner"), app.names());
		app.act.onBackPressed();
		assertEquals(List.of("docs", "top.txt"), app.names());
		assertFalse(app.act.isFinishing());
		app.act.onBackPressed();
		assertTrue(app.act.isFinishing());
	}

	@Test
	public void anUnreadableFolderGivesMessage40() throws Exception {
		app.file("locked/a.txt", "a");
		app.open(0);
		// Tests run as root, who reads every folder: mark it as a listing of a locked folder does.
		FileManager.instance.getItem(0).readable = false;
		// The tap is refused with the permission message and the list stays at the root.
		app.tap(0);
		assertEquals(app.act.getString(R.string.notPermission), app.message());
		assertEquals(List.of("locked"), app.names());
	}

	/**
	 * The size comes from formatSize: 10 bytes is below 1024, so it prints as a whole number of
	 * bytes.
	 */
	@Test
	public void showSwitchesToTheListOfNameSizeAndModifiedTimeAndBack() throws Exception {
		File notes = app.file("notes.txt", "0123456789");
		Calendar modified = Calendar.getInstance();
		// The expected time uses a 12-hour clock with no zero padding: hour 15 and minute 4 print
		// as PM 3:4.
		modified.set(2024, 0, 2, 15, 4);
		notes.setLastModified(modified.getTimeInMillis());
		app.open(0);
		ViewFlipper flipper = app.view(R.id.viewFlipper);
		app.click(R.id.btnShow);
		assertEquals(1, flipper.getDisplayedChild());
		View row = app.cell(0);
		assertEquals("notes.txt", text(row, R.id.textName));
		assertEquals("10 B", text(row, R.id.textSize));
		assertEquals("2024/1/2 PM 3:4", text(row, R.id.textModify));
		app.click(R.id.btnShow);
		assertEquals(0, flipper.getDisplayedChild());
	}

	@Test
	public void hiddenShowsAndHidesDotEntries() throws Exception {
		app.file(".secret", "s");
		app.file("plain.txt", "p");
		app.open(0);
		assertEquals(List.of("plain.txt"), app.names());
		// The click turns Settings.showHidden on and marks the button selected; the dot file sorts
		// first because '.' orders before letters.
		app.click(R.id.btnHidden);
		assertEquals(List.of(".secret", "plain.txt"), app.names());
		assertTrue(app.view(R.id.btnHidden).isSelected());
		app.click(R.id.btnHidden);
		assertEquals(List.of("plain.txt"), app.names());
	}

	@Test
	public void outsideBrowseModeHiddenTypeAndStorageSwitchGiveTheirMessages() {
		// Mode 2 is music; there, hidden, type and the storage switch each answer with a message
		// instead of acting.
		app.open(2);
		app.click(R.id.btnHidden);
		assertEquals(app.act.getString(R.string.notUseHidden), app.message());
		app.click(R.id.btnType);
		assertEquals(app.act.getString(R.string.notUseType), app.message());
		app.click(R.id.btnUpload);
		assertEquals(app.act.getString(R.string.hightFolder), app.message());
	}

	@Test
	public void inAFileTypeModeTheBrowsersBackClosesTheScreen() {
		// A file type mode has no folder to step up to, so the browser's back finishes the
		// activity.
		app.open(2);
		app.browser().goBack();
		assertTrue(app.act.isFinishing());
	}

	@Test
	public void iconSizeSetsTheColumnWidthAndCellSize() throws Exception {
		app.file("a.txt", "a");
		app.open(0);
		GridView grid = app.view(R.id.gridView);
		app.click(R.id.btnSize);
		IconSizeDialog dialog = (IconSizeDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog opens with the current size selected: middle, the default iconSize 1.
		assertTrue(dialog.findViewById(R.id.btnMiddle).isSelected());
		// Tapping a size closes the dialog and stores its index; large is 2, giving 130 for the
		// column and the cell.
		dialog.findViewById(R.id.btnlarge).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(2, Settings.instance.iconSize);
		assertEquals(130, grid.getRequestedColumnWidth());
		assertEquals(130, app.cell(0).findViewById(R.id.rel).getLayoutParams().width);
		app.click(R.id.btnSize);
		assertTrue(dialog.findViewById(R.id.btnlarge).isSelected());
		assertFalse(dialog.findViewById(R.id.btnMiddle).isSelected());
		// Small gives a column of 75 and an icon 65 wide.
		dialog.findViewById(R.id.btnSmall).performClick();
		assertEquals(75, grid.getRequestedColumnWidth());
		assertEquals(65, app.cell(0).findViewById(R.id.icon).getLayoutParams().width);
	}

	@Test
	public void aCategoryLeavesFoldersAndThatKindsFilesAndAllBringsBackEverything() throws Exception {
		for (String name : new String[] { "dir/x", "SONG.MP3", "pic.jpg", "clip.mp4", "doc.pdf", "plain" }) {
			app.file(name, "x");
		}
		app.open(0);
		List<List<String>> expected = List.of(
				List.of("dir", "clip.mp4", "doc.pdf", "pic.jpg", "plain", "SONG.MP3"),
				List.of("dir", "doc.pdf"), List.of("dir", "SONG.MP3"), List.of("dir", "pic.jpg"),
				List.of("dir", "clip.mp4"));
		// Rows are picked by position: 1 documents, 2 music, 3 pictures, 4 videos, and 0 last to
		// check that all brings everything back. Folders stay in every category, SONG.MP3 shows
		// that extensions match ignoring case, and plain, with no dot, matches none.
		for (int category : new int[] { 1, 2, 3, 4, 0 }) {
			app.click(R.id.btnType);
			ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
			rows.performItemClick(null, category, category);
			app.idle();
			assertEquals(expected.get(category), app.names());
		}
	}

	@Test
	public void theStorageSwitchListsTheSecondaryStorageAndBackReturns() throws Exception {
		File second = app.newFolder("second");
		new File(second, "far.txt").createNewFile();
		app.file("top.txt", "t");
		// Only the first ':'-separated path of SECONDARY_STORAGE is used, and only when it is an
		// existing folder.
		withEnvironmentVariable("SECONDARY_STORAGE", second.getPath() + ":/none").execute(() -> {
			app.open(0);
			app.click(R.id.btnUpload);
			assertEquals(List.of("far.txt"), app.names());
			// Back from the secondary root returns to the main storage, where the second folder
			// itself is listed because it lies under the root.
			app.act.onBackPressed();
			assertEquals(List.of("second", "top.txt"), app.names());
		});
	}

	@Test
	public void withoutASecondaryStorageTheSwitchGivesMessage3() throws Exception {
		// The first path is not a folder, so externalPath stays null and the switch gives the same
		// message as outside browse mode.
		withEnvironmentVariable("SECONDARY_STORAGE", app.getRoot() + "/missing").execute(() -> {
			app.open(0);
			app.click(R.id.btnUpload);
			assertEquals(app.act.getString(R.string.hightFolder), app.message());
		});
	}
}
