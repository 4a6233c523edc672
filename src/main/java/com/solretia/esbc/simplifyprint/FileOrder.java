/*
 * Supplies comparators that order files by last-modified time, oldest first (FIFO) or newest first
 * (FILO), or by display name with or without case. The FileInfo comparators cover all four Type
 * values, while the File comparators cover only the two time orders. For the name orders
 * getFileOrder returns null, and FileManager.sortFiles then builds FileInfo objects with decoded
 * names instead. Time differences are longs and pass through getDiff to become int compare
 * results.
 */
package com.solretia.esbc.simplifyprint;

import java.io.File;
import java.util.Comparator;

public class FileOrder
{
	public static enum Type
	{
		FIFO,
		FILO,
		ASC_ALPHA_CASE,
		ASC_ALPHA_ICASE
	} // enum
	
	
	public static class FIFOFileInfoComparator implements Comparator<FileInfo>
	{
		@Override
		public int compare(FileInfo first, FileInfo second)
		{
			return getDiff(first.getLastModifiedMS() - second.getLastModifiedMS());
		} // compare
		
	} // class FIFOFileInfoComparator
	
	
	public static class FILOFileInfoComparator implements Comparator<FileInfo>
	{
		@Override
		public int compare(FileInfo first, FileInfo second)
		{
			// Operands are swapped relative to FIFO, so a newer file compares lower and sorts
			// first.
			return getDiff(second.getLastModifiedMS() - first.getLastModifiedMS());
		} // compare
		
	} // class FILOFileInfoComparator
	
	
	public static class AlphaIgnoreCaseFileInfoComparator implements Comparator<FileInfo>
	{
		@Override
		public int compare(FileInfo first, FileInfo second)
		{
			return first.getFileNameBinding().getDisplayName().compareToIgnoreCase(
					second.getFileNameBinding().getDisplayName());
		}
		
	} // class AlphaIgnoreCaseFileInfoComparator
	
	
	public static class AlphaCaseFileInfoComparator implements Comparator<FileInfo>
	{
		@Override
		public int compare(FileInfo first, FileInfo second)
		{
			return first.getFileNameBinding().getDisplayName().compareTo(
					second.getFileNameBinding().getDisplayName());
		}
		
	} // class AlphaCaseFileInfoComparator
	
	
	public static Comparator<FileInfo> getFileInfoOrder(Type type)
	{
		Comparator<FileInfo> ret = null;
		
		switch(type)
		{
		case FIFO:
			ret = new FIFOFileInfoComparator();
			break;
		case FILO:
			ret = new FILOFileInfoComparator();
			break;
		case ASC_ALPHA_CASE:
			ret = new AlphaCaseFileInfoComparator();
			break;
		case ASC_ALPHA_ICASE:
			ret = new AlphaIgnoreCaseFileInfoComparator();
			break;
		// Not reached by the four current Type values; oldest-first is the fallback.
		default:
			ret = new FIFOFileInfoComparator();
		}
		
		return ret;
	} // getFileInfoOrder()

	
	public static class FIFOFileComparator implements Comparator<File>
	{
		@Override
		public int compare(File first, File second)
		{
			return getDiff(first.lastModified() - second.lastModified());
		} // compare
		
	} // class FIFOFileComparator
	
	
	public static class FILOFileComparator implements Comparator<File>
	{
		@Override
		public int compare(File first, File second)
		{
			return getDiff(second.lastModified() - first.lastModified());
		} // compare
		
	} // class FILOFileComparator
	
	
	/**
	 * Returns null for ASC_ALPHA_CASE and ASC_ALPHA_ICASE, since a bare File carries no decoded
	 * display name; callers must check for null.
	 */
	public static Comparator<File> getFileOrder(Type type)
	{
		Comparator<File> ret = null;
		
		switch(type)
		{
		case FIFO:
			ret = new FIFOFileComparator();
			break;
		case FILO:
			ret = new FILOFileComparator();
			break;
		} // switch
		
		return ret;
	} // getFileOrder()
	
	
	/**
	 * Example: a 3,000,000,000 ms gap cast straight to int gives -1,294,967,296 and would flip the
	 * order, so it becomes Integer.MAX_VALUE instead; negative gaps stop at -Integer.MAX_VALUE,
	 * not Integer.MIN_VALUE.
	 */
	public static int getDiff(long diff)
	{
		int ret = 0;
		
		// Clamp to the int range so the sign survives the narrowing cast
		if (diff < 0)
		{
			ret = (diff < -Integer.MAX_VALUE) ? -Integer.MAX_VALUE : (int)Math.abs(diff) * -1;
		}
		else if (diff > 0)
		{
			ret = (diff > Integer.MAX_VALUE) ? Integer.MAX_VALUE : (int)diff;
		} // if, else
	
		return ret;		
	} // getDiff()	
	
} // class FileOrder
