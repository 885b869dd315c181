/*
 * Checks three helpers without a screen: the document suffix filter, the thumbnail cache's spill
 * into its soft part, and a folder size task that stops once it is cancelled.
 */
package iu.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theDocumentFilterTakesItsSuffixesCaseSensitively() {
		DocumentFilter filter = new DocumentFilter(null);
		// Matching is by suffix only and is case-sensitive: A.PDF, a bare pdf and a.pdf.bak are
		// all rejected.
		for (String name : new String[] { "a.pdf", "a.doc", "a.docx", "a.xls", "a.xlsx", "a.conf", "a.ppt",
				"a.pptx", "a.xml", "a.text", "a.txt", "a.hwp", "a.html", "a.inf", "a.css" }) {
			assertTrue(name, filter.accept(null, name));
		}
		for (String name : new String[] { "A.PDF", "a.jpg", "pdf", "a.pdf.bak" }) {
			assertFalse(name, filter.accept(null, name));
		}
	}

	@Test
	public void theLeastRecentlyUsedBitmapSpillsIntoTheSoftCache() {
		ThumbnailCache cache = new ThumbnailCache();
		for (int i = 0; i < 5; i++) {
			cache.putBitmap("k" + i, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		}
		// k0 to k4 fill the cache, and reading k0 makes it recent. Adding k5 then pushes out k1,
		// the least recently used, into softCache, where it can still be read.
		cache.getBitmap("k0");
		cache.putBitmap("k5", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		assertEquals(1, cache.softCache.size());
		assertTrue(cache.softCache.containsKey("k1"));
		assertNotNull(cache.getBitmap("k1"));
	}

	@Test
	public void aCancelledFolderSizeTaskStopsMeasuring() throws Exception {
		File dir = folder.newFolder();
		new File(dir, "a.txt").createNewFile();
		FolderSizeTask task = new FolderSizeTask(null, dir.getPath(), null);
		task.cancel(true);
		// A task cancelled before it runs measures nothing: measure returns false and counts no
		// files.
		assertFalse(task.measure(task.getStats(), dir));
		assertEquals(0, task.getStats().files);
	}
}
