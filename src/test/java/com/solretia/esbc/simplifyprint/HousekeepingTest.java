/*
 * Tests purging: the cleaner thread removes files older than a minute threshold along with their
 * printing entries, and user deletion refuses the admin folder and paths that lead out of the data
 * folder.
 */
package com.solretia.esbc.simplifyprint;

import static org.junit.Assert.*;

import java.io.File;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class HousekeepingTest {

	@BeforeClass
	public static void spool() throws Exception {
		// A threshold of one minute lets a file backdated by a few minutes count as old.
		TestSpool.prepare("FilePurgeThresholdMinute=1");
	}

	@Test
	public void cleanerPurgesAFileOlderThanTheThresholdAndItsPrintingEntry() throws Exception {
		String user = TestSpool.user("Bob");
		String old = TestSpool.file(user, "old.txt", "o");
		String recent = TestSpool.file(user, "new.txt", "n");
		// Five minutes back puts this file past the one-minute threshold while the other stays
		// fresh.
		TestSpool.userFile(user, old).setLastModified(System.currentTimeMillis() - 5 * 60 * 1000);
		Display display = new Display();
		display.init("en");

		// the cleaner's first purge starts with the controller; it reports a purged file
		// through getSingleton(), so holding the class lock queues both files first
		UserJobController controller;
		synchronized (UserJobController.class) {
			controller = UserJobController.getSingleton();
			controller.lockFilesInPrinting(user, new String[] { old, recent }, "127.0.0.1");
		}
		// The cleaner is found among the live threads by its class name.
		Thread cleaner = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getClass().getName().endsWith("UserJobController$Cleaner")).findFirst().get();
		// its pass is over once it sleeps the threshold
		for (int i = 0; i < 100 && cleaner.getState() != Thread.State.TIMED_WAITING; i++)
			Thread.sleep(100);

		assertFalse(TestSpool.userFile(user, old).exists());
		assertTrue(TestSpool.userFile(user, recent).exists());
		List<MFPMessage> printing = controller.getLogForUser(UserJobController.Log.PRINTING, display, user, "UTF-8");
		assertEquals(1, printing.size());
		assertTrue(TestSpool.text(printing.get(0)).endsWith("] new.txt"));
	}

	@Test
	public void deleteUsersRemovesUserFoldersButNotTheAdminFolderNorOutsideTheData() throws Exception {
		String empty = TestSpool.user("Empty");
		File outside = TestSpool.SPOOL.resolve("config").toFile();

		// Of the four names only the first is a plain user folder: the admin hex name is refused
		// by name, "../config" resolves outside the data folder, and "./" plus the admin name
		// resolves to the admin folder itself.
		UserManager.deleteUsers(new String[] { empty, LocalSettings.hexAdminDir, "../config", "./" + LocalSettings.hexAdminDir });

		assertFalse(new File(LocalSettings.getDataDir() + empty).exists());
		assertTrue(new File(LocalSettings.getAdminDir()).isDirectory());
		assertTrue(new File(outside, "SimplifyPrint.config").exists());
	}
}
