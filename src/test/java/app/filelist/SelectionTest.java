/*
 * Drives the file screen through AppRule to check selection and its bar, the info dialog for files
 * and folders, executing a selection, deleting with its agree step and the question shown for
 * documents alone, and the link to the Pro version. Most tests create files under the rule's root,
 * open the screen in mode 0, select rows by tap or long press and then click bar buttons.
 * Background work such as folder sizes and deletion is awaited with waitFor on a condition.
 * Dialogs that appear are found through ShadowDialog.getLatestDialog. The last tests call
 * FileManager and DeleteDialog directly to check formatting, the document rule and item paths.
 */
package app.filelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import app.def.DialogManager;
import app.def.FileManager;
import app.def.ProgressDialog;
import iu.bulldozer.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * Selection, file info, execute, delete with its Pro gate, the Pro store link.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {
	/**
	 * Store link that both the Pro question's OK button and the Pro image are expected to open
	 * first.
	 */
	private static final String STORE = "market://details?id=com.example.filetoolpro";

	@Rule
	public AppRule app = new AppRule();

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Reads one column of the info dialog's rows in row order: the titles when titles is true,
	 * otherwise the values, casting each row to FileInfoItem.
	 */
	private static List<String> column(FileInfoDialog dialog, boolean titles) {
		List<String> rows = new ArrayList<>();
		for (Object row : dialog.items) {
			rows.add(titles ? ((FileInfoItem) row).title : ((FileInfoItem) row).value);
		}
		return rows;
	}

	// The delete dialog for the selection, agreed to and confirmed.
	private void deleteSelection() {
		app.click(R.id.btnFileDel);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Agree has to be clicked before confirm; the delete test shows that confirm alone leaves
		// the dialog open and deletes nothing.
		dialog.findViewById(R.id.btnAgree).performClick();
		dialog.findViewById(R.id.btnCon).performClick();
		app.idle();
	}

	@Test
	public void tapsSelectAndDeselectWhileTheBarButtonsFollowTheCount() throws Exception {
		app.file("a.txt", "a");
		app.file("b.txt", "b");
		app.file("c.txt", "c");
		app.open(0);
		View bar = app.view(R.id.lineSelect);
		View info = app.view(R.id.btnFileInfo);
		View execute = app.view(R.id.btnExcute);
		// The selection bar stays hidden until something is selected.
		assertFalse(bar.isShown());
		app.tap(0);
		assertTrue(bar.isShown());
		assertEquals("a.txt", FileManager.instance.getSelectedName());
		// With a single row selected, info and execute are not in the selected state; a second row
		// puts both into it, and dropping back to one row clears it again.
		assertFalse(info.isSelected() || execute.isSelected());
		app.tap(1);
		assertEquals(2, FileManager.instance.getSelectedCount());
		assertTrue(info.isSelected() && execute.isSelected());
		app.tap(1);
		assertEquals(1, FileManager.instance.getSelectedCount());
		assertFalse(info.isSelected() || execute.isSelected());
		app.click(R.id.btnAllSelect);
		assertTrue(FileManager.instance.isAllSelected());
		app.click(R.id.btnNonSelect);
		assertEquals(0, FileManager.instance.getSelectedCount());
		// Clearing the whole selection hides the bar again.
		assertFalse(bar.isShown());
	}

	@Test
	public void inTheListATapOrALongPressStartsTheSelectionAndTheNextLongPressFlipsSelectAll() throws Exception {
		app.file("dir/x", "x");
		app.file("a.txt", "a");
		app.open(0);
		app.click(R.id.btnShow);
		// The folder is row 0, so the file is row 1.
		app.tap(1);
		assertTrue(app.view(R.id.lineSelect).isShown());
		assertEquals("a.txt", FileManager.instance.getSelectedName());
		app.click(R.id.btnNonSelect);
		// The long-pressed row is highlighted as it is selected; checked before the next layout,
		// which binds the row again here (the test window is not in touch mode).
		View row = app.cell(1);
		app.shown().getOnItemLongClickListener().onItemLongClick(app.shown(), row, 1, 1);
		assertTrue(row.findViewById(R.id.rel).isSelected());
		app.idle();
		assertTrue(app.view(R.id.lineSelect).isShown());
		assertEquals("a.txt", FileManager.instance.getSelectedName());
		assertFalse(app.view(R.id.btnExcute).isSelected());
		// While a selection is active, a long press selects all; a second long press clears
		// everything and hides the bar.
		app.press(0);
		assertTrue(FileManager.instance.isAllSelected());
		app.press(0);
		assertEquals(0, FileManager.instance.getSelectedCount());
		assertFalse(app.view(R.id.lineSelect).isShown());
	}

	@Test
	public void infoOfAFileShowsNamePathModifiedTypeAndSizeAndBackClosesIt() throws Exception {
		// 1536 bytes is 1536 / 1024 = 1.5 KB in the Size row.
		File song = app.file("song.mp3", "x".repeat(1536));
		Calendar modified = Calendar.getInstance();
		modified.set(2024, 0, 2, 15, 4, 7);
		// Zeroing the milliseconds keeps the modified time at whole seconds, matching the value
		// the row shows.
		modified.set(Calendar.MILLISECOND, 0);
		song.setLastModified(modified.getTimeInMillis());
		app.open(0);
		app.tap(0);
		app.click(R.id.btnFileInfo);
		FileInfoDialog dialog = (FileInfoDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(List.of("Name", "Path", "Modified", "Type", "Size"), column(dialog, true));
		// Path is the containing folder, not the file. Calendar month 0 shows as 1, hour 15 as PM
		// 3, and minute and second are not zero-padded. Type follows from the mp3 suffix, because
		// the content is plain text.
		assertEquals(List.of("song.mp3", app.getRoot().getPath(), "2024/1/2 PM 3:4:7", "audio/mpeg", "1.5 KB"),
				column(dialog, false));
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void infoOfAFolderCountsItsFilesAndSizeInTheBackgroundAndOkClosesIt() throws Exception {
		app.file("dir/a.txt", "x".repeat(1000));
		app.file("dir/sub/b.txt", "x".repeat(24));
		app.open(0);
		// A long press selects the folder.
		app.press(0);
		app.click(R.id.btnFileInfo);
		FileInfoDialog dialog = (FileInfoDialog) ShadowDialog.getLatestDialog();
		// A folder gets a Files row where a file gets a Type row.
		assertEquals(List.of("Name", "Path", "Modified", "Files", "Size"), column(dialog, true));
		app.waitFor(() -> column(dialog, false).subList(3, 5).equals(List.of("2", "1.0 KB")));
		dialog.findViewById(R.id.btnOk).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void infoOfAnUnreadableFileGivesMessage26() throws Exception {
		app.file("locked.txt", "x");
		app.open(0);
		app.tap(0);
		// Tests run as root, who reads every file: mark it as a listing of a locked file does.
		FileManager.instance.getItem(0).readable = false;
		app.click(R.id.btnFileInfo);
		// For an item marked unreadable, info gives the canReadFile message.
		assertEquals(app.act.getString(R.string.canReadFile), app.message());
	}

	@Test
	public void executeOpensAFileInAViewerAndItsResultClearsTheSelection() throws Exception {
		File doc = app.file("a.pdf", "x");
		app.open(0);
		app.tap(0);
		app.click(R.id.btnExcute);
		IntentForResult viewer = shadowOf(app.act).getNextStartedActivityForResult();
		// The viewer is started for a result with request code 2, and the MIME type comes from the
		// pdf suffix.
		assertEquals(2, viewer.requestCode);
		assertEquals(Intent.ACTION_VIEW, viewer.intent.getAction());
		assertEquals(Uri.fromFile(doc), viewer.intent.getData());
		assertEquals("application/pdf", viewer.intent.getType());
		// Delivering RESULT_OK for that request clears the selection and leaves the listing
		// unchanged.
		shadowOf(app.act).receiveResult(viewer.intent, Activity.RESULT_OK, null);
		assertEquals(0, FileManager.instance.getSelectedCount());
		assertEquals(List.of("a.pdf"), app.names());
		// Another request's result, cancelled without data, leaves the screen as it is.
		app.act.onActivityResult(1, Activity.RESULT_CANCELED, null);
		assertEquals(List.of("a.pdf"), app.names());
	}

	@Test
	public void executeOnAFolderEntersIt() throws Exception {
		app.file("dir/inside.txt", "x");
		app.open(0);
		app.press(0);
		// Executing a selected folder opens it, so the listing becomes the folder's contents.
		app.browser().executeFile();
		assertEquals(List.of("inside.txt"), app.names());
	}

	@Test
	public void deleteWithNothingSelectedGivesMessage2() {
		app.open(0);
		// With nothing selected, delete shows the notSelectFile message.
		app.click(R.id.btnFileDel);
		assertEquals(app.act.getString(R.string.notSelectFile), app.message());
	}

	@Test
	public void anAgreedDeleteRemovesTheSelectionInTheBackgroundAndTheTitleCountsFollow() throws Exception {
		File dir = app.file("dir/in.txt", "1234").getParentFile();
		File song = app.file("a.mp3", "12345678");
		app.file("keep.txt", "k");
		app.open(0);
		// Selects the folder by long press and a.mp3 by tap, which leaves keep.txt unselected.
		app.press(0);
		app.tap(1);
		app.click(R.id.btnFileDel);
		DeleteDialog dialog = (DeleteDialog) ShadowDialog.getLatestDialog();
		File root = app.getRoot();
		// The location shows the current folder as ../ followed by its parent's name and then its
		// own name, each ending in a slash.
		assertEquals("../" + root.getParentFile().getName() + "/" + root.getName() + "/",
				text(dialog, R.id.textMemoryType));
		// Two entries are selected: 4 bytes in dir/in.txt plus 8 in a.mp3 make 12 B.
		assertEquals("2 Files (12 B)", text(dialog, R.id.texxtUsingMemory));
		assertEquals(app.act.getString(R.string.fewSecond), text(dialog, R.id.textWorkTime));
		// Confirming before agreeing does nothing: the dialog stays open and both entries remain.
		dialog.findViewById(R.id.btnCon).performClick();
		assertTrue(dialog.isShowing() && dir.exists() && song.exists());
		dialog.findViewById(R.id.btnAgree).performClick();
		dialog.findViewById(R.id.btnCon).performClick();
		// A ProgressDialog is shown while the deletion runs in the background, and the success
		// message marks its end.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		app.waitFor(() -> app.act.getString(R.string.susessDelete).equals(app.message()));
		assertFalse(dir.exists() || song.exists());
		assertEquals(List.of("keep.txt"), app.names());
		// The title recounts after the deletion: only keep.txt remains, giving one entry and one
		// file.
		assertEquals("Location: " + root.getPath() + " (1 entries, 1 files)", app.title());
	}

	@Test
	public void aDeletionThatFailsGivesMessage9() throws Exception {
		File gone = app.file("gone.mp3", "g");
		app.open(0);
		app.tap(0);
		// The file is removed after the listing was made, so the deletion fails.
		gone.delete();
		deleteSelection();
		app.waitFor(() -> app.act.getString(R.string.errDeleteFile).equals(app.message()));
		// The listing keeps the stale name after the failure.
		assertEquals(List.of("gone.mp3"), app.names());
	}

	@Test
	public void documentsAloneGetTheProQuestionWhoseOkOpensTheStoreAndNothingIsDeleted() throws Exception {
		File doc = app.file("a.pdf", "x");
		app.open(0);
		app.tap(0);
		// A selection holding only a document is not deleted; the QuestionDialog comes up instead.
		deleteSelection();
		QuestionDialog question = (QuestionDialog) ShadowDialog.getLatestDialog();
		assertTrue(question.isShowing());
		// OK opens the store link and closes the question.
		question.findViewById(R.id.btnOk).performClick();
		assertEquals(STORE, shadowOf(app.act).getNextStartedActivity().getDataString());
		assertFalse(question.isShowing());
		// A second delete shows the same question instance again.
		deleteSelection();
		assertTrue(question.isShowing());
		question.findViewById(R.id.btnCancle).performClick();
		assertFalse(question.isShowing());
		assertTrue(doc.exists());
		assertEquals(List.of("a.pdf"), app.names());
	}

	@Test
	public void theProImageOpensTheStoreOrTheWebPageWhenNoAppTakesTheStoreLink() {
		app.open(0);
		app.click(R.id.imgAdvence);
		// Activity checks are off at this point, so the store intent counts as started even though
		// nothing handles it.
		assertEquals(STORE, shadowOf(app.act).getNextStartedActivity().getDataString());
		String web = "http://play.google.com/store/apps/details?id=com.example.filetoolpro";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.act.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		// From here on, starting an intent that no activity resolves fails. Only the web link has
		// a resolver, so the app falls back to it.
		shadowOf(app.act.getApplication()).checkActivities(true);
		app.click(R.id.imgAdvence);
		assertEquals(web, shadowOf(app.act).getNextStartedActivity().getDataString());
	}

	@Test
	public void sizesAndDurationsAreFormattedInTheirUnits() {
		FileManager files = FileManager.instance;
		assertEquals("1023 B", files.formatSize(1023));
		// 1536 / 1024 = 1.5 KB, 5 * 1048576 bytes is 5 MB and 3 * 1073741824 bytes is 3 GB, each
		// with one decimal; below 1024, whole bytes are shown.
		assertEquals("1.5 KB", files.formatSize(1536));
		assertEquals("5.0 MB", files.formatSize(5 * 1048576));
		assertEquals("3.0 GB", files.formatSize(3.0 * 1073741824));
		assertEquals("59 sec", files.formatDuration(59));
		// 125 seconds is 2 * 60 + 5; 7260 is 2 * 3600 + 60, which is shown in hours and minutes.
		assertEquals("2 min 5 sec", files.formatDuration(125));
		assertEquals("2 h 1 min", files.formatDuration(7260));
	}

	@Test
	public void aLargeSelectionGetsItsEstimatedDeleteTime() throws Exception {
		try (RandomAccessFile big = new RandomAccessFile(new File(app.getRoot(), "big.bin"), "rw")) {
			// setLength extends the file to 1 << 30 = 1073741824 bytes, which is shown as 1.0 GB.
			big.setLength(1L << 30);
		}
		app.open(0);
		app.tap(0);
		app.click(R.id.btnFileDel);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("1 Files (1.0 GB)", text(dialog, R.id.texxtUsingMemory));
		// For this size, the dialog estimates 20 seconds instead of the fewSecond text that small
		// selections get.
		assertEquals("About 20 sec", text(dialog, R.id.textWorkTime));
	}

	@Test
	public void onlyASelectionOfDocumentsAloneIsLeftToTheProVersion() throws Exception {
		app.file("a.pdf", "x");
		app.file("b.mp3", "x");
		app.file("dir/c.txt", "x");
		app.open(0);
		FileManager files = FileManager.instance;
		// The folder is listed first, so index 0 is dir, 1 is a.pdf and 2 is b.mp3. The pdf alone
		// counts as documents only, while adding the folder, or selecting the mp3, makes
		// hasNonDocumentSelected true.
		files.selectItem(1);
		assertFalse(files.hasNonDocumentSelected());
		files.selectItem(0);
		assertTrue(files.hasNonDocumentSelected());
		// selectAll(false) clears the selection before the mp3 is picked.
		files.selectAll(false);
		files.selectItem(2);
		assertTrue(files.hasNonDocumentSelected());
	}

	@Test
	public void itemPathsFollowTheListingsSource() throws Exception {
		File song = app.file("music/a.mp3", "m");
		app.open(0);
		app.tap(0);
		FileManager files = FileManager.instance;
		// In the folder listing, getItemPath gives the file's full path.
		assertEquals(song.getPath(), files.getItemPath(0));
		files.clearItems();
		// After an audio scan, the item's path field holds the full file path itself.
		files.loadAudioFiles();
		assertEquals(song.getPath(), files.getItem(0).path);
		assertEquals(song.getPath(), files.getItemPath(0));
		// A document scan keeps the folder in path.
		DialogManager.mode = DialogManager.listMode = 1;
		// In mode 1 the path field holds the folder, and getItemPath still returns the full file
		// path.
		files.getItem(0).path = song.getParent();
		assertEquals(song.getPath(), files.getItemPath(0));
	}

	@Test
	public void theDeleteDialogNamesTheRootAndTopFoldersWithoutAParent() {
		app.open(0);
		// Built directly on the open browser; each updateDeleteInfo call rereads
		// DialogManager.currentPath.
		DeleteDialog dialog = new DeleteDialog(app.browser(), app.act);
		dialog.show();
		DialogManager.currentPath = "/";
		dialog.updateDeleteInfo();
		// The root has no parent and shows as ./; a folder directly under the root shows its full
		// path followed by a slash.
		assertEquals("./", text(dialog, R.id.textMemoryType));
		DialogManager.currentPath = "/sdcard";
		dialog.updateDeleteInfo();
		assertEquals("/sdcard/", text(dialog, R.id.textMemoryType));
	}
}
