/*
 * Follows one file through the printing, failed and printed logs, then checks the MaxLogEntries
 * cap and how a message wraps into display lines.
 */
package com.solretia.esbc.simplifyprint;

import static org.junit.Assert.*;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

public class JobLogTest {
	private static final String USER = "426F62";

	@BeforeClass
	public static void spool() throws Exception {
		// the cleaner purges by the minute and leaves the logs alone, whatever the hour
		TestSpool.prepare("MaxLogEntries=3", "FilePurgeThresholdMinute=60");
	}

	@Test
	public void logsFollowAFileFromPrintingToFailedToPrintedAndClear() {
		UserJobController controller = UserJobController.getSingleton();
		Display display = new Display();
		display.init("en");
		// The file's hex name is its display name's hex form with "00" appended; the log shows the
		// display name again.
		String file = FileManager.getHexUserName("report.pdf", "UTF-8") + "00";
		String date = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH).format(new Date());

		controller.lockFilesInPrinting(USER, new String[] { file }, "127.0.0.1");
		List<MFPMessage> printing = controller.getLogForUser(UserJobController.Log.PRINTING, display, USER, "UTF-8");
		assertEquals(1, printing.size());
		String line = TestSpool.text(printing.get(0));
		// A printing entry reads as the bracketed time, the bracketed MFP address and the file
		// name; only the first six characters of the date are checked, so the time of day cannot
		// break the match.
		assertTrue(line, line.matches("\\[.*\\]\\[MFP: 127\\.0\\.0\\.1\\] report\\.pdf") && line.contains(date.substring(0, 6)));

		controller.notifyFileFailedPrinting(USER, file, "127.0.0.1");
		// Reporting the same failure twice still leaves one failed entry and no printing entry; a
		// failed file may not be deleted until it prints.
		controller.notifyFileFailedPrinting(USER, file, "127.0.0.1");
		assertTrue(controller.getLogForUser(UserJobController.Log.PRINTING, display, USER, "UTF-8").isEmpty());
		assertEquals(1, controller.getLogForUser(UserJobController.Log.FAILED, display, USER, "UTF-8").size());
		assertFalse(controller.allowDeleteFile(USER, file));

		controller.notifyFilePrinted(USER, file, "127.0.0.1");
		assertTrue(controller.getLogForUser(UserJobController.Log.FAILED, display, USER, "UTF-8").isEmpty());
		assertEquals(1, controller.getLogForUser(UserJobController.Log.PRINTED, display, USER, "UTF-8").size());
		assertTrue(controller.allowDeleteFile(USER, file));

		// Error entries are kept one per call, and clearAllLogs empties every kind of log.
		controller.notifyError(USER, "first", "127.0.0.1");
		controller.notifyError(USER, "second", "127.0.0.1");
		assertEquals(2, controller.getLogForUser(UserJobController.Log.ERROR, display, USER, "UTF-8").size());
		controller.clearAllLogs(USER);
		for (UserJobController.Log log : UserJobController.Log.values())
			assertTrue(controller.getLogForUser(log, display, USER, "UTF-8").isEmpty());
	}

	@Test
	public void aLogReadsOnlyTheNewestMaxLogEntries() throws Exception {
		UserJobController controller = UserJobController.getSingleton();
		Display display = new Display();
		display.init("en");
		for (int i = 1; i <= 5; i++)
			controller.notifyError("4C6F67", "error" + i, "127.0.0.1");
		List<MFPMessage> errors = controller.getLogForUser(UserJobController.Log.ERROR, display, "4C6F67", "UTF-8");
		assertEquals(3, errors.size());
		assertTrue(TestSpool.text(errors.get(0)).endsWith("] error3"));
	}

	@Test
	public void messagesWrapIntoLinesOfAtMostSixtyCharacters() {
		StringBuilder text = new StringBuilder();
		// Ten tokens of 6 characters and fifty of 7 give 410 characters, or 409 once trimmed; each
		// of the first four lines must hold 51 to 60 characters, and the fifth must end with the
		// last word.
		for (int i = 0; i < 60; i++)
			text.append("word").append(i).append(' ');
		MFPMessage message = new MFPMessage(text.toString());
		String[] lines = { message.getLine1(), message.getLine2(), message.getLine3(), message.getLine4() };
		for (String line : lines)
			assertTrue(line, line.length() <= 60 && line.length() > 50);
		assertTrue(message.getLine5().endsWith("word59"));
		assertEquals(text.toString().trim(), TestSpool.text(message));
	}
}
