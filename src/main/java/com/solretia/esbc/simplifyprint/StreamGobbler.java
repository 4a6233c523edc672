package com.solretia.esbc.simplifyprint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

/**
 * Drains one stream of a child process into the debug log and keeps the MFP lock timestamp fresh
 * while output arrives.
 */
public class StreamGobbler extends Thread {

	private static Logger logger = Logger.getLogger(StreamGobbler.class
			.getName());
	private String mfpIP;
	private long threadId;

	private InputStream is;
	private String type;

	public StreamGobbler(String mfpIP, long threadId, InputStream is, String type) {
		this.mfpIP = mfpIP;
		this.threadId = threadId;
		this.is = is;
		this.type = type;
	}

	public void run() {
		BufferedReader br = null;
		long timestamp = -1;
		try {
			// Uses the platform default charset to decode the process output.
			InputStreamReader isr = new InputStreamReader(is);
			br = new BufferedReader(isr);
			String line = null;

			// Read every line from the command output and write the row to the
			// log file
			int i = 0;
			while ((line = br.readLine()) != null) {
				if ((i % 200)==0) {
					// This line updates the timestamp so that the lock can be lifted
					// if it is not updated
					timestamp = System.currentTimeMillis();
					MFPJobFacade.getLock(mfpIP).updateTimeStampMillis(
							threadId, timestamp);
					logger.debug("Update MFP lock timestamp. ThreadId=" + threadId
							   + "Timestamp=" + timestamp);
					
				}
				i++;
				logger.debug(type + ">" + line);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			// Runs even after a read error, marking the time output ended.
			timestamp = System.currentTimeMillis();
			MFPJobFacade.getLock(mfpIP).updateTimeStampMillis(threadId,
					timestamp);
			logger.debug("Update MFP lock timestamp." + timestamp);
			try {
				if (br != null)
					br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
