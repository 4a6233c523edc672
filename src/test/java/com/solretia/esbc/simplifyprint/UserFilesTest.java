/*
 * Checks how FileManager lists one user's stored files: oldest first, in pages of MaxFilesPerPage,
 * with tagged display names, plus the FileOrder comparators. One spool per class holds Bob's three
 * files and one file renamed with .del. Their modified times are set so that the age order c, a, B
 * differs from both name orders.
 */
package com.solretia.esbc.simplifyprint;

import static org.junit.Assert.*;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;

public class UserFilesTest {
	private static String user, a, b, c;
	/**
	 * Rounded down to whole seconds, as in 1234567 to 1234000, so the formatted date compared
	 * later matches a file time that may keep only seconds.
	 */
	private static long now = System.currentTimeMillis() / 1000 * 1000;

	@BeforeClass
	public static void spool() throws Exception {
		// With two files per page, the three listed files need two pages.
		TestSpool.prepare("MaxFilesPerPage=2");
		user = TestSpool.user("Bob");
		a = TestSpool.file(user, "a.txt", "a");
		b = TestSpool.file(user, "B.txt", "b");
		c = TestSpool.file(user, "c.txt", new String(new char[1234]).replace('\0', 'c'));
		String queued = TestSpool.file(user, "queued.txt", "d");
		// The .del suffix keeps this file out of every listing and count below, so each count
		// stays at three.
		TestSpool.userFile(user, queued).renameTo(TestSpool.userFile(user, queued + ".del"));
		// c is the oldest and B the newest, so by age the order is c, a, B, which is unlike both
		// the case-sensitive order B, a, c and the case-insensitive order a, B, c.
		TestSpool.userFile(user, c).setLastModified(now - 3000);
		TestSpool.userFile(user, a).setLastModified(now - 2000);
		TestSpool.userFile(user, b).setLastModified(now - 1000);
	}

	private static List<String> names(FileManager fileManager) {
		List<String> names = new ArrayList<String>();
		for (FileInfo info : fileManager.getUserFiles())
			names.add(info.getFileNameBinding().getDisplayName());
		return names;
	}

	@Test
	public void filesAreListedOldestFirstWithTextsInTheDisplaysLocale() {
		HttpSession session = TestSpool.request().getSession();
		FileManager fileManager = new FileManager();
		assertEquals(3, fileManager.retrieveAllFilesForUser(session, user, "UTF-8"));
		assertEquals(Arrays.asList("c.txt", "a.txt", "B.txt"), names(fileManager));
		FileInfo first = fileManager.getUserFiles().get(0);
		// The 1234 characters are shown with a grouping separator as "1,234".
		assertEquals("1,234", first.getSize());
		assertEquals(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH).format(new Date(now - 3000)),
				first.getLastModified());
		assertEquals(3, fileManager.getFileCountForUser(user));
		// A hex name that has no folder gives -1 here.
		assertEquals(-1, fileManager.getFileCountForUser("4E6F626F6479"));
		// The raw hex names come back in an order the test does not rely on, so both lists are
		// sorted before they are compared.
		List<String> all = Arrays.asList(FileManager.listAllFilesForUser(user));
		Collections.sort(all);
		List<String> expected = Arrays.asList(a, b, c);
		Collections.sort(expected);
		assertEquals(expected, all);
		assertArrayEquals(new String[] { c, a, b }, FileManager.sortFiles(new String[] { a, b, c }, user, "UTF-8"));
	}

	@Test
	public void aPageHoldsMaxFilesPerPageFromItsStartInTheFileOrder() {
		HttpSession session = TestSpool.request().getSession();
		FileManager fileManager = new FileManager();
		// The return value is the total of three, even though the page holds only two files.
		assertEquals(3, fileManager.retrieveFilesForUser(session, user, "UTF-8", 0));
		assertEquals(Arrays.asList("c.txt", "a.txt"), names(fileManager));
		// Start index 2 is the third file in age order, which leaves only B.txt on the page.
		assertEquals(3, fileManager.retrieveFilesForUser(session, user, "UTF-8", 2));
		assertEquals(Arrays.asList("B.txt"), names(fileManager));
		// The same unknown user gives 0 here, not the -1 that getFileCountForUser returns.
		assertEquals(0, fileManager.retrieveFilesForUser(session, "4E6F626F6479", "UTF-8", 0));
	}

	@Test
	public void displayFileNameShowsTheTagUnlessItIsZero() {
		assertEquals("a.txt", FileManager.getDisplayFileName(a, "UTF-8"));
		// The last two hex characters are the tag, so replacing 00 with 01 appends " - 01".
		assertEquals("a.txt - 01", FileManager.getDisplayFileName(a.substring(0, a.length() - 2) + "01", "UTF-8"));
	}

	@Test
	public void fileOrdersCompareByDateOrName() {
		FileInfo early = new FileInfo(new NameBinding("a", "61"), null, null, 0);
		// 3000000000 is beyond the int range, so the date orders must hold for times that large.
		FileInfo late = new FileInfo(new NameBinding("B", "42"), null, null, 3000000000L);
		assertTrue(FileOrder.getFileInfoOrder(FileOrder.Type.FIFO).compare(early, late) < 0);
		assertTrue(FileOrder.getFileInfoOrder(FileOrder.Type.FILO).compare(early, late) > 0);
		// Compared case-sensitively, 'B' (66) comes before 'a' (97), so early sorts after late.
		assertTrue(FileOrder.getFileInfoOrder(FileOrder.Type.ASC_ALPHA_CASE).compare(early, late) > 0);
		assertTrue(FileOrder.getFileInfoOrder(FileOrder.Type.ASC_ALPHA_ICASE).compare(early, late) < 0);
		// Only getFileInfoOrder gives a comparator for this type, while getFileOrder returns null.
		assertNull(FileOrder.getFileOrder(FileOrder.Type.ASC_ALPHA_CASE));
	}
}
