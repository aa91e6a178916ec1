package com.velnedor.commonUI.textView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.velnedor.commonUI.framework.CommonUIViewInterface;

/**
 * A TextView that can draw a border around a rectangle given in its own coordinates and can
 * swallow touch events.
 */
public class DragRichTextView extends TextView implements CommonUIViewInterface  
{
	private Paint borderPaint;
	private float positionDeltaX = 0;      //x offset position from pointer location 
	private float positionDeltaY = 0;	   //y offset position from pointer location
	private float prevTouchX;              //previous touch on X-axis
	private float prevTouchY;              //previous touch on Y-axis
	private float touchX, touchY;          //from touch event.
	private int   activePointerId = -1;      //current drag view's id, used when device has two touch points but only drag one of them.
	private boolean isDebugMode = false;
	private boolean enableTouchHandle = true; //handle touch evnet or not
	private boolean showViewBorder = false;
	private Rect viewRect = new Rect(0, 0, 0, 0);  //textView default position is (0, 0), before call layout()
	/**
	 * The stroke is centred on the rectangle edge, so half of this width falls outside viewRect
	 * and is clipped at the view's 0 edges.
	 */
	private int borderPaintWidth = 4; //default paint width is four pixel unit.
	private boolean linkHit = false;
	
	public DragRichTextView(Context context) {
	    super(context);
	    initialize(context);
	}
	
	 public DragRichTextView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    initialize(context);
	 }
	 
	 public DragRichTextView(Context context, AttributeSet attrs, int defStyle) {
		    super(context, attrs, defStyle);
		    initialize(context);
	 }
		 
	 private void initialize(Context context) {
		
		borderPaint = new Paint();
		borderPaint.setColor(Color.BLUE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderPaintWidth);
		borderPaint.setAntiAlias(true);
		
	}

	public void setDebugMode(boolean debugMode) {
		isDebugMode = debugMode;
	}
	
	public void setViewRect(int left, int top, int right, int bottom) {
		viewRect.set(left, top, right, bottom);
	}
	
	public void showViewBorder(boolean flag) {
		showViewBorder = flag;
		invalidate();
	}
	
	public void enableTouchHandle(boolean flag) {
		enableTouchHandle = flag;
	}
	
	/**
	 * TextView's own touch handling is never called, so links and selection do not react.
	 * Returning true consumes every event without acting on it; false lets the parent receive
	 * them.
	 */
	@Override
    public boolean onTouchEvent(MotionEvent evt) {
		
        int action = evt.getAction();
        int actionCode = action & 0xff;
			
        return enableTouchHandle;
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(showViewBorder) {			
			canvas.drawRect(viewRect, borderPaint);
		}		
	}
	
}
