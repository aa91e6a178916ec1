/*
 * Converts the alternate scribble mode between a boolean and the stored codes 1101 and 1102. It
 * also decides whether to turn the mode on from the display size and the app's heap size.
 */
package com.velnedor.commonUI;

import android.content.Context;
import android.graphics.Point;

import com.velnedor.commonInterface.DeviceDimensionInterface;
import com.velnedor.device.SystemInfoUtils;
import com.velnedor.utils.UIHelper;

public class ScribbleDrawModeUtils implements DeviceDimensionInterface
{
	private final static int HD_HEAP_BOTTOM_LIMIT = 48;
	private final static int FULL_HD_HEAP_BOTTOM_LIMIT = 64;
	
	private final static int ALTER_SCRIBBLE_DRAW_ON = 1101; 
	private final static int ALTER_SCRIBBLE_DRAW_OFF = 1102; 
	
    public static boolean valueToBoolean(int drawModeValue)
    {
    	boolean drawModeBoolean = false;
    	
    	// Any value other than the two codes reads as false.
    	if(drawModeValue == ALTER_SCRIBBLE_DRAW_ON)
    	 drawModeBoolean = true;
    	else if(drawModeValue == ALTER_SCRIBBLE_DRAW_OFF)
    	 drawModeBoolean = false;
    	
    	return drawModeBoolean; 
    }
	
    public static int booleanToValue(boolean drawModeBoolean)
    {
    	int drawModeValue;
    	
    	if(drawModeBoolean)
    	 drawModeValue = ALTER_SCRIBBLE_DRAW_ON;
    	else
    	 drawModeValue = ALTER_SCRIBBLE_DRAW_OFF;
    	
    	return drawModeValue; 
    }
    
    public static boolean decideAlterScribbleMode(Context context)
    {
    	boolean enable = false;
    	
    	Point deviceDimension = UIHelper.getCurrentDisplayDimension(context);
    	int appHeapMemorySize = SystemInfoUtils.getAppHeapMemorySize();
    	
    	// Full-HD displays enable the mode when the heap is at most 64, and HD displays only when
    	// it is below 48. So 64 enables it on full HD, but 48 disables it on HD, and smaller
    	// displays always get false.
    	if(deviceDimension.x >= FULL_HD_WIDTH && deviceDimension.y >= FULL_HD_HEIGHT)
    	{
    	  if(appHeapMemorySize > FULL_HD_HEAP_BOTTOM_LIMIT)
    	    enable = false;
    	  else
    	    enable = true;
    	}    	
    	else if(deviceDimension.x >= HD_WIDTH && deviceDimension.y >= HD_HEIGHT)
    	{
    	  if(appHeapMemorySize >= HD_HEAP_BOTTOM_LIMIT)
  	        enable = false;
      	  else
      	    enable = true;
    	}    	
    	return enable;
    }
}
