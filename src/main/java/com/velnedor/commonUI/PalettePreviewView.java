/*
 * Draws a single filled oval or rectangle as a preview of a chosen color, size and opacity. Each
 * setter updates the shared drawable and requests a redraw, and onDraw only paints it.
 */
package com.velnedor.commonUI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.View;

public class PalettePreviewView extends View
{
	public final static int CIRCLE_SHAPE = 1001;
	public final static int SQUARE_SHAPE = 1002;
	
	private ShapeDrawable previewShape = new ShapeDrawable();
	
	private int shapeType = CIRCLE_SHAPE;
	private int centerX = 0; 
	private int centerY = 0;
	private int diameter = 4;
	private int color = android.graphics.Color.RED;
	private int alpha = 255;
	
	public PalettePreviewView(Context context)
    {
        super(context);
        initialize();
    }
	
	public PalettePreviewView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }
	
	public PalettePreviewView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initialize();
    }
	
	/**
	 * The new type is applied at once by rebuilding the shape through initialize.
	 */
	public void setShapeType(int shapeType)
	{
		this.shapeType = shapeType;
		initialize();		
	}
	
    /**
     * CIRCLE_SHAPE and SQUARE_SHAPE assign their shape; any other type keeps the current one.
     */
    private void initialize()
    {
    	if(shapeType == CIRCLE_SHAPE)    	
      	  previewShape.setShape(new OvalShape());
    	else if(shapeType == SQUARE_SHAPE)
    	  previewShape.setShape(new RectShape());
  
    	previewShape.getPaint().setStyle(Paint.Style.FILL);
    	// Paint.setColor also sets alpha from the color value, so this call, like setColor,
    	// replaces any opacity set earlier through setColorAlpha.
    	previewShape.getPaint().setColor(color);
    }
    
	public void setPosition(int x, int y)
	{
	    centerX = x;
	    centerY = y;
	    
	    // The bounds form a square around the center with a half size of diameter/2, so center
	    // 50,50 with diameter 10 gives 45 to 55, and an odd diameter of 5 gives a width of 4.
	    previewShape.setBounds(centerX-(diameter/2), centerY-(diameter/2), centerX+(diameter/2), centerY+(diameter/2));
	    invalidate();
	}
	
	public void setDiameter(int diameter)
	{
		this.diameter = diameter;
		// Uses the last center, which is 0,0 until setPosition is called.
		previewShape.setBounds(centerX-(diameter/2), centerY-(diameter/2), centerX+(diameter/2), centerY+(diameter/2));
		invalidate();
	}
	
	public void setColor(int color)
	{
	    this.color = color;
	    previewShape.getPaint().setColor(color);
	    invalidate();
	}
	
	public void setColorAlpha(int alpha)
	{
	    this.alpha = alpha;
	    previewShape.getPaint().setAlpha(this.alpha);
	    invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
    {
  	  previewShape.draw(canvas);
    }
}
