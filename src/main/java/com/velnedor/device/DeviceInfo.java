/*
 * Gathers device and app facts and writes them to CommonLogger. The static fields are read from
 * Build and Runtime once, when the class loads. reportFullDeviceInfo logs the product line, then
 * calls reportDeviceCPUInfo, then logs memory figures (total RAM from SystemInfoUtils plus heap
 * sizes), screen size and density, and finally external storage through StorageInfoUtils.
 * getCameraInfo builds one Camera.CameraInfo per camera index.
 */
package com.velnedor.device;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;

import com.velnedor.utils.CommonLogger;
import com.velnedor.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfo {	
	/**
	 * Captured once at class load, so a later change in the processor count is not reflected here.
	 */
	public static final int cpuNumber = Runtime.getRuntime().availableProcessors();
	public static final String DEVICE_MODEL = Build.MODEL;
	public static final String OS_VERSION = Build.VERSION.RELEASE;
	public static final String DEVICE_BUILD_ID = Build.ID;
	public static final String DEVICE_BUILD_DISPLAY = Build.DISPLAY;
	public static final int SDK_LEVEL = Build.VERSION.SDK_INT;
	
	public static void reportDeviceCPUInfo()
	{			
		String outputInfo; 
			
		outputInfo = "Device " + DEVICE_MODEL + " OS Android " + OS_VERSION + " CPU "
				+ cpuNumber + " core " + "Build " + DEVICE_BUILD_DISPLAY;
				
			
		CommonLogger.log(outputInfo);
	}

	public static void reportFullDeviceInfo(String productName, String productVersionName, 
			Point deviceDimension, DisplayMetrics dm, Context context)
	{
		CommonLogger.log(productName + " " + productVersionName);
		reportDeviceCPUInfo();
		
		int total_mem_size = SystemInfoUtils.getDeviceTotalMemory();
		// Heap figures are in MB: max is the heap limit, used is the heap the runtime currently
		// holds, and avail is their difference, e.g. 256 max and 40 used give 216.
		int total_heap_size = (int)(Runtime.getRuntime().maxMemory()/(1024*1024));
		int used_heap_size = (int)Runtime.getRuntime().totalMemory()/(1024*1024);
		int avail_heap_size = total_heap_size - used_heap_size;
		
		CommonLogger.log("Device total Memory (MB) = " + total_mem_size
				+ " App Memory (MB) max = " + total_heap_size + " used = " + used_heap_size
				+ " avail = " + avail_heap_size);
		
		Point deviceSize = UIHelper.getCurrentDisplayDimension(context);
		
		// dm is handed to UIHelper before its densityDpi is read for the log line below.
		UIHelper.getDisplayMetrics(context, dm);
		
		CommonLogger.log("Device Screen Width/Height = " + deviceSize.x + "/" + deviceSize.y
				+ " Density DPI = " + dm.densityDpi);						
				
		
		StorageInfoUtils.reportPrimaryExternalStorageInfo();		
	}	

	public static int getNumberOfCamera()
	{
		return Camera.getNumberOfCameras();
	}
	
	public static List<Camera.CameraInfo>  getCameraInfo()
	{
		List<Camera.CameraInfo> availCameras = new ArrayList<Camera.CameraInfo>();
		
		int numOfCamera = getNumberOfCamera();
		
		if( numOfCamera > 0 )
		{
			// Indexes run from 0 to the camera count minus one; with no cameras the returned list
			// is empty.
			for( int i = 0; i < numOfCamera; i++ )
			{
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				Camera.getCameraInfo(i, cameraInfo);
				availCameras.add(cameraInfo);
			}
		}
		
		return availCameras;
	}
	
}
