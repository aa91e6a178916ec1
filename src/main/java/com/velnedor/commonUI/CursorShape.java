/*
 * Keeps one outline shape that a caller places by its center point and paints onto a canvas. Show
 * and hide switch it between fully opaque and fully transparent instead of skipping the draw.
 */
package com.velnedor.commonUI;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public class CursorShape 
{
    private ShapeDrawable shapeDrawable;
    private int halfWidth;
    private int halfHeight;
    
    public CursorShape(int halfWidth, int halfHeight, Shape shape)
    {    	
    	shapeDrawable = new ShapeDrawable(shape);
 
    	shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
    	shapeDrawable.getPaint().setColor(Color.BLACK);
    	
    	this.halfWidth = halfWidth;
    	this.halfHeight = halfHeight;
    }

    /**
     * New half sizes take effect only at the next move, because the bounds are computed there.
     */
    public void setHalfWidthAndHeight(int halfWidth, int halfHeight)
    {
    	this.halfWidth = halfWidth;
    	this.halfHeight = halfHeight;
    }
    
    public void setColor(int Color)
    {
    	shapeDrawable.getPaint().setColor(Color);
    }
    
    public void show()
    {
    	shapeDrawable.setAlpha(255/*ALPHA_100*/);
    }
    
    public void hide()
    {
    	shapeDrawable.setAlpha(0/*ALPHA_0*/);
    }
    
    public void move(int x, int y)
    {
    	// The bounds span each half size on both sides of the point; move(100, 50) with half sizes
    	// 10 and 5 gives 90, 45, 110, 55.
    	int left = x - halfWidth, top = y - halfHeight, right = x + halfWidth, bottom = y + halfHeight; 
    	shapeDrawable.setBounds(left, top, right, bottom);
    }
    
    public void draw(Canvas canvas)
    {
    	shapeDrawable.draw(canvas);
    }
    
}
