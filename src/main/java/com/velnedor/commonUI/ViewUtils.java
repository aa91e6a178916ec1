/*
 * Measures a view with no size constraint to get the width and height it asks for, which works
 * before layout has happened.
 */
package com.velnedor.commonUI;

import android.graphics.Point;
import android.view.View;

public class ViewUtils 
{
    public static Point getViewDimensionByMeasure(View targetView)
    {
    	Point dimension = new Point(0, 0);
		
    	final int mWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		final int mHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// This runs a measure pass on the view itself and replaces its previously measured size.
		targetView.measure(mWidthMeasureSpec, mHeightMeasureSpec);
		dimension.set(targetView.getMeasuredWidth(), targetView.getMeasuredHeight());
		
    	return dimension;
    }
}
