/*
 * An ImageView that pans and pinch-zooms its bitmap by editing the image matrix, responding only
 * to touches inside the image's on-screen bounds. dragSenseRect holds those bounds and is
 * recomputed from the bitmap size and image matrix on each draw and whenever a bitmap is set. Both
 * the move handling in onTouchEvent and the scale listener test touch points against it. Moves
 * post a translation and pinches post a scale about the focus to currentMatrix, which is then
 * installed with setImageMatrix. drawImage places the image and records that matrix as the one
 * restoreOriginalImage returns to, and getCurrentDragImage hands the bitmap, matrix and bounds to
 * a DragImage.
 */
package com.velnedor.commonUI.transformImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.velnedor.commonUI.dragImage.DragImage;
import com.velnedor.commonUI.framework.CommonUIViewInterface;
import com.velnedor.graphic.MatrixUtils;
import com.velnedor.utils.CommonLogger;
import com.velnedor.utils.UIHelper;

public class MatrixTransformImageView extends ImageView implements CommonUIViewInterface
{
	/**
	 * Bounds for each pinch step's factor, not for the total zoom.
	 */
	public static final float MINIMUN_SCALE_FACTOR = 0.3f;
	public static final float MAXIMUN_SCALE_FACTOR = 3.0f;
	public static final float IDENTITY_SCALE_FACTOR = 1.0f;
	
	/**
	 * Holds only the latest move's offset, which is posted straight to the matrix instead of being
	 * accumulated.
	 */
	private float positionDeltaX = 0.f;
	private float positionDeltaY = 0.f;
	private int activePointerId = -1;
	
	private float touchX;
	private float touchY;
	private float prevTouchX;
	private float prevTouchY;
    private float scaleFactor = IDENTITY_SCALE_FACTOR;
	
	private ScaleGestureDetector scaleGestureDetector;
	private boolean isDebugMode = false;
	private boolean enableTransform = true;
	/**
	 * Set through enableScaling; when true, events never reach the scale detector, which leaves
	 * only panning.
	 */
	private boolean disableScaling = false;
	private boolean showImageBorder = true;
	
	/**
	 * When set, the view switches itself off at the end of each gesture.
	 */
	private boolean enableMultiLayerDetection = false;
	
	private Paint borderPaint;
	private Matrix currentMatrix;
	private Matrix originalMatrix;
	private Point displaySize;
	private Point currentImageDimension = new Point(); 
	/**
	 * On-screen bounds of the image; touches outside it neither pan nor zoom, and it is also the
	 * outline drawn as the border.
	 */
	private Rect dragSenseRect = new Rect();
	/**
	 * Matrix values captured at initialisation and by drawImage, which restoreOriginalImage returns to.
	 */
	private float[] originalMatrixValues = new float[9]; 
	private int borderPaintWidth = 4;
	
	public MatrixTransformImageView(Context context)
	{
		super(context);
		initialize(context);
	}

