/*
 * Lets the user draw, erase, clear, undo and redo freehand strokes on a SurfaceView, with the
 * rendering done on a separate HandlerThread. Each stroke is a DrawingPath held in
 * drawingPathList, whose last entry is the live path that touch events extend. Touch handling and
 * the ScribbleView calls post mode codes to the render thread, which draws into an offscreen
 * bitmap and onto the locked surface canvas, using CLEAR-mode paints to erase. Both threads use
 * the list under pathLock. The thread runs from surfaceCreated until surfaceDestroyed or
 * cleanResources.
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

/**
 * AsyncScribbleView
 * Does not block the main UI thread when rendering.
 */
public class AsyncScribbleView extends SurfaceView implements SurfaceHolder.Callback, ScribbleView {

    /**
     * Created in surfaceCreated and set to null in surfaceDestroyed and cleanResources. The calls
     * that post messages through it therefore need a live surface.
     */
    private RenderHandlerThread renderThread;

    /**
     * Six of these codes double as Handler message codes: DRAW, ERASER, CLEAR, UNDO, REDO and
     * REDRAW. PAUSE_MODE and DRAW_BACK_MODE are only ever modes, and DRAW_BACK_MODE strokes are
     * posted as DRAW_MODE.
     */
    private static final int DRAW_MODE              = 1001;
    private static final int PAUSE_MODE             = 1002;
    private static final int CLEAR_MODE             = 1003;
    private static final int ERASER_MODE            = 1004;
    private static final int DRAW_BACK_MODE         = 1005;
    private static final int UNDO_MODE              = 1006;
    private static final int REDO_MODE              = 1007;
    private static final int REDRAW_MODE            = 1008;

    /**
     * Set by the public calls and read on each touch. The render thread puts it back to DRAW_MODE
     * after UNDO, REDO and REDRAW, while CLEAR_MODE stays set, so touches draw nothing until
     * another mode call.
     */
    private int mode;
    private int viewWidth           = 0;
    private int viewHeight          = 0;
    private int paintColor          = Color.RED;
    private int strokeWidth         = 4;

    private float eraserRadius      = 25.0f;
    /**
     * Always the eraser radius plus 4, truncated to an int, for example 25.0 becomes 29.
     * eraserDraw applies it as the eraser stroke width.
     */
    private int eraserRectRadius    = (int)eraserRadius + 4;

    private int touchAction;
    private float touchX;
    private float touchY;
    /**
     * Updated after every touch event, so the next move event can build a curve from the previous
     * point.
     */
    private float prevTouchX;
    private float prevTouchY;

    /**
     * Replaced in onSizeChanged and drawn into through scribbleCanvas; it holds the accumulated
     * pen strokes that DRAW and REDO blit to the surface.
     */
    private Bitmap scribbleBitmap = null;
    private Canvas scribbleCanvas = null;

    /**
     * Points at the live path while drawing. After an undo it points at the first undone path
     * until the next DRAW message trims the list.
     */
    private int currentPathIndex;
    /**
     * Always the last list entry, because createDrawingPath appends it.
     */
    private DrawingPath currentDrawingPath;

    /**
     * One shared instance is assigned to every eraser stroke, so the width set in eraserDraw
     * applies to all eraser strokes whenever they are drawn.
     */
    private Paint eraserPaint;
    /**
     * Its width is reset before each use to the stroke width of the path being erased plus 4, for
     * example 4 becomes 8, so the cleared band covers the whole stroke. The 44 set at creation is
     * always overwritten before it is used.
     */
    private Paint clearPaint;
    private List<DrawingPath> drawingPathList;
    /**
     * Guards drawingPathList, currentPathIndex and the paths between the UI thread's touch
     * handling and the render thread's drawing.
     */
    private final Object pathLock = new Object();

    private boolean isDebugMode = false;
    /**
     * Set by UNDO so that the next DRAW message first drops the undone paths from the list.
     */
    private boolean onceUndo = false;
    /**
     * Set by REDRAW and cleared by DRAW and REDO. While it is set, UNDO repaints the surviving
     * paths onto the surface before it erases.
     */
    private boolean onceReload = false;

    /**
     * Gets a new instance of the AsyncScribbleView class, which is a custom view.
     */
    public AsyncScribbleView(Context context) {
        super(context);
        initialize();
    }

