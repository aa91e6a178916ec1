/*
 * Fills nine image views with a fixed palette of colors and gives them all one shared click
 * listener.
 */
package com.velnedor.commonUI;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class SampleColorPalette
{
	public static int[] colors = {Color.RED, Color.rgb(255, 128, 0), Color.YELLOW,
		 Color.GREEN, Color.BLUE, Color.rgb(0, 0, 160),
		 Color.rgb(128, 0, 255), Color.WHITE, Color.BLACK };
	
    public static void create(int startingColorViewID, ViewGroup root, View.OnClickListener colorViewOnClickListener)
    {
		ImageView[] sampleColorViews = new ImageView[9];
    	for(int i=0;i<sampleColorViews.length;i++)
		{
    	   // Views are found by consecutive ids, so a start of 100 maps ids 100 through 108 to the
    	   // colors in order; an id with no view is skipped.
    	   sampleColorViews[i] = (ImageView)root.findViewById(startingColorViewID + i);
    	  
    	   if(sampleColorViews[i] != null)
    		sampleColorViews[i].setBackgroundColor(colors[i]);
    	   
    	   if(sampleColorViews[i] != null)
    	    sampleColorViews[i].setOnClickListener(colorViewOnClickListener);
		}
    }
}
