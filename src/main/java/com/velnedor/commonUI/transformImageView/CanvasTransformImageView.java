/*
 * An ImageView that pans with one finger and pinch-zooms with two, drawing both as canvas
 * transforms in onDraw instead of changing the image matrix. onTouchEvent passes each event to a
 * ScaleGestureDetector and, when no pinch is in progress, adds the active pointer's movement to
 * positionDeltaX/Y. During a pinch the nested listener updates scaleFactor and moves pivotX/Y
 * under the fingers. Both paths call invalidate, and onDraw translates by the accumulated pan and
 * then scales about the pivot. enableTransform and restoreOriginalImage reset this shared state
 * through initializeParams.
 */
package com.velnedor.commonUI.transformImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.velnedor.utils.CommonLogger;
import com.velnedor.utils.UIHelper;

public class CanvasTransformImageView extends ImageView
{
	/**
	 * Bounds applied to the cumulative scaleFactor after every pinch step, so zoom stays between
	 * 0.3x and 3x.
	 */
	public static final float MINIMUN_SCALE_FACTOR = 0.3f;
	public static final float MAXIMUN_SCALE_FACTOR = 3.0f;
	public static final float IDENTITY_SCALE_FACTOR = 1.0f;
    public static final int INVALID_POINTER_ID = -1;
	
	/**
	 * Total pan in screen pixels, built up over moves and adjusted by onScale whenever the pivot
	 * moves.
	 */
	private float positionDeltaX = 0.f;
	private float positionDeltaY = 0.f;
	/**
	 * Id of the finger whose movement drives panning; -1 between gestures.
	 */
	private int activePointerId = CanvasTransformImageView.INVALID_POINTER_ID;
	
	private float touchX;
	private float touchY;
	/**
	 * Position from the previous event; each move pans by the difference from it.
	 */
	private float prevTouchX;
	private float prevTouchY;
    private float scaleFactor = IDENTITY_SCALE_FACTOR;
	private int pivotX = 0;
	private int pivotY = 0;
	
	private ScaleGestureDetector gestureDetector;
	private Context context;
	private boolean isDebugMode = false;
	private boolean enableTransform = true;
	
	public CanvasTransformImageView(Context context)
	{
		super(context);
		initialize(context);
	}

