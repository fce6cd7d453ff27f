/*
 * Checks that starting MainActivity leaves data.db3 installed and builds three tabs, each with its
 * tag and target screen.
 */
package com.zalvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TabHost;

import java.io.File;

import org.junit.Test;

public class MainActivityTest extends InstalledAppTest {
	@Test
	public void startInstallsDataAndShowsThreeTabs() {
		assertTrue(new File(INSTALLED, "data.db3").isFile());

		TabHost tabs = main.getTabHost();
		// By index, the tags run TT1, TT3, TT2, so the second tab opens ZhanDian and the third
		// HuanCheng.
		String[] tags = {"TT1", "TT3", "TT2"};
		Class<?>[] screens = {LuXian.class, ZhanDian.class, HuanCheng.class};
		for (int i = 0; i < 3; i++) {
			tabs.setCurrentTab(i);
			assertEquals(tags[i], tabs.getCurrentTabTag());
			assertEquals(screens[i].getName(), tabIntent(tags[i]).getComponent().getClassName());
		}
	}
}
