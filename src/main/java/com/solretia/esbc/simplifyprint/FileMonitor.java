package com.solretia.esbc.simplifyprint;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * This class provides monitor object for different files.
 * A File Object is used to wrap the filePath since a File 
 * Object has hashCode and equals method.
 */
public class FileMonitor
{
	/** Singleton instance */
	private static FileMonitor fileMonitor = null;
	
	/**
	 * Values are weak references to the key itself. An entry therefore does not keep its key
	 * alive, and it drops out once no caller holds the monitor.
	 */
	private WeakHashMap<File, WeakReference<File> > monitorMap =
		new WeakHashMap<File, WeakReference<File>>();
	
	
	private FileMonitor() {}
	
	
	public static synchronized FileMonitor getSingleton()
	{
		if (fileMonitor == null)
		{
			fileMonitor = new FileMonitor();
		} // if
		
		return fileMonitor;
	} // getSingleton()
	
	
	/**
	 * Gives back the same File instance for equal paths for as long as any caller still holds it,
	 * so threads locking on the result share one lock. The first caller's key becomes that
	 * instance.
	 */
	public synchronized File acquireMonitor(File key)
	{
		WeakReference<File> ref = monitorMap.get(key);
			
		File monitor = (ref == null) ? null : ref.get();
	
		if (monitor == null)
		{
			monitor = key;
			monitorMap.put(key, new WeakReference<File>(monitor));
		} // if
	
		return monitor;
	} // acquireMonitor()

	
} // FileMonitor