	public CanvasTransformImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize(context);
	}
	
	public CanvasTransformImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initialize(context);
	}
	
	private void initialize(Context context)
	{
		this.context = context;
		gestureDetector = new ScaleGestureDetector(context, new ScaleGestureListener());
	}
	
	/**
	 * Returns to identity: no pan, scale 1 and the pivot at the view's origin.
	 */
	private void initializeParams()
	{
		positionDeltaX = 0.f;
		positionDeltaY = 0.f;
	    scaleFactor = IDENTITY_SCALE_FACTOR;
		pivotX = 0;
		pivotY = 0;
	}
	
	public void reportParams()
	{
		if (isDebugMode)
			CommonLogger.log(getClass().getSimpleName(), "CanvasTransformImageView : Scale Factor from " + MINIMUN_SCALE_FACTOR + " to " + MAXIMUN_SCALE_FACTOR);
		if (isDebugMode)
			CommonLogger.log(getClass().getSimpleName(), "CanvasTransformImageView : Pivot x/y = " + pivotX + "/" + pivotY);
	}
	
	/**
	 * The pivot becomes the centre of the display size reported by UIHelper, not of this view's
	 * bounds; on a 1080x1920 display that is 540/960.
	 */
	public void centerPivot()
	{
		Point viewDimension = UIHelper.getCurrentDisplayDimension(context);
		pivotX = viewDimension.x / 2;
		pivotY = viewDimension.y / 2;
		if (isDebugMode)
			CommonLogger.log(getClass().getSimpleName(), "CanvasTransformImageView : Change Pivot x/y to " + pivotX + "/" + pivotY);
	}
	
	public void changePivot(int pivotX, int pivotY)
	{
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		if (isDebugMode)
			CommonLogger.log(getClass().getSimpleName(), "CanvasTransformImageView : Change Pivot x/y to " + pivotX + "/" + pivotY);		
	}
	
	public void restoreOriginalImage()
	{
		initializeParams();
		this.invalidate();
	}
	
	public void setDebugMode(boolean isDebugMode)
	{
		this.isDebugMode = isDebugMode;
	}
	
	/**
	 * Enabling also centres the pivot; disabling resets pan, scale and pivot, and makes
	 * onTouchEvent return false so touches go elsewhere.
	 */
	public void enableTransform(boolean enable)
	{
		this.enableTransform = enable;
		
		if (this.enableTransform)
			centerPivot();
		else
			initializeParams();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		boolean isEventConsumed = true;
		final int action = ev.getAction();
	    final int actionCode = action & MotionEvent.ACTION_MASK; 
		
		if (enableTransform)
		{
		    // The detector sees every event first, so isInProgress below already reflects this
		    // event.
		    gestureDetector.onTouchEvent(ev);
		    
		    touchX = ev.getX();
		    touchY = ev.getY();
		    
		    if (actionCode == MotionEvent.ACTION_DOWN)
		    {
		    	activePointerId = ev.getPointerId(0); 
		    }
		    else if (actionCode == MotionEvent.ACTION_MOVE)
		    {
		        final int pointerIndex = ev.findPointerIndex(activePointerId);
		        touchX = ev.getX(pointerIndex);
		        touchY = ev.getY(pointerIndex); 

		        // While pinching, finger movement belongs to the zoom, so panning is skipped.
		        if (!gestureDetector.isInProgress())
		        {
		            positionDeltaX += (touchX - prevTouchX);
		            positionDeltaY += (touchY - prevTouchY);
		            
		            this.invalidate();
		        }
		    }
		    else if (actionCode  == MotionEvent.ACTION_POINTER_UP)
		    {
		        final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		        
		        final int pointerId = ev.getPointerId(pointerIndex);
		        if (pointerId == activePointerId)
		        {
		            // When the active finger lifts, the other of the first two takes over; storing
		            // its position (and so prevTouchX/Y) keeps the next move from jumping by the
		            // distance between the fingers.
		            final int newPointerIndex = (pointerIndex == 0 ? 1 : 0);

		            touchX = ev.getX(newPointerIndex);
		            touchY = ev.getY(newPointerIndex);

		            activePointerId = ev.getPointerId(newPointerIndex);
		        }
		    }
		    else if ((actionCode == MotionEvent.ACTION_UP) || (actionCode == MotionEvent.ACTION_CANCEL))
		    {
		    	activePointerId = INVALID_POINTER_ID;
		    }
		    
		    // Runs for every action, so each move is measured from the last event, whatever its
		    // type.
		    prevTouchX = touchX;
		    prevTouchY = touchY;
		}
		else
		{
			isEventConsumed = false;
		}
		
		return isEventConsumed;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.save();
		// Translation comes before scaling, so pan distances stay in screen pixels at any zoom.
		canvas.translate(positionDeltaX, positionDeltaY);
		// Zoom pivots on pivotX/pivotY: centerPivot or changePivot set it, and a pinch moves it
		// under its focus.
		canvas.scale(scaleFactor, scaleFactor, pivotX, pivotY);
		super.onDraw(canvas);
		canvas.restore();
	}
	
	private class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		@Override
		  public boolean onScale(ScaleGestureDetector detector)
		  {
		    	final float previousScale = scaleFactor;
		    	// Re-pivots on the focus without moving the image: anchoredDelta makes newPivot
		    	// the image point now under the focus, and the pan adjustment below draws it
		    	// exactly there. Example: scale 2, no pan, pivot 0 and focus x 100 give anchored
		    	// 50, new pivot 50 and pan 50; image point 50 draws at 100 both before and after.
		    	// previousScale is at least 0.3, so the division is defined.
		    	final float anchoredDeltaX = (positionDeltaX + (pivotX - detector.getFocusX()) * (1 - previousScale)) / previousScale;
		    	final float anchoredDeltaY = (positionDeltaY + (pivotY - detector.getFocusY()) * (1 - previousScale)) / previousScale;
		    	final int newPivotX = (int) (detector.getFocusX() - anchoredDeltaX);
		    	final int newPivotY = (int) (detector.getFocusY() - anchoredDeltaY);
		    	positionDeltaX += (pivotX - newPivotX) * (1 - previousScale);
		    	positionDeltaY += (pivotY - newPivotY) * (1 - previousScale);
		        pivotX = newPivotX;
		        pivotY = newPivotY;
		    	// Scaling then happens about a point that stays under the fingers; the factor is
		    	// cumulative, so 2.9 times a step of 1.1 gives 3.19, which is clamped to 3.0.
		    	scaleFactor *= detector.getScaleFactor();
		        scaleFactor = Math.max(MINIMUN_SCALE_FACTOR, Math.min(scaleFactor, MAXIMUN_SCALE_FACTOR));

				if (isDebugMode)
					CommonLogger.log(getClass().getSimpleName(), "CanvasTransformImageView : Change scaleFactor to " + scaleFactor);
		        
		    	invalidate();
		    	
		    	// return true if the event is processed
		        return true;
		  }
		
	}
}
