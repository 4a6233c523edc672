package com.solretia.esbc.simplifyprint;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** The MFP's raw port 9100 is stood in for by a socket on 127.0.0.1. */
public class PrintTest {
	/**
	 * Bound once for the whole class and closed in stopMfp, which also ends the accepting loop.
	 */
	private static ServerSocket mfp;
	/**
	 * Synchronized because the accepting thread adds to it while the test thread reads it.
	 */
	private static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	@BeforeClass
	public static void startMfp() throws Exception {
		TestSpool.prepare();
		mfp = new ServerSocket();
		mfp.setReuseAddress(true);
		mfp.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), 9100));
		Thread accepter = new Thread(() -> {
			while (!mfp.isClosed()) {
				// Each connection is read to its end and stored as one string, so two copies sent
				// in one job show as the file's text twice.
				try (Socket job = mfp.accept(); InputStream in = job.getInputStream()) {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					in.transferTo(bytes);
					received.add(bytes.toString("UTF-8"));
				} catch (Exception e) {
				}
			}
		});
		// As a daemon, the thread does not keep the JVM alive after the tests.
		accepter.setDaemon(true);
		accepter.start();
	}

	@AfterClass
	public static void stopMfp() throws Exception {
		mfp.close();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls up to 300 times at 100 ms, about 30 seconds, then asserts once more so that a
		// timeout fails the test.
		for (int i = 0; i < 300 && !condition.call(); i++)
			Thread.sleep(100);
		assertTrue(condition.call());
	}

	private static List<MFPMessage> log(UserJobController.Log log, MockHttpServletRequest request, String user) {
		Display display = (Display) request.getSession().getAttribute("display");
		return UserJobController.getSingleton().getLogForUser(log, display, user, "UTF-8");
	}

	@Test
	public void printSendsEachFileAndLogsItPrinted() throws Exception {
		String user = TestSpool.user("Printer");
		String one = TestSpool.file(user, "one.txt", "first file");
		String two = TestSpool.file(user, "two.txt", "second file");
		MockHttpServletRequest request = TestSpool.request();

		// With two copies, each file arrives as its text repeated; the files stay on disk after
		// printing.
		new MFPJobFacade().doPrint(request, user, new String[] { one, two }, 2);

		waitFor(() -> log(UserJobController.Log.PRINTED, request, user).size() == 2);
		assertTrue(received.contains("first filefirst file"));
		assertTrue(received.contains("second filesecond file"));
		assertTrue(log(UserJobController.Log.PRINTING, request, user).isEmpty());
		assertTrue(TestSpool.userFile(user, one).exists());
	}

	@Test
	public void printToAnMfpThatDoesNotAnswerIsLoggedFailed() throws Exception {
		String user = TestSpool.user("Nobody");
		String lost = TestSpool.file(user, "lost.txt", "lost");
		MockHttpServletRequest request = TestSpool.request();
		request.addParameter("DeviceId", "MFP 2");
		LocalSettings.updateDeviceIP("MFP2", "127.0.0.2");

		new MFPJobFacade().doPrint(request, user, new String[] { lost }, 1);

		waitFor(() -> log(UserJobController.Log.FAILED, request, user).size() == 1);
		List<MFPMessage> errors = log(UserJobController.Log.ERROR, request, user);
		assertEquals(1, errors.size());
		assertTrue(TestSpool.text(errors.get(0)).matches("\\[.*\\]\\[MFP: 127\\.0\\.0\\.2\\] Failed to send .* File name: lost\\.txt"));
		// A failed file may not be deleted and stays on disk.
		assertFalse(UserJobController.getSingleton().allowDeleteFile(user, lost));
		assertTrue(TestSpool.userFile(user, lost).exists());
	}

	@Test
	public void printAndDeleteHidesTheFilesThenSendsAndDeletesThem() throws Exception {
		String user = TestSpool.user("Deleter");
		String one = TestSpool.file(user, "one.txt", "delete me");
		String two = TestSpool.file(user, "two.txt", "delete me too");
		String three = TestSpool.file(user, "three.txt", "and me");
		MockHttpServletRequest request = TestSpool.request();

		// Print-and-delete drops the chosen file from the listing at once; the test then waits for
		// the file named with a .del suffix to go.
		new MFPJobFacade().doPrintAndDelete(request, user, new String[] { one }, 1);
		assertEquals(sorted(new String[] { two, three }), sorted(FileManager.listAllFilesForUser(user)));
		waitFor(() -> !TestSpool.userFile(user, one + ".del").exists());
		assertTrue(received.contains("delete me"));

		// Print-and-delete-all empties the listing at once; after all three files print, the
		// user's folder holds only the one asserted entry.
		new MFPJobFacade().doPrintAndDeleteAll(request, user, 1);
		assertEquals(0, FileManager.listAllFilesForUser(user).length);
		waitFor(() -> log(UserJobController.Log.PRINTED, request, user).size() == 3);
		assertTrue(received.containsAll(Arrays.asList("delete me too", "and me")));
		assertEquals(Arrays.asList("dn.sw"), Arrays.asList(TestSpool.userFile(user, "").list()));
	}

	private static List<String> sorted(String[] names) {
		List<String> list = new ArrayList<String>(Arrays.asList(names));
		Collections.sort(list);
		return list;
	}
}
