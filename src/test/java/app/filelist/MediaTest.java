/*
 * Checks the modes other than browse through AppRule: the documents scan across both storages, the
 * music, pictures and videos listings, opening a file by its full path, and image thumbnails that
 * arrive later and are then served from ThumbnailCache. A second TemporaryFolder stands for the
 * secondary storage, named through SECONDARY_STORAGE. waitFor polls while idling the main looper,
 * where late results land.
 */
package app.filelist;

import static com.github.stefanbirkner.systemlambda.SystemLambda.withEnvironmentVariable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import app.def.TransparentDialog;
import iu.bulldozer.R;
import iu.files.ThumbnailCache;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The documents scan, the music, pictures and videos lists, thumbnails.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
	@Rule
	public AppRule app = new AppRule();
	@Rule
	public TemporaryFolder second = new TemporaryFolder();

	@Test
	public void documentsAreScannedOnBothStoragesBehindTheLoadingDialog() throws Exception {
		// Only a.pdf and notes/b.txt are expected from the main storage; the hidden folder is not
		// entered.
		for (String name : new String[] { "a.pdf", "notes/b.txt", "pic.jpg", "A.PDF", ".hidden/deep/c.doc" }) {
			app.file(name, "x");
		}
		new File(second.getRoot(), "far.xls").createNewFile();
		withEnvironmentVariable("SECONDARY_STORAGE", second.getRoot().getPath()).execute(() -> {
			app.open(1);
			// The title changes to the completion text only when the scan ends, so the test polls
			// for it.
			app.waitFor(() -> app.title().startsWith(app.act.getString(R.string.docLodingComplete)));
			assertEquals("Loading complete: 3", app.title());
			assertEquals(List.of("a.pdf", "b.txt", "far.xls"), app.names());
			// The loading dialog is the first one shown and must be closed by then.
			Dialog loading = (Dialog) ShadowDialog.getShownDialogs().get(0);
			assertTrue(loading instanceof TransparentDialog);
			assertFalse(loading.isShowing());
		});
	}

	@Test
	public void musicPicturesAndVideosListTheStoragesFilesOfThatKindAndOpenByFullPath() throws Exception {
		// b.WAV matches ignoring case, e.txt is not media, and .h is a hidden folder the walk
		// skips.
		for (String name : new String[] { "m/a.mp3", "b.WAV", "p/c.png", "e.txt", ".h/f.mp3" }) {
			app.file(name, "x");
		}
		File clip = app.file("v/d.mp4", "x");
		List<List<String>> expected = List.of(List.of("a.mp3", "b.WAV"), List.of("c.png"), List.of("d.mp4"));
		String[] titles = { "Music: 2", "Pictures: 1", "Videos: 1" };
		for (int mode = 2; mode <= 4; mode++) {
			app.open(mode);
			// Each mode's title shows its count of listed files.
			assertEquals(titles[mode - 2], app.title());
			assertEquals(expected.get(mode - 2), app.names());
		}
		// The loop leaves the videos screen open; selecting d.mp4 and pressing execute opens it by
		// item.path, its full path in these modes.
		app.tap(0);
		app.click(R.id.btnExcute);
		assertEquals(Uri.fromFile(clip), shadowOf(app.act).getNextStartedActivityForResult().intent.getData());
	}

	@Test
	public void anImageGetsItsDecodedThumbnailInTheListThenFromTheCacheInTheGrid() throws Exception {
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", new File(app.getRoot(), "photo.png"));
		app.open(3);
		ImageView icon = app.cell(0).findViewById(R.id.icon);
		app.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
		Bitmap thumbnail = ((BitmapDrawable) icon.getDrawable()).getBitmap();
		// A 400 by 300 image yields a thumbnail 200 wide.
		assertEquals(200, thumbnail.getWidth());
		assertSame(thumbnail, ThumbnailCache.instance.getBitmap(new File(app.getRoot(), "photo.png").getPath()));
		// Browse mode's grid then shows the cached bitmap for the same file, not a new decode.
		app.open(0);
		ImageView cell = app.cell(0).findViewById(R.id.icon);
		assertSame(thumbnail, ((BitmapDrawable) cell.getDrawable()).getBitmap());
	}

	@Test
	public void picturesOfOneNameInTwoFoldersKeepTheirOwnThumbnails() throws Exception {
		// Same name p.png in folders a and b, 400 and 100 wide, so distinct expected widths 200
		// and 100 prove each keeps its own thumbnail.
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", new File(app.newFolder("a"), "p.png"));
		ImageIO.write(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB), "png", new File(app.newFolder("b"), "p.png"));
		app.open(3);
		app.waitFor(() -> thumbnailWidths().size() == 2);
		// Opened again, both rows take their thumbnails from the cache.
		app.open(3);
		assertEquals(Set.of(100, 200), new HashSet<>(thumbnailWidths()));
	}

	/**
	 * Cells still showing a non-bitmap icon are left out, so the list's size tells how many
	 * thumbnails have arrived.
	 */
	private List<Integer> thumbnailWidths() {
		List<Integer> widths = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			Drawable icon = ((ImageView) app.cell(i).findViewById(R.id.icon)).getDrawable();
			if (icon instanceof BitmapDrawable) {
				widths.add(((BitmapDrawable) icon).getBitmap().getWidth());
			}
		}
		return widths;
	}
}
