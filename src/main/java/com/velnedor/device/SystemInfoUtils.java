/*
 * Reports memory figures in MB: total RAM parsed from /proc/meminfo, and the app heap limit and
 * heap size from Runtime. The reportMemoryUsage overloads all end in the two-argument form, which
 * logs with or without a tag. detectLowHeapSize compares the heap limit with HD_HEAP_BOTTOM_LIMIT.
 */
package com.velnedor.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.velnedor.utils.CommonLogger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

public class SystemInfoUtils {
	public static final int HD_HEAP_BOTTOM_LIMIT = 48;
	public static final int FULL_HD_HEAP_BOTTOM_LIMIT = 64;
	
	public static int getDeviceTotalMemory()
	{
		RandomAccessFile reader = null;
		String load = "";
				
		// Stays 0 when the file cannot be opened or read, so the method then returns 0.
		int total_mem = 0;
		
		try
		{					
	        reader = new RandomAccessFile("/proc/meminfo", "r");        
	        
	        load = reader.readLine();

	        // The first line looks like "MemTotal: <value> kB": skip the label, take the value
	        StringTokenizer parser = new StringTokenizer(load, " ");
	        parser.nextToken();
	        	        
	        // Example: the first line "MemTotal:    2048000 kB" splits into "MemTotal:" and
	        // "2048000", because a run of spaces counts as one gap, so 2048000 kB is parsed and
	        // 2000 MB is returned.
	        total_mem = Integer.parseInt(parser.nextToken());
		}
		catch( FileNotFoundException e )
		{
			e.printStackTrace();
		}
		catch( IOException ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// Closes the file whether or not the read succeeded.
			if( reader != null )
			{
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		
		}		
		
		// the unit of  total_mem is KB, return value unit is MB
		return total_mem/1024;
	}
	
	public static void reportMemoryUsage()
	{
		reportMemoryUsage(null, "");		
	}
	
	public static void reportMemoryUsage(String msg)
	{
		reportMemoryUsage(null, msg);		
	}
	public static void reportMemoryUsage(String tag, String msg)
	{
		int total_heap_size = (int)(Runtime.getRuntime().maxMemory()/(1024*1024));
		int used_heap_size = (int)Runtime.getRuntime().totalMemory()/(1024*1024);
		
		StringBuffer outputStr = new StringBuffer();
		// msg goes first with no separator, so callers supply their own trailing space.
		outputStr.append(msg);
		outputStr.append("App Memory (MB) max = ");
		outputStr.append(total_heap_size);
		outputStr.append(" used ");
		outputStr.append(used_heap_size);
		if( tag != null )
		{	
			CommonLogger.log(tag, outputStr.toString());
		}
		else
		{
			CommonLogger.log(outputStr.toString());
		}
	}
	
	public static int getAppHeapMemorySize()
	{
		return ((int)(Runtime.getRuntime().maxMemory()/(1024*1024)));
	}
	
	public static int getAppUsedMemorySize()
	{
		return ((int)Runtime.getRuntime().totalMemory()/(1024*1024));
	}
	
	public static int getAppMemoryClassSize(Activity actiRef)
	{
		// Returns -1 when no ActivityManager is available; otherwise it returns the per-app memory
		// class in MB.
		int memoryClass = -1;
		
		ActivityManager am = (ActivityManager)actiRef.getSystemService(Context.ACTIVITY_SERVICE);
		
		if( am != null )
		{
			memoryClass = am.getMemoryClass();			
		}
	
		return memoryClass;
	}
	
	public static boolean detectLowHeapSize()
	{
		// True when the heap limit is 48 MB or less, e.g. a 48 MB limit counts as low and 64 MB
		// does not.
		return getAppHeapMemorySize() <= HD_HEAP_BOTTOM_LIMIT;
	}
}
