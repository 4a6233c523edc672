package com.solretia.esbc.simplifyprint;

import java.util.Date;
import java.util.Objects;

/**
 * One entry of a user's job log. Records are equal when their hex file names are,
 * so that a log can be searched with a record that holds only the file name.
 */
public class LogRecord {
	private String hexFileName = null;
	private String message = null;
	private Date timestamp = null;
	private String mfpIP = null;

	public LogRecord(String hexFileName, String message, Date timestamp, String mfpIP) {
		this.hexFileName = hexFileName;
		this.message = message;
		this.timestamp = timestamp;
		this.mfpIP = mfpIP;
	}

	public String getHexFileName() {
		return hexFileName;
	}

	public String getMessage() {
		return message;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public String getMfpIP() {
		return mfpIP;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof LogRecord))
			return false;
		return Objects.equals(hexFileName, ((LogRecord) obj).hexFileName);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(hexFileName);
	}
}
