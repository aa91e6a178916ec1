/*
 * A drawing surface: touch input builds strokes as Path objects, and a background render thread
 * draws them into an off-screen bitmap and onto the surface. onTouchEvent extends the current path
 * and posts mode codes to RenderHandlerThread, whose handler draws, erases, clears, undoes, redoes
 * or reloads. The touch side and the render thread share drawingPathList, currentPathIndex and the
 * onceUndo/onceReload flags, and both lock the view object while editing the list. initialize
 * starts the thread, surfaceCreated makes the first path, onSizeChanged supplies the bitmap, and
 * cleanResources stops the thread and releases everything.
 */
package com.velnedor.commonUI.scribbleViewV2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velnedor.commonUI.framework.ScribbleView;
import com.velnedor.utils.CommonLogger;

import java.util.ArrayList;
import java.util.List;

public class AsyncScribbleView extends SurfaceView implements SurfaceHolder.Callback, ScribbleView {

	/**
	 * Selects how touches are handled and which code the render thread gets; the handler puts it
	 * back to DRAW_MODE after undo, redo and reload, but a clear leaves it at CLEAR_MODE.
	 */
	private int mode;

	private RenderHandlerThread renderThread;

	private Paint eraserPaint;
	private Paint clearPaint;
	
	private float touchX;
	private float touchY;
	
	private float prevTouchX;
	private float prevTouchY;
	
	private int touchAction;

	private int viewWidth = 0;
	private int viewHeight = 0;
	
	private List<DrawingPath> drawingPathList;
	/**
	 * Index of the path being drawn. Entries below it are visible history, and after an undo the
	 * entries from it onward can be redone.
	 */
	private int currentPathIndex;
	private DrawingPath currentDrawingPath;

	private int paintColor = Color.RED;
	private int strokeWidth = 4;
	
	private float eraserRadius = 25;
	private int eraserRectRadius = 29;

	/**
	 * Backing copy of everything drawn; each render message paints here first and then shows the
	 * bitmap or the same path on the surface.
	 */
	private Bitmap scribbleBitmap = null;
	private Canvas scribbleCanvas = null;
	
	private boolean isDebugMode = false;

	/**
	 * Set by an undo and consumed by the next drawn stroke or reload, which then drop the undone
	 * paths from the list.
	 */
	private boolean onceUndo = false;
	/**
	 * Set by a reload when no undo is pending; it makes undo repaint the kept paths directly on
	 * the surface and changes how the eraser stroke is started.
	 */
	private boolean onceReload = false;
	
	public AsyncScribbleView(Context context) {
		super(context);
		this.initialize();
	}
	
