/*
 * Checks that deleting a batch of a user's files removes the existing one, keeps the user's other
 * file, drops the deleted file's printing entry, and logs one error for a hex name with no file
 * behind it.
 */
package com.solretia.esbc.simplifyprint;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class DeleteTest {

	@BeforeClass
	public static void spool() throws Exception {
		TestSpool.prepare();
	}

	@Test
	public void deleteRemovesTheFileAndReportsAMissingOneInTheErrorLog() throws Exception {
		String user = TestSpool.user("Bob");
		String kept = TestSpool.file(user, "kept.txt", "k");
		String gone = TestSpool.file(user, "gone.txt", "g");
		MockHttpServletRequest request = TestSpool.request();
		// Putting the file into the printing log first lets the test show that a delete also
		// clears its printing entry.
		UserJobController.getSingleton().lockFilesInPrinting(user, new String[] { gone }, "127.0.0.1");

		new MFPJobFacade().doDelete(request, user, new String[] { gone, "6D697373696E6700" });

		assertFalse(TestSpool.userFile(user, gone).exists());
		assertTrue(TestSpool.userFile(user, kept).exists());
		Display display = (Display) request.getSession().getAttribute("display");
		UserJobController controller = UserJobController.getSingleton();
		assertTrue(controller.getLogForUser(UserJobController.Log.PRINTING, display, user, "UTF-8").isEmpty());
		List<MFPMessage> errors = controller.getLogForUser(UserJobController.Log.ERROR, display, user, "UTF-8");
		assertEquals(1, errors.size());
		// The error names the absent file by its readable name and, in parentheses, by its hex
		// name.
		assertTrue(TestSpool.text(errors.get(0)).endsWith("] Delete aborted. File not found: missing (6D697373696E6700)"));
	}
}
