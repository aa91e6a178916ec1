/*
 * Contract for a drawing view with paint colour and stroke width settings, erasing, undo and redo,
 * a modified flag and export of the drawn bitmap. The defaults are a red paint with stroke width 4
 * on a white background, and stroke width has named bounds of 2 and 40.
 */
package com.velnedor.commonUI.framework;

import android.graphics.Bitmap;
import android.graphics.Color;

public interface ScribbleView extends CommonUIViewHandler {
	public static final int CLEAR_STROKE_OFFSET = 4;
	public static final int DEFAULT_PAINT_COLOR = Color.RED;
	public static final int DEFAULT_BACKGND_COLOR = Color.WHITE;
	public static final int DEFAULT_STROKE_WIDTH = 4;
	public static final int MAX_STROKE_WIDTH = 40;
	public static final int MIN_STROKE_WIDTH = 2;
	public static final float SMALL_ERASER_RADIUS = 25f;
	public static final float ERASER_RADIUS = 45F;
	/**
	 * Mode codes run from 1001 to 1008 and the async flags are 3101 and 3102, so no mode shares a
	 * value with an async flag.
	 */
	public static final int DRAW_MODE = 1001;
	public static final int STOP_MODE = 1002;
	public static final int CLEAR_MODE = 1003;
	public static final int ERASER_MODE = 1004;
	public static final int DRAW_BACK_MODE = 1005;
	public static final int UNDO_MODE = 1006;
	public static final int REDO_MODE = 1007;
	public static final int RELOAD_MODE = 1008;
	public static final int ASYNC_DRAW_ON = 3101;
	public static final int ASYNC_DRAW_OFF = 3102;
	
	public int getCurrentPaintColor();
	public int getCurrentStrokeWidth();
	public void changePaintColor(int colorScheme);
	public void changeStrokeWidth(int strokeWidthScheme);
	public void initializePaint(int colorScheme, int strokeWidthScheme);
	public void startDraw();
	public void stopDraw();
	public void clearDraw();
	public void eraserDraw(float posX);
	public void drawBackColor();
	public void undoDraw();
	public void redoDraw();
	public void recycleBitmap();
	public boolean isModified();
	public Bitmap getDrawingBitmap();	
}