	public AsyncScribbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initialize();
	}
	
	public AsyncScribbleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initialize();
	}

	/**
	 * A new blank bitmap replaces the old one on every non-zero size; paths are not redrawn into
	 * it here.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewWidth = w;
		this.viewHeight = h;
		CommonLogger.log(this.getClass().getSimpleName(), "onSizeChanged : viewWidth/viewHeight = " + this.viewWidth + "/" + this.viewHeight);
		if(this.viewWidth > 0 && this.viewHeight > 0){
			if(this.scribbleBitmap != null){
				this.scribbleBitmap.recycle();
			}
			this.scribbleBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
			this.scribbleCanvas = new Canvas(this.scribbleBitmap);
			CommonLogger.log(this.getClass().getSimpleName(), "onSizeChanged : Create back bitmap width/height = " + this.viewWidth + "/" + this.viewHeight);
		}
	}
	
	private void initialize(){
		CommonLogger.log(this.getClass().getSimpleName(), "initialize");
		
		// SurfaceView skips onDraw by default; this turns drawing back on.
		this.setWillNotDraw(false);
		
		// start draw mode
		this.mode = DRAW_MODE;
		
		// Registers surfaceCreated/surfaceDestroyed so the first path is made once a surface
		// exists.
		this.getHolder().addCallback(this);

		this.eraserPaint = new Paint();
		this.eraserPaint.setStyle(Paint.Style.STROKE);
		this.eraserPaint.setColor(Color.TRANSPARENT);
		// Starts at 25 + 4 = 29, the same value as eraserRectRadius, which replaces it on every
		// eraser ACTION_DOWN.
		this.eraserPaint.setStrokeWidth(eraserRadius + 4);
		this.eraserPaint.setStrokeJoin(Paint.Join.ROUND);
		this.eraserPaint.setStrokeCap(Paint.Cap.ROUND);
		this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		this.clearPaint = new Paint();
		this.clearPaint.setStyle(Paint.Style.STROKE);
		this.clearPaint.setColor(Color.TRANSPARENT);
		// 40 matches the background stroke width that drawBackColor sets; render messages reset
		// this width from each path they erase.
		this.clearPaint.setStrokeWidth(40 + 4);
		this.clearPaint.setStrokeJoin(Paint.Join.ROUND);
		this.clearPaint.setStrokeCap(Paint.Cap.ROUND);
		this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		
		this.drawingPathList = new ArrayList<DrawingPath>();

		// The render thread runs from construction onward; cleanResources is the only place that
		// stops it.
		this.renderThread = new RenderHandlerThread(this.getHolder());
		this.renderThread.start();
	}
	
	/**
	 * Builds a stroke from the current color and width and appends it, so the newest path is
	 * always the in-progress one. It is synchronized on the view, the same lock the render handler
	 * holds.
	 */
	private synchronized void createDrawingPath(){

		this.currentDrawingPath = new DrawingPath();
		this.currentDrawingPath.path = new Path();
		this.currentDrawingPath.paint = new Paint();

		this.currentDrawingPath.paint.setAntiAlias(true);
		this.currentDrawingPath.paint.setDither(true);
		this.currentDrawingPath.paint.setColor(this.paintColor);
		this.currentDrawingPath.paint.setStyle(Paint.Style.STROKE);
		this.currentDrawingPath.paint.setStrokeWidth(this.strokeWidth);
		this.currentDrawingPath.paint.setStrokeCap(Paint.Cap.ROUND);
		this.currentDrawingPath.paint.setStrokeJoin(Paint.Join.ROUND);
		
		this.drawingPathList.add(this.currentDrawingPath);
		// The path was just appended and is a new object, so this is always the last index, size -
		// 1.
		this.currentPathIndex = this.drawingPathList.indexOf(this.currentDrawingPath);
		
		if(this.isDebugMode){
			CommonLogger.log(this.getClass().getSimpleName(), "Add currentPathIndex = " + this.currentPathIndex);
		}
	}

	/**
	 * The previous touch point is the control point and the curve ends at the midpoint; prev
	 * (10,20) and current (30,40) give an end of (20,30). ACTION_UP's lineTo finishes the stroke
	 * at the real last point.
	 */
	private void moveSmoothCurvePath(float currentX, float currentY){
		
		float middleX = (this.prevTouchX + currentX) / 2;
		float middleY = (this.prevTouchY + currentY) / 2;
		
		this.currentDrawingPath.path.quadTo(this.prevTouchX, this.prevTouchY, middleX, middleY);		
	}
	
	public class DrawingPath {

		public Path path;
		public Paint paint;
	}
	
	/**
	 * Owns the Looper that processes render codes one at a time; each message locks the surface,
	 * edits the bitmap and the path list under the view lock, and posts the canvas.
	 */
	private class RenderHandlerThread extends HandlerThread implements Handler.Callback{

		private Handler renderHandler;
		/**
		 * The what code of the most recent sendMessage; clearPreviousMessages removes only queued
		 * messages with this code.
		 */
		private int lastMessage;
		private SurfaceHolder surfaceHolder;
		
		public RenderHandlerThread(SurfaceHolder surfaceHolder) {
			super("RenderHandlerThread");
			this.surfaceHolder = surfaceHolder;
		}

		@Override
		protected void onLooperPrepared() {
			// Runs on the new thread after start, so renderHandler exists only once the looper is
			// ready.
			renderHandler = new Handler(getLooper(), this);
		}

		@Override
		public boolean handleMessage(Message msg) {
			Canvas canvas = null;
			// Without a surface the message still updates the paths and the bitmap through a
			// detached canvas; every locked canvas is posted back at the end of this method.
			canvas = this.surfaceHolder.lockCanvas();
			boolean isCanvasLocked = canvas != null;
			if (!isCanvasLocked) {
				canvas = new Canvas();
			}
			// Guards the list and index against createDrawingPath and the other touch-thread calls
			// that take the same lock.
			synchronized (AsyncScribbleView.this) {
			switch (msg.what) {
			case DRAW_MODE: // draw
			
				if(currentPathIndex >= 0){
					if(onceUndo){
						onceUndo = false;
						
						// After an undo, the first new stroke erases the undone path at
						// currentPathIndex with a clear stroke 4 pixels wider (4 becomes 8), then
						// repaints the kept paths below it.
						clearPaint.setStrokeWidth(AsyncScribbleView.this.drawingPathList.get(currentPathIndex).paint.getStrokeWidth() + 4);
						AsyncScribbleView.this.scribbleCanvas.drawPath(AsyncScribbleView.this.drawingPathList.get(currentPathIndex).path, clearPaint);
						canvas.drawPath(AsyncScribbleView.this.drawingPathList.get(currentPathIndex).path, clearPaint);
						for(int i = 0 ; i < currentPathIndex ; i++){
							AsyncScribbleView.this.scribbleCanvas.drawPath(AsyncScribbleView.this.drawingPathList.get(i).path, AsyncScribbleView.this.drawingPathList.get(i).paint);
						}
						
						//Remove drawingPathList when status is in onceUndo and draw new line
						int removeTimes = drawingPathList.size() - currentPathIndex - 1;
						// This keeps the last entry, the new stroke, and removes the undone ones
						// before it. With [p0,p1,p2,p3] at index 2: 4 - 2 - 1 = 1 removal at index
						// 2, which leaves [p0,p1,p3], so get(2) is the new stroke.
						while(removeTimes-- > 0){
							drawingPathList.remove(drawingPathList.size() - 1 - 1);
						}
					}
					
					// The whole current path is redrawn on every move, so the bitmap always holds
					// the full stroke so far.
					AsyncScribbleView.this.scribbleCanvas.drawPath(AsyncScribbleView.this.drawingPathList.get(currentPathIndex).path, AsyncScribbleView.this.drawingPathList.get(currentPathIndex).paint);
					canvas.drawBitmap(AsyncScribbleView.this.scribbleBitmap, 0, 0, null);
				}
				break;
			case ERASER_MODE: // eraser
				// The eraser path uses eraserPaint's CLEAR mode, so drawing it removes pixels from
				// the bitmap and the surface; nothing is drawn while an undo is pending.
				if(AsyncScribbleView.this.currentPathIndex >= 0 && !onceUndo){
					AsyncScribbleView.this.scribbleCanvas.drawPath(AsyncScribbleView.this.drawingPathList.get(currentPathIndex).path, AsyncScribbleView.this.drawingPathList.get(currentPathIndex).paint);
					canvas.drawPath(AsyncScribbleView.this.drawingPathList.get(currentPathIndex).path, AsyncScribbleView.this.drawingPathList.get(currentPathIndex).paint);
				}
				break;
			case CLEAR_MODE: // clear
				// Every path is erased from the bitmap and the surface with clearPaint, 4 pixels
				// wider than its own stroke, then the history restarts with one empty path.
				for(DrawingPath drawingPath: AsyncScribbleView.this.drawingPathList){
					clearPaint.setStrokeWidth(drawingPath.paint.getStrokeWidth() + 4);
					AsyncScribbleView.this.scribbleCanvas.drawPath(drawingPath.path, AsyncScribbleView.this.clearPaint);
					canvas.drawPath(drawingPath.path, AsyncScribbleView.this.clearPaint);
					drawingPath.path = null;
					drawingPath.paint = null;
				}
				AsyncScribbleView.this.drawingPathList.clear();
				AsyncScribbleView.this.createDrawingPath();
				break;
			case UNDO_MODE: // undo
				if(drawingPathList.size() > 0){
					// Index 0 has no earlier path to return to; this matches the guard in
					// undoDraw.
					if(currentPathIndex > 0){
						currentPathIndex--;
						
						// After a reload the surface shows only the bitmap, so the kept paths are
						// painted on the surface directly as well.
						if(onceReload){
							if(isDebugMode){
								CommonLogger.log(this.getClass().getSimpleName(), "UNDO_MODE : redraw previous path!");
							}
							
							for(int i = 0 ; i < currentPathIndex ; i++){
								canvas.drawPath(AsyncScribbleView.this.drawingPathList.get(i).path, AsyncScribbleView.this.drawingPathList.get(i).paint);
							}
						}
							
						// Everything from the new index to the end is wiped, including the empty
						// in-progress path; the entries stay in the list for redo.
						for(int i = currentPathIndex ; i < drawingPathList.size() ; i++){
							clearPaint.setStrokeWidth(AsyncScribbleView.this.drawingPathList.get(i).paint.getStrokeWidth() + 4);
							AsyncScribbleView.this.scribbleCanvas.drawPath(AsyncScribbleView.this.drawingPathList.get(i).path, AsyncScribbleView.this.clearPaint);						
							canvas.drawPath(AsyncScribbleView.this.drawingPathList.get(i).path, AsyncScribbleView.this.clearPaint);							
						}
						// Kept paths are drawn back into the bitmap so strokes crossed by the undone
						// ones stay whole, and the bitmap is shown on the surface.
						for(int i = 0 ; i < currentPathIndex ; i++){
							AsyncScribbleView.this.scribbleCanvas.drawPath(AsyncScribbleView.this.drawingPathList.get(i).path, AsyncScribbleView.this.drawingPathList.get(i).paint);
						}
						canvas.drawBitmap(AsyncScribbleView.this.scribbleBitmap, 0, 0, null);
						onceUndo = true;
						
						if(isDebugMode){
							CommonLogger.log(this.getClass().getSimpleName(), "UNDO_MODE : currentPathIndex = " + currentPathIndex);
						}
					}
				}
				
				//Reset to draw mode
				AsyncScribbleView.this.mode = DRAW_MODE;
				break;
			case REDO_MODE: // redo
				// With [p0,p1,p2,p3] at index 2, p2 is painted back into the bitmap and the index
				// moves to 3; at size - 1 there is nothing left to redo.
				if(AsyncScribbleView.this.drawingPathList.size() > 0 && AsyncScribbleView.this.currentPathIndex < drawingPathList.size() - 1){
					
					AsyncScribbleView.this.scribbleCanvas.drawPath(AsyncScribbleView.this.drawingPathList.get(currentPathIndex).path, AsyncScribbleView.this.drawingPathList.get(currentPathIndex).paint);			
					canvas.drawBitmap(AsyncScribbleView.this.scribbleBitmap, 0, 0, null);
					
					currentPathIndex++;
					if(isDebugMode){
						CommonLogger.log(this.getClass().getSimpleName(), "REDO_MODE : currentPathIndex = " + currentPathIndex);
					}
				}
				
				//Reset to draw mode
				onceReload = false;
				AsyncScribbleView.this.mode = DRAW_MODE;
				break;
			case RELOAD_MODE: // reload screen
				if(isDebugMode){
					CommonLogger.log(this.getClass().getSimpleName(), "reload to currentPathIndex = " + currentPathIndex);
				}
				
				// An undo that was still pending when the surface came back drops the whole
				// history; the bitmap remains as the only record, and the list restarts with one
				// empty path.
				if(onceUndo){
					onceUndo = false;
					canvas.drawBitmap(AsyncScribbleView.this.scribbleBitmap, 0, 0, null);
					
					for(DrawingPath drawingPath: AsyncScribbleView.this.drawingPathList){				
						drawingPath.path = null;
						drawingPath.paint = null;
					}
					AsyncScribbleView.this.drawingPathList.clear();
					AsyncScribbleView.this.createDrawingPath();
				}
				else{
					// Otherwise the paths past currentPathIndex are trimmed the same way as after
					// an undo, keeping the last entry.
					canvas.drawBitmap(AsyncScribbleView.this.scribbleBitmap, 0, 0, null);
					onceReload = true;
					
					int removeTimes = drawingPathList.size() - currentPathIndex - 1;
					while(removeTimes-- > 0){
						drawingPathList.remove(drawingPathList.size() - 1 - 1);
					}
					
				}
				//Reset to draw mode
				AsyncScribbleView.this.mode = DRAW_MODE;
				break;
			default:
				break;
			}
			}
			if (isCanvasLocked) {
				this.surfaceHolder.unlockCanvasAndPost(canvas);
			}
			
			return true;
		}

		/**
		 * The what code is queued and then recorded for clearPreviousMessages.
		 */
		public void sendMessage(int message){
			this.renderHandler.sendEmptyMessage(message);
			this.lastMessage = message;
		}
		
		/**
		 * Messages with other codes stay queued.
		 */
		public void clearPreviousMessages(){
			this.renderHandler.removeMessages(lastMessage);
		}
		
		@Override
		public boolean quit(){
			if(isDebugMode){
				CommonLogger.log(this.getClass().getSimpleName(), "Quit render thread!");
			}
				
			if(this.renderHandler != null){
				this.renderHandler.removeCallbacksAndMessages(null);
			}
			return super.quit();
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		if(this.isDebugMode){
			CommonLogger.log(this.getClass().getSimpleName(), "surfaceCreated !");
		}
		
		if(this.isDebugMode){
			CommonLogger.log(this.getClass().getSimpleName(), "drawingPathList.size/currentPathIndex = " + this.drawingPathList.size() + "/" + this.currentPathIndex);
		}
		
		//Reload the paths already rendered on the bitmap background
		if(this.currentPathIndex > 0){
			// Earlier strokes already sit in the bitmap, so the render thread repaints the new
			// surface from it.
			this.renderThread.sendMessage(RELOAD_MODE);
		}
		else{
			// With no history, the first path is created here; touches then add to it.
			createDrawingPath();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
		if(this.isDebugMode){
			CommonLogger.log(this.getClass().getSimpleName(), "surfaceDestroyed !");
		}
		
		if(this.renderThread != null){
			// Drops queued messages with the last code sent.
			this.renderThread.clearPreviousMessages();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		this.touchX = event.getX();
		this.touchY = event.getY();

		this.touchAction = event.getAction();

		switch (this.touchAction) {
		case MotionEvent.ACTION_DOWN:
			// After each ACTION_UP the new path takes paintColor and strokeWidth, so background
			// mode has to set white and 40 again on every press.
			if(this.mode == DRAW_MODE || this.mode == DRAW_BACK_MODE) {
				
				this.currentDrawingPath.path.moveTo(touchX, touchY);
			}
			if(this.mode == DRAW_BACK_MODE) {
				
				this.currentDrawingPath.paint.setColor(Color.WHITE);
				this.currentDrawingPath.paint.setStrokeWidth(40);
			}
			if(this.mode == ERASER_MODE) {
				
				// After a reload the eraser stroke is drawn as a transparent path through
				// DRAW_MODE messages; otherwise the path takes the shared eraserPaint at the
				// eraserRectRadius width.
				if(onceReload){
					this.currentDrawingPath.paint.setColor(Color.TRANSPARENT);
					this.currentDrawingPath.path.moveTo(touchX, touchY);	
				}
				else{
					this.eraserPaint.setStrokeWidth(this.eraserRectRadius);
					this.currentDrawingPath.paint = this.eraserPaint;
					this.currentDrawingPath.path.moveTo(touchX, touchY);
				}
			}	
			break;
		case MotionEvent.ACTION_MOVE:
			if(this.mode == DRAW_MODE || this.mode == DRAW_BACK_MODE) {
				
				this.moveSmoothCurvePath(touchX, touchY);
				this.renderThread.sendMessage(DRAW_MODE);
			}
			if(this.mode == ERASER_MODE) {
				
				if(onceReload){
					this.currentDrawingPath.path.lineTo(touchX, touchY);	
					this.renderThread.sendMessage(DRAW_MODE);
				}
				else{
					this.currentDrawingPath.path.lineTo(touchX, touchY);
					this.renderThread.sendMessage(ERASER_MODE);		
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// The last segment is rendered with the message that the stroke's moves sent.
			int lastSegmentMessage = (this.mode == ERASER_MODE && !onceReload) ? ERASER_MODE : DRAW_MODE;
			if(this.mode == DRAW_MODE || this.mode == DRAW_BACK_MODE) {

				this.currentDrawingPath.path.lineTo(touchX, touchY);				
			}
			if(this.mode == ERASER_MODE) {

				if(onceReload){
					onceReload = false;
					this.currentDrawingPath.path.lineTo(touchX, touchY);	
				}
				else{
					this.currentDrawingPath.path.lineTo(touchX, touchY);		
				}
			}	
			if(this.mode == DRAW_MODE || this.mode == ERASER_MODE || this.mode == DRAW_BACK_MODE) {
				// Runs on the touch thread, not through the queue, so the final segment is in the
				// bitmap before the next path is created and queued messages are discarded.
				this.renderThread.handleMessage(Message.obtain(null, lastSegmentMessage));
			}
			
			//A line already drawn, create a new DrawingPath
			createDrawingPath();
			
			//Discard pending render messages
			this.renderThread.clearPreviousMessages();
			break;
		default:
			break;
		}
		this.prevTouchX = this.touchX;
		this.prevTouchY = this.touchY;
		// Returning false in STOP_MODE declines the gesture, so later events of that gesture are
		// not delivered.
		return (this.mode == STOP_MODE)? false:true;
	}

	//Implement ScribbleView interface methods --------------------------------
	@Override
	public void setDebugMode(boolean isDebugMode) {
		this.isDebugMode = isDebugMode;
	}

	@Override
	public void initializePaint(int paintColor, int strokeWidth) {

		if(this.isDebugMode){
			CommonLogger.log(this.getClass().getSimpleName(), "initialize drawing paint");
		}
		this.paintColor = paintColor;
		this.strokeWidth= strokeWidth;	
	}

	@Override
	public boolean isModified() {
		boolean isModified = true;
		// An empty single path is the state after construction or a clear, so only then does the
		// view report no change.
		if(this.drawingPathList != null && this.drawingPathList.size() == 1 && this.currentDrawingPath.path.isEmpty()){
			isModified = false;
		}
		return isModified;
	}

	@Override
	public void startDraw() {
		this.mode = DRAW_MODE;
	}
	
	@Override
	public void stopDraw() {
		this.mode = STOP_MODE;
	}

	@Override
	public void clearDraw() {
		// The mode stays CLEAR_MODE after the handler runs, so touches draw nothing until
		// startDraw or another mode setter is called.
		this.mode = CLEAR_MODE;		
		
		if(this.renderThread.isAlive()){
			this.renderThread.sendMessage(CLEAR_MODE);
		}
	}

	@Override
	public void eraserDraw(float eraserRadius) {

		this.mode = ERASER_MODE;		
		this.eraserRadius = eraserRadius;		
		// The stroke width used on each eraser press is the radius plus 4, so 25 gives 29.
		this.eraserRectRadius = (int)eraserRadius + 4;
	}

	@Override
	public void drawBackColor() {

		this.mode = DRAW_BACK_MODE;			
		// Only the in-progress path turns white and 40 wide; onTouchEvent reapplies this for the
		// paths after it.
		this.currentDrawingPath.paint.setColor(Color.WHITE);
		this.currentDrawingPath.paint.setStrokeWidth(40);
	}

	@Override
	public void undoDraw() {
		//Undo only when a previous path exists
		if(this.currentPathIndex > 0){
			// The mode is put back to DRAW_MODE by the render thread once the undo message is
			// handled.
			this.mode = UNDO_MODE;
			
			if(this.renderThread.isAlive()){
				this.renderThread.sendMessage(UNDO_MODE);
			}
		}
	}

	@Override
	public void redoDraw() {
		
		// Redo is possible only while undone entries sit between the current index and the last
		// entry.
		if(this.currentPathIndex < this.drawingPathList.size() - 1){
			this.mode = REDO_MODE;
			
			if(this.renderThread.isAlive()){
				this.renderThread.sendMessage(REDO_MODE);
			}
		}
	}

	@Override
	public void changePaintColor(int paintColor) {
		this.paintColor = paintColor;
		// The new color applies to the in-progress path and, through paintColor, to each path
		// created after it.
		this.currentDrawingPath.paint.setColor(this.paintColor);
	}

	@Override
	public void changeStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
		this.currentDrawingPath.paint.setStrokeWidth(this.strokeWidth);
	}

	@Override
	public int getCurrentPaintColor() {
		return this.paintColor;
	}

	@Override
	public int getCurrentStrokeWidth() {
		return this.strokeWidth;
	}

	@Override
	public Bitmap getDrawingBitmap() {
		// Returns the live bitmap that the render thread keeps drawing into, not a snapshot.
		return this.scribbleBitmap;
	}
	
	@Override
	public void recycleBitmap(){
		// The field keeps pointing at the recycled bitmap.
		if(this.scribbleBitmap != null){
			this.scribbleBitmap.recycle();
		}
	}
	
	@Override
	public void cleanResources(){
		if(this.renderThread != null){
			// The thread is stopped and joined before the bitmap is recycled so that no message is
			// still drawing into it; afterwards every field used by touch and render code is null.
			this.renderThread.quit();
			try {
				this.renderThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			this.renderThread = null;
		}
		if(this.scribbleBitmap != null){
			this.scribbleBitmap.recycle();
			this.scribbleBitmap = null;
		}
		if(this.drawingPathList != null){
			for(DrawingPath item: this.drawingPathList){
				item.path = null;
				item.paint = null;
			}
			this.drawingPathList.clear();
			this.drawingPathList = null;
		}
		if(this.currentDrawingPath != null){
			this.currentDrawingPath.path = null;
			this.currentDrawingPath.paint = null;
			this.currentDrawingPath = null;
		}

		this.eraserPaint = null;
		this.clearPaint = null;
	}
}
