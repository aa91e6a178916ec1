/*
 * Records freehand strokes as two parallel lists of Path and Paint, where index i of one belongs
 * to index i of the other and the newest entry is the stroke in progress. Touch events extend the
 * current path, and lifting the finger starts a new one. In normal mode, strokes are rendered into
 * an offscreen bitmap that each onDraw copies to the screen. In alter-draw mode, onDraw replays
 * the paths up to currentPathIndex instead. Clear, undo and redo only set mode and invalidate; the
 * next onDraw performs the action and sets mode back to DRAW_MODE. initialize must run before any
 * touch input, because it creates the first path and the helper paints.
 */
package com.velnedor.commonUI.scribbleView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velnedor.commonUI.framework.ScribbleView;
import com.velnedor.utils.CommonLogger;

import java.util.ArrayList;
import java.util.List;

public class UIRenderScribbleView extends View implements ScribbleView {
	/**
	 * Values of mode, which selects what onDraw and onTouchEvent do. STOP_MODE also makes
	 * onTouchEvent return false.
	 */
	private static final int DRAW_MODE = 1001;
	private static final int STOP_MODE = 1002;
	private static final int CLEAR_MODE = 1003;
	private static final int ERASER_MODE = 1004;
	private static final int UNDO_MODE = 1005;
	private static final int REDO_MODE = 1006;
	
	public static final int MAX_STROKE_WIDTH = 40;
	public static final int MIN_STROKE_WIDTH = 2;
	public static final int DEFAULT_PAINT_COLOR = Color.RED;
	public static final int DEFAULT_STROKE_WIDTH = 4;
	public static final float ERASER_RADIUS = 45;
	public static final float SMALL_ERASER_RADIUS = 25;
	public static final int DEFAULT_BACKGND_COLOR = Color.WHITE;
	/**
	 * Makes a clearing stroke wider than the stroke it covers: 40 + 4 = 44 px on clear, and the
	 * stroke's own width + 4 on undo.
	 */
	public static final int CLEAR_STROKE_OFFSET = 4;
	private int viewWidth = 0;
	private int viewHeight = 0;
	/**
	 * When true, strokes are replayed from the lists on each draw, and scribbleBitmap exists only
	 * if useBitmapAsDrawingCache is set. When false, scribbleBitmap holds the picture.
	 */
	private boolean alterDraw;
	private boolean useBitmapAsDrawingCache;
	/**
	 * Set by an undo. The next createDrawingPath, or the next onDraw in DRAW or STOP mode, drops
	 * the undone entries before anything new is recorded.
	 */
	private boolean onceUndo;
	private int mode;
	private Bitmap scribbleBitmap = null;
	private Canvas scribbleCanvas = null;
	private List<Path> drawingPathList;
	private List<Paint> drawingPaintList;
	private int paintColor = DEFAULT_PAINT_COLOR;
	private int lastPaintColor;
	private int strokeWidth = DEFAULT_STROKE_WIDTH;
	private int lastStrokeWidth;
	private float eraserRadius = SMALL_ERASER_RADIUS;
	/**
	 * Normally the index of the stroke in progress. After an undo it points at the most recently
	 * hidden stroke, and the entries below it are the visible ones.
	 */
	private int currentPathIndex;
	private Paint clearPaint;
	private Paint transparentPaint;
	private Paint eraserPaint;
	private Paint currentPaint;
	private Path currentPath;
	/**
	 * Half side of the square invalidated around the eraser, 4 px beyond the circle: 25 + 4 = 29
	 * by default. eraserDraw recomputes it.
	 */
	private int eraserRectRadius = (int) (SMALL_ERASER_RADIUS + 4);
	private float prevTouchX;
	private float prevTouchY;
	private float touchX;
	private float touchY;
	private float curveEndX;
	private float curveEndY;
	private final Rect invalidRect = new Rect();
	private boolean drawBack = false;
	private boolean isDebugMode = false;
	
