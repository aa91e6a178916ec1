/*
 * Reads the size and free space of the primary external storage through StatFs, and logs or
 * returns them in MB. Both methods repeat the same path lookup and block arithmetic.
 */
package com.velnedor.device;

import android.os.Environment;
import android.os.StatFs;

import com.velnedor.utils.CommonLogger;

public class StorageInfoUtils {
	public static final int MB_SIZE = (1024 * 1024);
		
	public static void reportPrimaryExternalStorageInfo()
	{		
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        long blockSize;
        long blockCount;
        long freeBlocks;
        StatFs stats;
        long total_size;
        long free_size;
		
		if( path != null )
		{
			CommonLogger.log("StorageInfoUtils", "Primary External storage path = " + path);
			
			stats = new StatFs(path);
			blockSize = stats.getBlockSize();
	        blockCount = stats.getBlockCount();
	        freeBlocks = stats.getFreeBlocks();
	        // Block size times block count gives bytes, which are divided by MB_SIZE with the
	        // fraction dropped: 4096-byte blocks times 1,000,000 blocks is 4,096,000,000 bytes,
	        // logged as 3906 MB.
	        total_size = blockSize * blockCount/MB_SIZE;
	        free_size = blockSize * freeBlocks/MB_SIZE;
			CommonLogger.log("StorageInfoUtils", "Primary External storage total/free space(MB) = " 
			+ total_size + "/" + free_size);
		}
		else
		{
			CommonLogger.log("StorageInfoUtils", "Primary External storage path is null!");
		}
	}
	
	public static void reportPrimaryExternalStorageFreeSpace()
	{
		CommonLogger.log("StorageInfoUtils", "External storage free spaces(MB) = " 
				+ getPrimaryExternalStorageFreeSpace());		
	}
		
	public static long getPrimaryExternalStorageFreeSpace()
	{
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        long blockSize;
        long freeBlocks;
        StatFs stats;
        long free_size;
        
        // Stays -1 when the path is null, so callers can tell that case apart from a real zero.
        free_size = -1;
		
		if( path != null )
		{
			stats = new StatFs(path);
			blockSize = stats.getBlockSize();
	        freeBlocks = stats.getFreeBlocks();	        
	        // Both operands are long, so the product is computed in long before the division.
	        free_size = blockSize * freeBlocks/MB_SIZE;
		}
		
		return free_size;
	}

}
