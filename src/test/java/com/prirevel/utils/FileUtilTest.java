/*
 * Exercises FileUtil under Robolectric, against whatever external storage directory Environment
 * reports, since this class does not set one. It covers three paths: writing a stream to a file
 * inside a folder, then checking its existence and modified time and deleting it; listing only the
 * picture files of a folder; and unpacking a zip while skipping entries whose paths climb out of
 * the target folder. Folder and file names given to FileUtil are resolved under that storage
 * directory.
 */
package com.prirevel.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
	private final FileUtil util = new FileUtil();
	/**
	 * Read once per test instance, so every expected path below is built on the same directory
	 * FileUtil writes to.
	 */
	private final File sdcard = Environment.getExternalStorageDirectory();

	@Test
	public void writeCheckDateAndDelete() throws Exception {
		File file = util.write2SDcard("a.txt", "bus/", new ByteArrayInputStream("abc".getBytes()));
		assertEquals(new File(sdcard, "bus/a.txt"), file);
		assertArrayEquals("abc".getBytes(), Files.readAllBytes(file.toPath()));
		assertTrue(util.isFileDirExit("bus/"));
		assertTrue(util.isFileExit("a.txt", "bus/"));
		// Only shows that a positive time came back, not what it is.
		assertTrue(util.lastFileModified("a.txt", "bus/") > 0);
		assertTrue(util.delFile("a.txt", "bus/"));
		assertFalse(util.isFileExit("a.txt", "bus/"));
	}

	@Test
	public void listsOnlyPictures() throws Exception {
		File dir = util.createdir("pics");
		// The upper-case extension is still expected to count as a picture, and the text file is
		// not; the result holds full path strings, not names.
		for (String name : new String[] {"a.JPG", "notes.txt"}) {
			new File(dir, name).createNewFile();
		}
		assertEquals(Collections.singletonList(new File(dir, "a.JPG").getPath()), util.getPicFromSD("pics"));
	}

	@Test
	public void ectractSkipsEntriesOutsideTheTarget() throws Exception {
		File zip = new File(sdcard, "t.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// From out/, the second entry would land at sdcard/evil.txt and the third at
			// sdcard/out2/evil.txt; each entry's content is just its own name.
			for (String name : new String[] {"in/a.txt", "../evil.txt", "../out2/evil.txt"}) {
				out.putNextEntry(new ZipEntry(name));
				out.write(name.getBytes());
			}
		}
		util.Ectract(zip.getPath(), sdcard + "/out/");
		assertTrue(new File(sdcard, "out/in/a.txt").isFile());
		assertFalse(new File(sdcard, "evil.txt").exists());
		assertFalse(new File(sdcard, "out2/evil.txt").exists());
	}
}
