/*
 * Holds screen densities in dpi and pixel widths and heights for common display sizes. The dpi
 * values match Android's standard density buckets, and each portrait width equals the matching
 * landscape height.
 */
package com.velnedor.commonInterface;

public interface DeviceDimensionInterface {
	
	int XHDPI = 320;
	
	int HDPI = 240;
	
	/* XXHDPI Low Bound */            
	int XXHDPI_LOW_BOUND = 440;
	
	int XXHDPI = 480;	
	
	int WSVGA_WIDTH = 1024;            
	
	int WSVGA_HEIGHT = 600;

	int HD_WIDTH   = 1280;	
	
	int HD_HEIGHT  = 720;
	
	int HD_PORTRAIT_WIDTH  = 720;
	
	int FULL_HD_WIDTH = 1920;
	
	int FULL_HD_HEIGHT = 1080;
	
	int FULL_HD_PORTRAIT_WIDTH = 1080;
	
	int QHD_PORTRAIT_WIDTH = 540;
	
	int WVGA800_PORTRAIT_WIDTH = 480;    
}
