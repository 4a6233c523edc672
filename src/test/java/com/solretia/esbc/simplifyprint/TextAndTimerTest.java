/*
 * Checks three helpers: the JavaScript escaping done by Encoder, how pausing, resuming and
 * resetting change when TimeoutRunner fires its action, and how LogHelper sets up log4j and names
 * its loggers. The log test needs TestSpool.prepare to copy the shipped config first.
 */
package com.solretia.esbc.simplifyprint;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;
import org.junit.Test;

public class TextAndTimerTest {

	@Test
	public void encodeJavaScriptSafeEscapesAllButAlphanumericsAndCommaDotUnderscore() {
		assertEquals("a,b._c\\x27\\x22\\x3C\\x2F\\x20\\u20AC", Encoder.encodeJavaScriptSafe("a,b._c'\"</ \u20ac"));
		assertNull(Encoder.encodeJavaScriptSafe(null));
	}

	@Test
	public void timeoutRunnerActsOnlyOnceTheUnpausedTimePassesTheTimeout() throws Exception {
		// An AtomicInteger, because the action can run on the runner's own thread while this
		// thread reads the count.
		AtomicInteger timeouts = new AtomicInteger();
		TimeoutRunner runner = new TimeoutRunner(1000, new TimeoutAction() {
			@Override
			public void timeoutAction(TimeoutRunner timeoutRunner) {
				timeouts.incrementAndGet();
				// Stopping from inside the action lets the runner's thread end, which the join
				// below waits for.
				timeoutRunner.stopTimeoutRunner();
			}
		});
		// It is paused before it starts, so the 1200 ms sleep, which is past the 1000 ms timeout,
		// must not count.
		runner.pauseTimer();
		runner.start();
		Thread.sleep(1200);
		assertEquals(0, timeouts.get());
		runner.resumeTimer();
		Thread.sleep(500);
		// After 500 ms of unpaused time, reset starts the count again, so 500 ms later only 500 ms
		// have counted and nothing has fired.
		runner.reset();
		Thread.sleep(500);
		assertEquals(0, timeouts.get());
		runner.join(3000);
		assertEquals(1, timeouts.get());
	}

	@Test
	public void logHelperConfiguresLog4jOnceAndNamesLoggersPerMfp() throws Exception {
		TestSpool.prepare();
		LogHelper.initLog(TestSpool.SPOOL.resolve("config/log4j.properties").toString());
		// A missing file must not undo the first setup, because the warning below still has to
		// reach the log file.
		LogHelper.initLog("no such file");
		Logger mfpLogger = LogHelper.getMFPWSLogger("127.0.0.9", true);
		// Names take the form MFP.<address>.<service>.<direction>, with true giving OUTBOUND and
		// false giving INBOUND.
		assertEquals("MFP.127.0.0.9.MFPWS.OUTBOUND", mfpLogger.getName());
		assertEquals("MFP.127.0.0.9.KAYLEIGHWS.INBOUND", LogHelper.getKayleighWSLogger("127.0.0.9", false).getName());
		assertEquals("syslog.MFP.127.0.0.9.MFPWS.OUTBOUND", LogHelper.getLogger(mfpLogger, LogHelper.Type.SYSLOG).getName());
		mfpLogger.warn("sent to the MFP");
		assertTrue(new String(Files.readAllBytes(TestSpool.SPOOL.resolve("logs/SimplifyPrint.log"))).contains("sent to the MFP"));
	}
}
