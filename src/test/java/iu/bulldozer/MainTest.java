/*
 * Checks that each home entry, modes 0 to 4, starts FileListAct on the storage root with its own
 * mode, and that the file screen's home handler returns to Main while its back handler finishes
 * the screen.
 */
package iu.bulldozer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.filelist.AppRule;
import app.filelist.FileListAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Rule
	public AppRule app = new AppRule();

	@Test
	public void eachEntryOpensTheFileScreenInItsModeOnTheStorage() {
		for (int mode = 0; mode <= 4; mode++) {
			app.open(mode);
			assertEquals(FileListAct.class.getName(), app.started.getComponent().getClassName());
			assertEquals(app.getRoot().getPath(), app.started.getStringExtra("EXTRASTRING0"));
			// The -1 defaults make a missing extra fail instead of matching, and the second
			// integer extra is 0 for every mode.
			assertEquals(mode, app.started.getIntExtra("EXTRAINTEGER0", -1));
			assertEquals(0, app.started.getIntExtra("EXTRAINTEGER1", -1));
		}
	}

	@Test
	public void homeReturnsToMainAndBackClosesTheScreen() {
		FileListAct act = app.open(0);
		act.onHome(null);
		Intent home = shadowOf(act).getNextStartedActivity();
		assertEquals(Main.class.getName(), home.getComponent().getClassName());
		// Home starts Main with FLAG_ACTIVITY_CLEAR_TOP set.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		act.onBack(null);
		assertTrue(act.isFinishing());
	}
}