	public MatrixTransformImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize(context);
	}
	
	public MatrixTransformImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initialize(context);
	}
	
	/**
	 * getImageMatrix is read for both fields, and its values are saved before any gesture, so
	 * restoreOriginalImage works even without drawImage.
	 */
	private void initialize(Context context)
	{
		displaySize = UIHelper.getCurrentDisplayDimension(context);
		originalMatrix = this.getImageMatrix();
		currentMatrix = this.getImageMatrix();
		originalMatrix.getValues(originalMatrixValues);
		
		Bitmap currentBitmap = null;
		// The drawable is cast to BitmapDrawable; with no drawable set, size and bounds wait for
		// setImageBitmap.
		BitmapDrawable currentBitmapDrawable = (BitmapDrawable)this.getDrawable();
		if (currentBitmapDrawable != null)
			currentBitmap = currentBitmapDrawable.getBitmap();
		if (currentBitmap != null)
		{
			currentImageDimension.set(currentBitmap.getWidth(), currentBitmap.getHeight());
			updateDragSenseRect();
		}
		
		borderPaint = new Paint();
		borderPaint.setColor(Color.BLUE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderPaintWidth);
		borderPaint.setAntiAlias(true);
		
		scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureListener());
	}
	
    private void updateDragSenseRect()
    {
	    // MatrixUtils fills dragSenseRect from the bitmap size and the matrix currently installed,
	    // so this must run after setImageMatrix to match what is shown.
	    MatrixUtils.convertImageBoundaryFromMatrix(dragSenseRect, currentImageDimension.x, currentImageDimension.y, this.getImageMatrix());
		if (isDebugMode)
			CommonLogger.log(getClass().getSimpleName(), "image Left/top = " + dragSenseRect.left + "/" + dragSenseRect.top);
    }
	
	public void setDebugMode(boolean isDebugMode)
	{
		this.isDebugMode = isDebugMode;
	}
	
	public void reportParams()
	{
		if (isDebugMode)
			CommonLogger.log(getClass().getSimpleName(), "MatrixTransformImageView : Scale Factor from " + MINIMUN_SCALE_FACTOR + " to " + MAXIMUN_SCALE_FACTOR);
	}

	public void enableShowImageBorder(boolean enable)
	{
		this.showImageBorder = enable;
	}
	
	@Override
	public void setImageBitmap(Bitmap bm)
	{
		// Size is read after the superclass installs the bitmap; a null bitmap leaves the previous
		// size and bounds in place.
		super.setImageBitmap(bm);
		if (bm != null)
		{
			currentImageDimension.set(bm.getWidth(), bm.getHeight());
			updateDragSenseRect();
		}
	}
	
	public void drawImage(int alignment)
	{
		int deltaX = 0;
		int deltaY = 0;
		
		// 11001: left/top alignment, 11002: centered on the display
		if (alignment == ALIGN_LEFT_TOP)
		{
			deltaX = 1;
			deltaY = 1;
		}
		else if (alignment == ALIGN_CENTER)
		{
			// Centres on the display, not the view: a 400x300 image on a 1080x1920 display gets an
			// offset of 340/810, and an image larger than the display gets negative offsets. Any
			// other alignment value leaves the offset at 0/0.
			deltaX = (displaySize.x - currentImageDimension.x) / 2;
			deltaY = (displaySize.y - currentImageDimension.y) / 2; 
		}
		
		// setTranslate discards any earlier scale or pan, so the image returns to its natural
		// size.
		currentMatrix.setTranslate(deltaX, deltaY);
		this.setImageMatrix(currentMatrix);
		this.invalidate();
		
		// This placement becomes the restore point, so a later restoreOriginalImage returns here,
		// not to the state at construction.
		currentMatrix.getValues(originalMatrixValues);
	}
	
	public void enableTransform(boolean enable)
	{
		this.enableTransform = enable;
		this.invalidate();
	}
	
	public void enableScaling(boolean enable)
	{
		this.disableScaling = !enable;
	}
	
	public void enableMultiLayerDetection(boolean enable)
	{
		this.enableMultiLayerDetection = enable;
	}
	
	/**
	 * Both matrices take the saved values, so later gestures continue from the restored placement.
	 */
	public void restoreOriginalImage()
	{
		originalMatrix.setValues(originalMatrixValues);
		currentMatrix.setValues(originalMatrixValues);
		setImageMatrix(originalMatrix);
		this.invalidate();
	}
	
	/**
	 * Returns null when the view shows no bitmap drawable; otherwise the DragImage gets the
	 * current bitmap, matrix and bounds.
	 */
	public DragImage getCurrentDragImage()
	{
		DragImage dragImage = null;
		Bitmap currentBitmap = null;
		BitmapDrawable currentBitmapDrawable = (BitmapDrawable)this.getDrawable();
		if (currentBitmapDrawable != null)
			currentBitmap = currentBitmapDrawable.getBitmap();
		if (currentBitmap != null)
		{
			dragImage = new DragImage(currentBitmap, currentMatrix);
			dragImage.setImageRect(dragSenseRect);
		}
		return dragImage;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		boolean isEventConsumed = true;
		final int action = ev.getAction();
	    final int actionCode = action & MotionEvent.ACTION_MASK; 
		
		if (enableTransform)
		{
			// With scaling off the detector gets nothing, so isInProgress stays false and every
			// move can pan.
			if (!disableScaling)
				scaleGestureDetector.onTouchEvent(ev);
		    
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

		        // Translate only allowed when touch point is still in image area 
		        if ((!scaleGestureDetector.isInProgress()) && (dragSenseRect.contains((int)touchX, (int)touchY)))
		        {
		  		        // Sliding a finger off the image stops panning, but prevTouchX/Y keep
		  		        // updating, so panning resumes without a jump when the finger returns.
		  		        positionDeltaX = touchX - prevTouchX;
		  		        positionDeltaY = touchY - prevTouchY;
		  		        
		          		currentMatrix.postTranslate(positionDeltaX, positionDeltaY);
		          		this.setImageMatrix(currentMatrix);
		          		
		          		this.invalidate();
		        }
		    }
		    else if (actionCode  == MotionEvent.ACTION_POINTER_UP)
		    {
		    	final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		        
		        final int pointerId = ev.getPointerId(pointerIndex);
		        if (pointerId == activePointerId)
		        {
		            // The remaining finger takes over, and its position becomes the reference for
		            // the next move.
		            final int newPointerIndex = (pointerIndex == 0 ? 1 : 0);

		            touchX = ev.getX(newPointerIndex);
		            touchY = ev.getY(newPointerIndex);

		            activePointerId = ev.getPointerId(newPointerIndex);
		        }
		    }
		    else if ((actionCode == MotionEvent.ACTION_UP) || (actionCode == MotionEvent.ACTION_CANCEL))
		    {
		    	activePointerId = -1;
				// After the first finger-up, the view stops consuming touches and hides its
				// border, so later events reach views below it; enableTransform(true) and
				// enableShowImageBorder(true) turn both back on.
				if (enableMultiLayerDetection)
				{
					this.enableTransform = false;
					this.showImageBorder = false;
				    this.invalidate();
				}
		    }
		    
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
		super.onDraw(canvas);
		// Bounds are recomputed on each draw, so touch tests between frames use the last drawn
		// position.
		updateDragSenseRect();
		
		if ((enableTransform) && (showImageBorder))
			canvas.drawRect(dragSenseRect, borderPaint);
	}
	
	private class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		@Override
		  public boolean onScale(ScaleGestureDetector detector)
		  {
		    	// Uses this step's factor alone: the matrix already holds earlier steps, so
		    	// postScale compounds them. For example, a step of 1.05 lies within bounds and
		    	// grows the image by 5% about the focus.
		    	scaleFactor = detector.getScaleFactor();
		        scaleFactor = Math.max(MINIMUN_SCALE_FACTOR, Math.min(scaleFactor, MAXIMUN_SCALE_FACTOR));

				if (isDebugMode)
					CommonLogger.log(getClass().getSimpleName(), "MatrixTransformImageView : Change scaleFactor to " + scaleFactor);
		        
				boolean enableScale = false;
				Rect currentSenseRect = dragSenseRect;
		        // Zoom applies only while the focus lies on the image; outside it the event is
		        // still reported as handled.
		        if (currentSenseRect.contains((int)detector.getFocusX(), (int)detector.getFocusY()))
		        	enableScale = true;
		        
		        if (enableScale)
		        {
		        	currentMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
		  			setImageMatrix(currentMatrix);
		  	    	invalidate();
		        }
		    	
		    	// return true if the event is processed
		        return true;
		  }
		
	}
}
