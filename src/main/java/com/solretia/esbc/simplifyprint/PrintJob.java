/*
 * Sends a job's files to an MFP by running netp.exe once per file on a background thread. doPrint
 * runs first: it renames the files to ".del" when they are to be deleted after printing, then
 * starts the thread. run polls every five seconds for the MFPJobFacade lock on the job's MFP IP,
 * prints through netpFiles, and releases the lock in a finally block. Each file's result goes to
 * UserJobController as printed or failed, with an error message added on failure.
 */
package com.solretia.esbc.simplifyprint;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

public class PrintJob implements Runnable {

	private static Logger logger = Logger.getLogger(PrintJob.class
			.getName());

	private JobParam jobParam = null;

	public PrintJob(JobParam jobParam) {
		this.jobParam = jobParam;
	}

	public void doPrint() {
		String[] fileList = jobParam.getFileList();

		if (fileList == null)
			return;

		String userDir = jobParam.getUserHexName();
		String dataDir = LocalSettings.getDataDir();
		
		// Renaming happens before the thread starts because netpFiles appends ".del" to each path.
		// For example, data/abc/f1 becomes data/abc/f1.del. A failed rename is only logged.
		if (jobParam.isDeleteFileAfterJob()) {
			for (int j = 0; j < fileList.length; j++) {
				String aName = dataDir + userDir + "/" + fileList[j];
				File f = new File(aName);
				File fNew = new File(aName + ".del");
				boolean bRename = f.renameTo(fNew);
				if (!bRename) {
					logger.error("Cannot rename file: " + aName + " before deletion");
				}
			}
		}

		new Thread(this).start();

	}

	public void run() {

		String mfpIP = jobParam.getMfpIP();
		MFPJobFacade.MFPLock mfpLock = MFPJobFacade.getLock(mfpIP);
		long threadId = Thread.currentThread().getId();
		logger.debug("Thread Id: " + threadId);
		// Loops until the lock is granted to this thread id. An interrupted sleep just leads to an
		// earlier retry.
		while (true) {
			if (!mfpLock.aquireLock(threadId)) {
				// then wait
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					// If interrupted just check the lock again
				}
			} else
				break;
		}

		try {
			netpFiles(threadId);

		} finally {
			mfpLock.unLock(threadId);

		}
	}

	public void netpFiles(long threadId) {
		String[] fileList = jobParam.getFileList();

		if (fileList == null)
			return;

		Runtime rt = Runtime.getRuntime();
		
		int nCopies = jobParam.getNCopies();
		String userDir = jobParam.getUserHexName();
		String mfpIP = jobParam.getMfpIP();
		// This is only a fallback name for the catch blocks; each loop pass sets it to the current
		// file first.
		String currentHexFile = FileManager.getHexUserName("UNKNOWN", jobParam.getCharSet());
		String dataDir = LocalSettings.getDataDir();
		
		for (int i = 0; i < fileList.length; i++) {
			String printFilePath = dataDir + userDir + "/" + fileList[i];

			try {
				currentHexFile = fileList[i];
				String netpDestIP = mfpIP;
				if (jobParam.isDeleteFileAfterJob()) {
					// insert D on beginning of the ip to indicate delete after print.
					netpDestIP = "D" + mfpIP;
					printFilePath += ".del";
				}				
				// The arguments are the file path, the destination (prefixed with "D" for
				// delete-after-print), port 9100, the copy count and "r6". The working directory
				// is the bin directory.
				String[] command = new String[] { LocalSettings.getBinDir() + "netp.exe", printFilePath, netpDestIP, "9100", String.valueOf(nCopies), "r6" };
				logger.debug(Thread.currentThread().getName() + ". Command is: " + java.util.Arrays.toString(command));
				Process proc = rt.exec(command, null, new File(LocalSettings.getBinDir()));

				// StreamGobbler will pipe streams from the external process
				StreamGobbler errorGobbler = new StreamGobbler(mfpIP, threadId,
						proc.getErrorStream(), "ERROR");

				// Each output stream is read on its own thread, so netp.exe does not stall on a
				// full pipe while waitFor blocks. While they read, the readers also refresh this
				// MFP lock's timestamp.
				StreamGobbler outputGobbler = new StreamGobbler(mfpIP, threadId,
						proc.getInputStream(), "OUTPUT");

				// kick them off
				errorGobbler.start();
				outputGobbler.start();

				// any error???
				int exitVal = proc.waitFor();
				logger.debug(Thread.currentThread().getName() + ". netp.exe exit value is: "
						+ exitVal);
				// Any nonzero exit code counts as a failure. The message uses the display name
				// that FileManager derives from the hex file name and the job's charset.
				if (exitVal!=0) {
					String displayName = FileManager.getDisplayFileName(fileList[i], jobParam.getCharSet());
					UserJobController.getSingleton().notifyError(userDir, jobParam.getDisplay().getMessage("print.error.failed", displayName), mfpIP);
					UserJobController.getSingleton().notifyFileFailedPrinting(userDir, fileList[i], mfpIP);
				} else {
					UserJobController.getSingleton().notifyFilePrinted(userDir, fileList[i], mfpIP);
				}
			} catch (IOException e) {
				// An I/O error, such as netp.exe failing to start, marks the current file as
				// failed, and the loop goes on to the next file.
				UserJobController.getSingleton().notifyError(userDir, e.getMessage(), mfpIP);
				UserJobController.getSingleton().notifyFileFailedPrinting(userDir, currentHexFile, mfpIP);

				e.printStackTrace();
			} catch (InterruptedException e) {
				UserJobController.getSingleton().notifyError(userDir, e.getMessage(), mfpIP);
				UserJobController.getSingleton().notifyFileFailedPrinting(userDir, currentHexFile, mfpIP);
				e.printStackTrace();
			}
		}
		logger.debug(Thread.currentThread().getName() + ". End of run() method.");
	}
}
