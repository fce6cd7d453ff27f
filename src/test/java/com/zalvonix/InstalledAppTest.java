/*
 * Base for tests that need the installed bus data. Before each test, it points Robolectric's
 * external storage at target/sdcard, clears the chongqingbus folder there and starts MainActivity,
 * whose setup installs the data. Subclasses then use main and tabIntent.
 */
package com.zalvonix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Starts MainActivity, which installs the bus data, on one external storage folder for all tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class InstalledAppTest {
	/**
	 * Absolute, so the folder sits under the directory the tests run from.
	 */
	static final File SDCARD = new File("target/sdcard").getAbsoluteFile();
	static final File INSTALLED = new File(SDCARD, "chongqingbus");

	MainActivity main;

	@Before
	public void startApp() {
		ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
		// Only files directly in the folder are removed, so data.db3 from an earlier test is gone
		// when MainActivity starts.
		for (File f : INSTALLED.exists() ? INSTALLED.listFiles() : new File[0]) {
			f.delete();
		}
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Goes through Robolectric's shadows of the TabHost and its tab spec, so it works only after
	 * startApp has set main.
	 */
	Intent tabIntent(String tag) {
		return shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
	}
}