    /**
     * Gets a new instance of the AsyncScribbleView class, which is a custom view.
     */
    public AsyncScribbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Gets a new instance of the AsyncScribbleView class, which is a custom view.
     */
    public AsyncScribbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        CommonLogger.log(getClass().getSimpleName(), "onSizeChanged : viewWidth/viewHeight = " + viewWidth + "/" + viewHeight);
        if (viewWidth > 0 && viewHeight > 0) {
            // Recycle the existing bitmap objects to get fresh ones.
            if(scribbleBitmap != null) {
                scribbleBitmap.recycle();
            }
            // The new bitmap starts blank, and earlier strokes are not copied into it. A zero
            // width or height keeps the previous bitmap.
            scribbleBitmap  = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.ARGB_8888);
            scribbleCanvas  = new Canvas(scribbleBitmap);
            CommonLogger.log(getClass().getSimpleName(), "onSizeChanged : Create back bitmap width/height = " + viewWidth + "/" + viewHeight);
        }
    }

    private void initialize() {
        // SurfaceView skips drawing by default; this clears that flag.
        setWillNotDraw(false);
        mode = DRAW_MODE;
        // Registers the surface callbacks that start and stop the render thread.
        getHolder().addCallback(this);

        eraserPaint = new Paint();
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setColor(Color.TRANSPARENT);
        eraserPaint.setStrokeWidth(eraserRadius + 4);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        // With the CLEAR transfer mode, strokes made with this paint set the pixels they cover to
        // transparent, whatever their colour.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        clearPaint = new Paint();
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setStrokeWidth(44);
        clearPaint.setStrokeJoin(Paint.Join.ROUND);
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        drawingPathList = new ArrayList<DrawingPath>();
    }

    //*******************************************************************************************************
    // Define the functions of DrawingPath class
    //*******************************************************************************************************

    public class DrawingPath {
        /**
         * Both fields are set to null when the path is cleared or the resources are released.
         */
        public Path path;
        public Paint paint;
    }

    //*******************************************************************************************************
    // Define the functions of RenderHandlerThread class
    //*******************************************************************************************************

    private class RenderHandlerThread extends HandlerThread implements Handler.Callback {

        private Handler renderHandler;
        private SurfaceHolder surfaceHolder;
        /**
         * Only the code sent most recently is kept, so clearPreviousMessages removes queued
         * messages of that code alone.
         */
        private int lastMessage;

        public RenderHandlerThread(SurfaceHolder surfaceHolder) {
            super("RenderHandlerThread");
            this.surfaceHolder = surfaceHolder;
        }

        @Override
        protected void onLooperPrepared() {
            // renderHandler exists only from this point on, so sendMessage needs the thread
            // started and its looper prepared.
            renderHandler = new Handler(getLooper(), this);
            if(isDebugMode)
                CommonLogger.log(getClass().getSimpleName(), "drawingPathList.size/currentPathIndex = " +
                        drawingPathList.size() + "/" + currentPathIndex);
            // surfaceCreated has just left an empty live path at the end. An index above 0 therefore
            // means strokes from before the surface was recreated, and those are replayed.
            if(currentPathIndex > 0){
                this.sendMessage(REDRAW_MODE);
            }
        }

        @Override
        public boolean handleMessage(Message msg) {
            // The whole message is handled under the lock, so touch events cannot change the list
            // while it is being drawn.
            synchronized (pathLock) {
            // Retrieve the drawing canvas from the wrapping surfaceholder object.
            Canvas canvas = this.surfaceHolder.lockCanvas();
            // Without a valid canvas nothing is shown, but the paths and the bitmap are still
            // updated through a detached canvas.
            boolean isCanvasLocked = canvas != null;
            if(!isCanvasLocked) {
                canvas = new Canvas();
            }
            switch (msg.what) {
                case DRAW_MODE:
                    // [PenMode] Draw a path when there is at least one path.
                    if (currentPathIndex >= 0) {
                        // Trace with paths [p0, p1, live] and the index at 1 after one undo. The
                        // loop runs 3 - 1 - 1 = 1 time and removes entry size - 2, which is p1.
                        // That leaves [p0, live] with the index at 1, now the live path.
                        if(onceUndo) {
                            onceUndo = false;
                            clearPaint.setStrokeWidth(drawingPathList.get(currentPathIndex).paint.getStrokeWidth() + 4);
                            scribbleCanvas.drawPath(drawingPathList.get(currentPathIndex).path, clearPaint);
                            canvas.drawPath(drawingPathList.get(currentPathIndex).path, clearPaint);
                            for(int i = drawingPathList.size() - 1 - currentPathIndex; i > 0; i--){
                                drawingPathList.remove(drawingPathList.size() - 2);
                            }
                        }
                        // The growing live path is redrawn into the bitmap on every move, and then
                        // the whole bitmap is copied to the surface.
                        scribbleCanvas.drawPath(drawingPathList.get(currentPathIndex).path, drawingPathList.get(currentPathIndex).paint);
                        canvas.drawBitmap(scribbleBitmap, 0f, 0f, null);
                    }
                    onceReload = false;
                    break;
                case ERASER_MODE:
                    // [EraserMode] Draw a path when there is at least one path.
                    if (currentPathIndex >= 0) {
                        // The eraser path goes to the bitmap and straight onto the surface; the
                        // surface gets no bitmap copy.
                        scribbleCanvas.drawPath(drawingPathList.get(currentPathIndex).path, drawingPathList.get(currentPathIndex).paint);
                        canvas.drawPath(drawingPathList.get(currentPathIndex).path, drawingPathList.get(currentPathIndex).paint);
                    }
                    break;
                case CLEAR_MODE:
                    // Erases each stored path, then empties the list and starts a fresh live path,
                    // so the index returns to 0.
                    for (DrawingPath drawingPath : drawingPathList) {
                        clearPaint.setStrokeWidth(drawingPath.paint.getStrokeWidth() + 4);
                        scribbleCanvas.drawPath(drawingPath.path, clearPaint);
                        canvas.drawPath(drawingPath.path, clearPaint);
                        drawingPath.path = null;
                        drawingPath.paint = null;
                    }
                    drawingPathList.clear();
                    createDrawingPath();
                    break;
                case UNDO_MODE:
                    // Trace with [p0, p1, live] and the index at 2: the index drops to 1, and p1
                    // and the live path are erased from the bitmap and the surface. The entries
                    // stay in the list so that redo can restore them.
                    if (drawingPathList.size() > 0 && currentPathIndex > 0) {
                        currentPathIndex--;
                        if(onceReload) {
                            if(isDebugMode)
                                CommonLogger.log(getClass().getSimpleName(), "UNDO_MODE : redraw previous path!");
                            for(int i = 0; i < currentPathIndex; i++) {
                                canvas.drawPath(drawingPathList.get(i).path, drawingPathList.get(i).paint);
                            }
                        }
                        for(int i = currentPathIndex; i < drawingPathList.size(); i++){
                            clearPaint.setStrokeWidth(drawingPathList.get(i).paint.getStrokeWidth() + 4);
                            scribbleCanvas.drawPath(drawingPathList.get(i).path, clearPaint);
                            canvas.drawPath(drawingPathList.get(i).path, clearPaint);
                        }
                        onceUndo = true;
                        if(isDebugMode)
                            CommonLogger.log(getClass().getSimpleName(), "UNDO_MODE : currentPathIndex = " + currentPathIndex);
                    }
                    mode = DRAW_MODE;
                    break;
                case REDO_MODE:
                    // Draws the path at the current index back into the bitmap and then moves
                    // forward. From [p0, p1, live] at index 1, this restores p1 and the index
                    // becomes 2.
                    if (drawingPathList.size() > 0 && currentPathIndex < (drawingPathList.size() - 1)) {
                        scribbleCanvas.drawPath(drawingPathList.get(currentPathIndex).path, drawingPathList.get(currentPathIndex).paint);
                        canvas.drawBitmap(scribbleBitmap, 0f, 0f, null);
                        currentPathIndex++;
                        if(isDebugMode)
                            CommonLogger.log(getClass().getSimpleName(), "REDO_MODE : currentPathIndex = " + currentPathIndex);
                    }
                    onceReload = false;
                    mode = DRAW_MODE;
                    break;
                case REDRAW_MODE:
                    // Replays the paths before the index onto the surface only; the bitmap is left
                    // untouched.
                    for(int i = 0; i < currentPathIndex; i++) {
                        canvas.drawPath(drawingPathList.get(i).path, drawingPathList.get(i).paint);
                    }
                    onceReload = true;
                    mode = DRAW_MODE;
                    break;
                default:
                    break;
            }
            // The canvas is posted only if it was locked; a detached canvas is simply dropped.
            if(isCanvasLocked) {
                this.surfaceHolder.unlockCanvasAndPost(canvas);
            }
            return true;
            }
        }

        public void sendMessage(int message) {
            renderHandler.sendEmptyMessage(message);
            lastMessage = message;
        }

        public void clearPreviousMessages() {
            renderHandler.removeMessages(lastMessage);
        }

        @Override
        public boolean quit() {
            if(isDebugMode) CommonLogger.log(getClass().getSimpleName(), "Quit render thread!");
            // Drops every pending message before the looper stops, so queued draws never run.
            renderHandler.removeCallbacksAndMessages(null);
            return super.quit();
        }
    };

    //*******************************************************************************************************
    // Define the private functions, for drawing.
    //*******************************************************************************************************

    private void createDrawingPath() {
        // Each new path takes the current colour and width. Because it is appended, indexOf gives
        // the last index, for example 2 for a list of three.
        currentDrawingPath = new DrawingPath();
        currentDrawingPath.path = new Path();
        currentDrawingPath.paint = new Paint();
        currentDrawingPath.paint.setAntiAlias(true);
        currentDrawingPath.paint.setDither(true);
        currentDrawingPath.paint.setColor(paintColor);
        currentDrawingPath.paint.setStyle(Paint.Style.STROKE);
        currentDrawingPath.paint.setStrokeWidth(strokeWidth);
        currentDrawingPath.paint.setStrokeCap(Paint.Cap.ROUND);
        currentDrawingPath.paint.setStrokeJoin(Paint.Join.ROUND);
        drawingPathList.add(currentDrawingPath);
        currentPathIndex = drawingPathList.indexOf(currentDrawingPath);
        if(isDebugMode)
            CommonLogger.log(getClass().getSimpleName(), "Add currentPathIndex = " + currentPathIndex);
    }

    private void moveSmoothCurvePath(float x, float y) {
        // Uses the previous point as the control point and the midpoint as the end point. From
        // (10,10) to (20,30), the curve ends at (15,20).
        float midPointX = (prevTouchX + x) / 2;
        float midPointY = (prevTouchY + y) / 2;
        currentDrawingPath.path.quadTo(prevTouchX, prevTouchY, midPointX, midPointY);
    }

    //*******************************************************************************************************
    // Define the functions of SurfaceHolder.Callback interface
    //*******************************************************************************************************

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if(isDebugMode) CommonLogger.log(getClass().getSimpleName(), "surfaceCreated !");
        // A new live path is started on surface creation unless the live path is still empty,
        // before the render thread starts reading the list.
        if(currentDrawingPath == null || !currentDrawingPath.path.isEmpty()) {
            this.createDrawingPath();
        }
        renderThread = new RenderHandlerThread(holder);
        if(renderThread != null){
            renderThread.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if(isDebugMode) CommonLogger.log(getClass().getSimpleName(), "surfaceDestroyed !");
        // The paths survive, so the next surfaceCreated can replay them through REDRAW.
        if(renderThread != null){
            renderThread.quit();
            renderThread = null;
        }
    }

    //*******************************************************************************************************
    // Register the touch event
    //*******************************************************************************************************

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Get the touch-point's positional coordinate and action state.
        touchX = event.getX();
        touchY = event.getY();
        touchAction = event.getAction();

        synchronized (pathLock) {
        switch (touchAction) {
            // The touch action - tap.
            case MotionEvent.ACTION_DOWN:
                if(mode == DRAW_MODE || mode == ERASER_MODE || mode == DRAW_BACK_MODE)
                    currentDrawingPath.path.moveTo(touchX, touchY);
                // These strokes are white and 40 wide.
                if(mode == DRAW_BACK_MODE) {
                    currentDrawingPath.paint.setColor(Color.WHITE);
                    currentDrawingPath.paint.setStrokeWidth(40);
                }
                if(mode == ERASER_MODE) {
                    currentDrawingPath.paint = eraserPaint;
                }

                break;
            // The touch action - draw the curve.
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAW_MODE || mode == DRAW_BACK_MODE) {
                    this.moveSmoothCurvePath(touchX, touchY);
                    renderThread.sendMessage(DRAW_MODE);
                }
                if (mode == ERASER_MODE) {
                    currentDrawingPath.path.lineTo(touchX, touchY);
                    renderThread.sendMessage(ERASER_MODE);
                }
                break;
            // The touch action - release.
            case MotionEvent.ACTION_UP:
                if (mode == DRAW_MODE || mode == ERASER_MODE || mode == DRAW_BACK_MODE) {
                    currentDrawingPath.path.lineTo(touchX, touchY);
                    // The final segment is drawn at once on the UI thread, before a new live path
                    // replaces this one. The lock is already held, and Java monitors are
                    // reentrant.
                    renderThread.handleMessage(Message.obtain(null, mode == ERASER_MODE ? ERASER_MODE : DRAW_MODE));
                    this.createDrawingPath();
                }
                // Queued messages with the same code would otherwise draw the new, still empty,
                // live path.
                renderThread.clearPreviousMessages();
                break;
            default:
                break;
        }
        }

        prevTouchX = touchX;
        prevTouchY = touchY;

        // Returning false in PAUSE_MODE leaves the gesture unconsumed, so Android sends no further
        // events of a gesture refused at ACTION_DOWN.
        if(mode == PAUSE_MODE) {
            return false;
        }
        else {
            return true;
        }
    }

    //*******************************************************************************************************
    // Define the functions of ScribbleView interface
    //*******************************************************************************************************

    @Override
    public void setDebugMode(boolean isDebugMode) {
        this.isDebugMode = isDebugMode;
    }

    @Override
    public void initializePaint(int paintColor, int strokeWidth) {
        if(isDebugMode) CommonLogger.log(getClass().getSimpleName(), "initialize drawing paint");
        // Takes effect only from the next path; the live path keeps its paint.
        this.paintColor = paintColor;
        this.strokeWidth = strokeWidth;
    }

    @Override
    public boolean isModified() {
        boolean isModified = true;
        // False only while the list holds nothing but an empty live path. One finished stroke
        // gives two entries, so true.
        if(drawingPathList != null && drawingPathList.size() == 1 && currentDrawingPath.path.isEmpty()){   // No draw anything.
            isModified = false;
        }
        return isModified;
    }

    @Override
    public void startDraw() {
        mode = DRAW_MODE;
    }

    @Override
    public void stopDraw() {
        mode = PAUSE_MODE;
    }

    @Override
    public void clearDraw() {
        mode = CLEAR_MODE;
        renderThread.sendMessage(CLEAR_MODE);
    }

    @Override
    public void eraserDraw(float radius) {
        // Switches the live path to the shared eraser paint and gives it the new width, for
        // example radius 10 gives width 14.
        mode = ERASER_MODE;
        eraserRadius = radius;
        eraserRectRadius = (int) eraserRadius + 4;
        eraserPaint.setStrokeWidth(eraserRectRadius);
        currentDrawingPath.paint = eraserPaint;
        touchX = -1;
    }

    @Override
    public void drawBackColor() {
        mode = DRAW_BACK_MODE;
        currentDrawingPath.paint.setColor(Color.WHITE);
        currentDrawingPath.paint.setStrokeWidth(40);
    }

    @Override
    public void undoDraw() {
        // Requires an earlier path to undo, so at index 0 nothing is posted.
        if(currentPathIndex > 0) {
            mode = UNDO_MODE;
            renderThread.sendMessage(UNDO_MODE);
        }
    }

    @Override
    public void redoDraw() {
        // Requires an undone path after the index.
        if (currentPathIndex < drawingPathList.size() - 1) {
            mode = REDO_MODE;
            renderThread.sendMessage(REDO_MODE);
        }
    }

    @Override
    public void changePaintColor(int color) {
        this.paintColor = color;
        // Applies to the live path at once and to every later path.
        currentDrawingPath.paint.setColor(paintColor);
    }

    @Override
    public void changeStrokeWidth(int width) {
        this.strokeWidth = width;
        currentDrawingPath.paint.setStrokeWidth(strokeWidth);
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
        // Returns the view's own bitmap, which later strokes keep changing.
        return scribbleBitmap;
    }

    @Override
    public void recycleBitmap() {
        // The field keeps pointing at the recycled bitmap.
        if(scribbleBitmap != null) scribbleBitmap.recycle();
    }

    @Override
    public void cleanResources() {
        // Afterwards the list, live path and paints are null, so no touch or drawing call may
        // follow. The render thread is stopped before the bitmap and paths it draws from are released.
        if(renderThread != null) {
            renderThread.quit();
            try {
                // Waits for the render thread to finish before the bitmap and paths it draws from
                // are released.
                renderThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the exception cleared.
                Thread.currentThread().interrupt();
            }
            renderThread = null;
        }
        if(scribbleBitmap != null) {
            scribbleBitmap.recycle();
            scribbleBitmap = null;
        }
        if(drawingPathList != null) {
            for (DrawingPath drawingPath : drawingPathList) {
                drawingPath.path = null;
                drawingPath.paint = null;
            }
            drawingPathList.clear();
            drawingPathList = null;
        }
        if(currentDrawingPath != null) {
            currentDrawingPath.path = null;
            currentDrawingPath.paint = null;
            currentDrawingPath = null;
        }
        eraserPaint = null;
        clearPaint = null;
    }
}
