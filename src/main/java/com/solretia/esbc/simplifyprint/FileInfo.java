package com.solretia.esbc.simplifyprint;

/**
 * A user's file as listed on the MFP: its names, and its size and date texts.
 */
public class FileInfo
{
	private NameBinding fileNameBinding = null;
	private String size = null;
	private String lastModified = null;
	private long lastModifiedMS = 0;

	public FileInfo(NameBinding fileNameBinding, String size, String lastModified, long lastModifiedMS)
	{
		this.fileNameBinding = fileNameBinding;
		this.size = size;
		this.lastModified = lastModified;
		this.lastModifiedMS = lastModifiedMS;
	}

	public NameBinding getFileNameBinding()
	{
		return fileNameBinding;
	}

	public String getSize()
	{
		return size;
	}

	public String getLastModified()
	{
		return lastModified;
	}

	public long getLastModifiedMS()
	{
		return lastModifiedMS;
	}
} // class FileInfo