	public UIRenderScribbleView(Context context) {
		super(context);
		drawingPathList = new ArrayList<Path>();
		drawingPaintList = new ArrayList<Paint>();
	}

	public UIRenderScribbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		drawingPathList = new ArrayList<Path>();
		drawingPaintList = new ArrayList<Paint>();
	}

	public UIRenderScribbleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		drawingPathList = new ArrayList<Path>();
		drawingPaintList = new ArrayList<Paint>();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w; viewHeight = h;
		CommonLogger.log(getClass().getSimpleName(), "onSizeChanged : viewWidth/viewHeight = "+viewWidth+"/"+viewHeight);
		// alterDraw stays false until initialize runs, so a size change before then always creates
		// the bitmap. Each new bitmap starts empty, so earlier drawing is not carried across a
		// resize.
		if ((!alterDraw || useBitmapAsDrawingCache) && viewWidth > 0 && viewHeight > 0) {
			if (scribbleBitmap != null) {
				scribbleBitmap.recycle();
			}
			scribbleBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
			scribbleCanvas = new Canvas(scribbleBitmap);
			CommonLogger.log(getClass().getSimpleName(), "Create back bitmap width/height = "+viewWidth+"/"+viewHeight);
		}
		else if (alterDraw) {
			// In this configuration getDrawingBitmap reads the drawing cache.
			this.setDrawingCacheEnabled(true);
		}
	}
	
	public void setViewDimension(int width, int height) {
		// Only records the size; no bitmap is created here.
		viewWidth = width; viewHeight = height;
		CommonLogger.log(getClass().getSimpleName(), "setViewDimension : viewWidth/viewHeight = "+viewWidth+"/"+viewHeight);
	}
	
	/**
	 * Display debug info
	 */
	public void setDebugMode(boolean isDebugMode) {
		this.isDebugMode = isDebugMode;
	}
	
	public void initialize(boolean alterDraw) {
		initialize(alterDraw, false);
	}

	/**
	 * Initialize drawing 
	 */
	public void initialize(boolean alterDraw, boolean useBitmapAsDrawingCache) {
		// Makes the framework call onDraw for this View.
		setWillNotDraw(false);
		
		mode = DRAW_MODE;
		this.alterDraw = alterDraw;
		this.useBitmapAsDrawingCache = useBitmapAsDrawingCache;
		if (isDebugMode) {
			CommonLogger.log(getClass().getSimpleName(), "Switch to mode : "+(alterDraw ? "Alter draw" : "normal draw"));
		}
		
		// Draw transparent area
		eraserPaint = new Paint();
		eraserPaint.setAlpha(0);
		eraserPaint.setAntiAlias(true);
		// With DST_IN the destination keeps only as much alpha as the source has, so alpha 0 makes
		// every pixel under the eraser circle transparent.
		eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		
		transparentPaint = new Paint();
		transparentPaint.setAlpha(0);
		transparentPaint.setAntiAlias(true);
		transparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		
		clearPaint = new Paint();
		clearPaint.setStyle(Paint.Style.STROKE);
		clearPaint.setStrokeWidth(MAX_STROKE_WIDTH+CLEAR_STROKE_OFFSET);
		clearPaint.setStrokeJoin(Paint.Join.ROUND);
		clearPaint.setStrokeCap(Paint.Cap.ROUND);
		// The CLEAR mode zeroes every pixel this stroke covers in scribbleBitmap.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		createDrawingPath();
	}
	
	private void createDrawingPath() {
		// Remove future restored path before the new one is added
		if (onceUndo) {
			onceUndo = false;
			// Worked case: five entries (0 to 3 finished, 4 in progress) and two undos give
			// currentPathIndex 2. The loop runs (5 - 1) - 2 = 2 times, each removing the entry
			// just before the last: index 3, then index 2. That leaves [0, 1, old 4], with the
			// in-progress path still last.
			for (int i = (drawingPathList.size()-1) - currentPathIndex; i > 0; i--) {
				drawingPathList.remove(drawingPathList.size()-2);
				drawingPaintList.remove(drawingPaintList.size()-2);
			}
		}
		currentPath = new Path();
		currentPaint = new Paint();
		currentPaint.setAntiAlias(true);
		currentPaint.setDither(true);
		currentPaint.setColor(paintColor);
		currentPaint.setStyle(Paint.Style.STROKE);
		currentPaint.setStrokeWidth(strokeWidth);
		currentPaint.setStrokeJoin(Paint.Join.ROUND);
		currentPaint.setStrokeCap(Paint.Cap.ROUND);
		
		drawingPathList.add(currentPath);
		drawingPaintList.add(currentPaint);
		// Points at the entry just appended, which is the last one.
		currentPathIndex = drawingPathList.indexOf(currentPath);
		
		if (isDebugMode) {
			CommonLogger.log(getClass().getSimpleName(), "Add currentPathIndex = "+currentPathIndex);
		}
	}

	/**
	 * Perform the actual drawing for the view
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (mode == DRAW_MODE || mode == STOP_MODE) {
			// Remove future restored path
			if (onceUndo) {
				onceUndo = false;
				if (currentPathIndex == -1) {
					currentPathIndex = 0;
				}
				// Same trim as in createDrawingPath; afterwards currentPathIndex is on the
				// in-progress path again.
				for (int i = (drawingPathList.size()-1) - currentPathIndex; i > 0; i--) {
					drawingPathList.remove(drawingPathList.size()-2);
					drawingPaintList.remove(drawingPaintList.size()-2);
				}
			}
			
			if (!alterDraw) {
				canvas.drawBitmap(scribbleBitmap, 0, 0, null);
			}
			else {
				// The <= includes the in-progress path, so the stroke being drawn stays visible.
				for (int i=0; i <= currentPathIndex; i++) {
					canvas.drawPath(drawingPathList.get(i), drawingPaintList.get(i));
				}
			}
			
		}
		else if (mode == ERASER_MODE) {
			if (!alterDraw) {
				// The erase is written into the bitmap itself and is not recorded in the lists, so
				// undo and redo, which work from the lists, do not track it.
				scribbleCanvas.drawCircle(touchX, touchY, eraserRadius, eraserPaint);
				canvas.drawBitmap(scribbleBitmap, 0, 0, null);
			}
			else {
				// In alter-draw mode this branch only shows the finished strokes, leaving out the
				// in-progress one.
				for (int i=0; i < currentPathIndex; i++) {
					canvas.drawPath(drawingPathList.get(i), drawingPaintList.get(i));
				}
			}
		}
		else if (mode == CLEAR_MODE) {
			// Reset first so the clear is carried out only once.
			mode = DRAW_MODE;

			if (!alterDraw) {
				int size = drawingPathList.size();
				// Each recorded path is stroked with clearPaint to wipe its pixels from the
				// bitmap; this pass draws nothing to canvas.
				for (int i = 0; i < size; i++ ) {
					currentPath = drawingPathList.get(i);
					clearPaint.setStrokeWidth(MAX_STROKE_WIDTH+CLEAR_STROKE_OFFSET);
					scribbleCanvas.drawPath(currentPath, clearPaint);
				}
			}
			
			drawingPaintList.clear();
			drawingPathList.clear();
			// With both lists empty, any pending trim count is negative and is skipped. The result
			// is one empty path, the state isModified reports as unmodified.
			createDrawingPath();
		}
		else if (mode == UNDO_MODE) {
			mode = DRAW_MODE;
			// Worked case: four finished strokes plus the in-progress one at index 4. Undo moves
			// the index to 3 and wipes stroke 3 from the bitmap with clearPaint at that stroke's
			// width + 4. An index of 0 means there is nothing left to undo.
			if (drawingPathList.size() > 0 && currentPathIndex > 0) {
				currentPathIndex--;
				if (!alterDraw) {
					if (currentPathIndex >= 0) {
						clearPaint.setStrokeWidth(drawingPaintList.get(currentPathIndex).getStrokeWidth() + CLEAR_STROKE_OFFSET);
						scribbleCanvas.drawPath(drawingPathList.get(currentPathIndex), clearPaint);
						canvas.drawBitmap(scribbleBitmap, 0, 0, null);
					}
				}
				else {
					// The strokes below the new index are the ones still shown.
					for (int i=0; i < currentPathIndex; i++) {
						canvas.drawPath(drawingPathList.get(i), drawingPaintList.get(i));
					}
				}
				// The entries at and above currentPathIndex are now hidden but kept until the next
				// trim; redo draws from them.
				onceUndo = true;
				if (isDebugMode) {
					CommonLogger.log(getClass().getSimpleName(), "UNDO_MODE : currentPathIndex = "+currentPathIndex);
				}
			}
		}
		else if (mode == REDO_MODE) {
			mode = DRAW_MODE;
			// Redo applies only while hidden entries remain above currentPathIndex.
			if (drawingPathList.size() > 0 && currentPathIndex < drawingPathList.size()-1) {
				if (currentPathIndex == drawingPathList.size()-1) {
					invalidate();
				} else {
					if (!alterDraw) {
						// Draws the hidden stroke at the index back into the bitmap, then moves
						// the index past it.
						scribbleCanvas.drawPath(drawingPathList.get(currentPathIndex), drawingPaintList.get(currentPathIndex));
						canvas.drawBitmap(scribbleBitmap, 0, 0, null);
					}
					else {
						for (int i=0; i <= currentPathIndex; i++) {
							canvas.drawPath(drawingPathList.get(i), drawingPaintList.get(i));
						}
					}
					currentPathIndex++;
					if (isDebugMode) {
						CommonLogger.log(getClass().getSimpleName(), "REDO_MODE : currentPathIndex = "+currentPathIndex);
					}
				}
			}
		}

	}

	@Override
    public boolean onTouchEvent(MotionEvent event) {
		// Kept in fields because the eraser branch of onDraw draws at the latest point.
		this.touchX = event.getX();
		this.touchY = event.getY();

		switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				if (mode == DRAW_MODE) {
					// The down event only starts the path and sets up the dirty rect; drawing
					// happens on move.
					currentPath.moveTo(touchX, touchY);
					curveEndX = touchX; curveEndY = touchY;
					invalidRect.set((int)touchX - MAX_STROKE_WIDTH,
							(int)touchY - MAX_STROKE_WIDTH,
							(int)touchX + MAX_STROKE_WIDTH,
							(int)touchY + MAX_STROKE_WIDTH);
				}
				if (mode == ERASER_MODE) {
					invalidRect.set((int)(touchX - eraserRectRadius),
							(int)(touchY - eraserRectRadius),
							(int)(touchX + eraserRectRadius),
							(int)(touchY + eraserRectRadius));
					invalidate(invalidRect);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAW_MODE) {
					moveSmoothCurvePath(touchX, touchY);
					if (!alterDraw) {
						// The whole current path is stroked again into the bitmap on every move,
						// over the segments drawn before.
						scribbleCanvas.drawPath(currentPath, currentPaint);
					}
					if (invalidRect != null) {
						invalidate(invalidRect);
					}
				}
				if (mode == ERASER_MODE) {
					invalidRect.set((int)(touchX - eraserRectRadius),
									(int)(touchY - eraserRectRadius),
									(int)(touchX + eraserRectRadius),
									(int)(touchY + eraserRectRadius));
					invalidate(invalidRect);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mode == DRAW_MODE) {
					// A finished stroke keeps its own Paint, so later color or width changes apply
					// only to the new path.
					createDrawingPath();
				}
				if (mode == ERASER_MODE) {
					invalidRect.set((int)(touchX - eraserRectRadius),
									(int)(touchY - eraserRectRadius),
									(int)(touchX + eraserRectRadius),
									(int)(touchY + eraserRectRadius));
					invalidate(invalidRect);
				}
				break;
		}

		// Saved after the switch so that the next move uses this point as the curve's control
		// point.
		prevTouchX = touchX;
		prevTouchY = touchY;
        // Returning false in STOP_MODE declines the event; for ACTION_DOWN this means the rest of
        // that gesture is not delivered to this view.
        return (mode != STOP_MODE);
    }

	/**
	 * Extend the current path with a quadratic curve ending at the midpoint
	 * of the previous and current touch points, and grow the dirty area.
	 */
	private void moveSmoothCurvePath(float touchX, float touchY) {
		// The dirty rect is the bounding box of the old curve end, the control point and the new
		// end, widened by MAX_STROKE_WIDTH; a quadratic curve stays inside the box of its three
		// points. Worked case: end (90,80), previous (100,100), touch (120,140) give midpoint
		// (110,120) and a rect from left 50, top 40 to right 150, bottom 160.
		invalidRect.set((int)curveEndX - MAX_STROKE_WIDTH,
						(int)curveEndY - MAX_STROKE_WIDTH,
						(int)curveEndX + MAX_STROKE_WIDTH,
						(int)curveEndY + MAX_STROKE_WIDTH);
		Rect tmpInvalidRect = new Rect((int)prevTouchX - MAX_STROKE_WIDTH,
									(int)prevTouchY - MAX_STROKE_WIDTH,
									(int)prevTouchX + MAX_STROKE_WIDTH,
									(int)prevTouchY + MAX_STROKE_WIDTH);
		invalidRect.union(tmpInvalidRect);

		// Each segment ends at a midpoint and bends toward the raw touch point, so one segment
		// joins the next smoothly; the current touch point itself is reached only on the following
		// move.
		float midPointX = (prevTouchX + touchX) / 2;
		float midPointY = (prevTouchY + touchY) / 2;
		currentPath.quadTo(prevTouchX, prevTouchY, midPointX, midPointY);
		tmpInvalidRect.set((int)midPointX - MAX_STROKE_WIDTH, 
				(int)midPointY - MAX_STROKE_WIDTH,
				(int)midPointX + MAX_STROKE_WIDTH, 
				(int)midPointY + MAX_STROKE_WIDTH);
		invalidRect.union(tmpInvalidRect);
		curveEndX = midPointX; curveEndY = midPointY;
	}
	
	/**
	 * Called only from getDrawingBitmap, to build the bitmap on demand in alter-draw mode when
	 * useBitmapAsDrawingCache is set.
	 */
	private void updateBackBitmap() {
		// Wipes the bitmap, then draws completed strokes and leaves out the
		// in-progress path.
		scribbleBitmap.eraseColor(Color.TRANSPARENT);
		for (int i=0; i < currentPathIndex; i++) {
			scribbleCanvas.drawPath(drawingPathList.get(i), drawingPaintList.get(i));
		}
	}

	public void initializePaint(int paintColor, int strokeWidth) {
		// Only stores the values. They reach a Paint at the next createDrawingPath, so the current
		// path keeps its existing paint.
		this.paintColor = paintColor;
		this.strokeWidth = strokeWidth;
	}
	
	public boolean isModified() {
		boolean isModified = true;
		// Exactly one entry with an empty path is the state right after initialize or a clear;
		// every other state counts as modified.
		if (drawingPathList != null && drawingPathList.size() == 1  && currentPath.isEmpty()) {
			isModified = false;
		}
		return isModified;
	}

	public void startDraw() {
		mode = DRAW_MODE;
		if (alterDraw) {
			// Enables the cache that getDrawingBitmap reads in alter-draw mode.
			this.setDrawingCacheEnabled(true);
		}
		if (drawBack) {
			// Ends a drawBackColor session by restoring the color and width saved there.
			changePaintColor(lastPaintColor);
			changeStrokeWidth(lastStrokeWidth);
			drawBack = false;
		}
	}

	public void stopDraw() {
		mode = STOP_MODE;
		if (alterDraw) {
			this.setDrawingCacheEnabled(false);
		}
	}

	public void clearDraw() {
		mode = CLEAR_MODE;
		// Redraw the screen only once
		invalidate();
	}

	public void eraserDraw(float eraserRadius) {
		this.eraserRadius = eraserRadius;
		// For example, a radius of 45 gives a half side of 49 px.
		eraserRectRadius = (int) eraserRadius + 4;
		mode = ERASER_MODE;
		// Ignore the initially touch event
		touchX = -1;
	}

	public void undoDraw() {
		mode = UNDO_MODE;
		invalidate();
	}

	public void redoDraw() {
		if (currentPathIndex < drawingPathList.size()-1) {
			mode = REDO_MODE;
			invalidate();
		}
	}
	
	/**
	 * Paints in the background color at maximum width and saves the previous color and width for
	 * startDraw to restore. A second call before startDraw saves the background values over them.
	 */
	public void drawBackColor() {
		mode = DRAW_MODE;
		drawBack = true;
		lastPaintColor = paintColor;
		lastStrokeWidth = strokeWidth;
		changePaintColor(UIRenderScribbleView.DEFAULT_BACKGND_COLOR);
		changeStrokeWidth(UIRenderScribbleView.MAX_STROKE_WIDTH);
	}

	public void changePaintColor(int paintColor) {
		this.paintColor = paintColor;
		// currentPaint belongs to the in-progress path, so that path changes too; finished strokes
		// keep their own Paint objects.
		currentPaint.setColor(paintColor);
	}

	public void changeStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
		currentPaint.setStrokeWidth(strokeWidth);
	}
	
	public int getCurrentPaintColor() {
		return paintColor;
	}
	
	public int getCurrentStrokeWidth() {
		return strokeWidth;
	}
	
	public Bitmap getDrawingBitmap() {
		// Two of the three cases return scribbleBitmap itself rather than a copy. getDrawingCache
		// can give null depending on the cache state, which is why a null result is logged.
		Bitmap drawingBitmap = null;
		if (!alterDraw) {
			drawingBitmap = scribbleBitmap;
		} 
		else {
			if (useBitmapAsDrawingCache) {
				// Update back bitmap manually
				updateBackBitmap();
				drawingBitmap = scribbleBitmap;
			} 
			else {
				drawingBitmap = this.getDrawingCache();
			}
		}
		if (drawingBitmap == null) {
			CommonLogger.log(getClass().getSimpleName(), "getDrawingBitmap : Drawing bitmap is null!");
		}
		return drawingBitmap;
	}
	
	public void recycleBitmap() {
		if (scribbleBitmap != null) {
			// The field still holds the recycled bitmap, so onDraw in normal mode must not run
			// afterwards.
			scribbleBitmap.recycle();
		}
	}

	public void cleanResources() {
		if (scribbleBitmap != null) {
			scribbleBitmap.recycle();
			scribbleBitmap = null;
		}
		if (alterDraw) {
			this.setDrawingCacheEnabled(false);
		}
		if (currentPath != null) {
			currentPath.reset();
			currentPath = null;
		}
		if (drawingPathList != null && !drawingPathList.isEmpty()) {
			Path path;
			// The condition decrements first and the update does the work. With size 3, it removes
			// and resets index 2, then 1, then 0, and stops when --i reaches -1.
			for (int i=drawingPathList.size(); --i >= 0; 
				path = drawingPathList.remove(i),
				path.reset());
			// From here the lists are null, so touch, draw, undo and redo calls must not follow.
			drawingPathList = null;
		} 
		if (drawingPaintList != null && !drawingPaintList.isEmpty()) {
			Paint paint;
			// Same countdown as the path loop, removing the paints without resetting them.
			for (int i=drawingPaintList.size(); --i >= 0; 
				paint = drawingPaintList.remove(i));
			drawingPaintList = null;
		}
		currentPaint = null;
		eraserPaint = null;
		clearPaint = null;
		transparentPaint = null;
	}
	
}
