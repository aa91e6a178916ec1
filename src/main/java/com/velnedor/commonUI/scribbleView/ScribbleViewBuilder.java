/*
 * Hosts a scribble surface inside a LinearLayout of an Activity and passes drawing commands on to
 * it. The constructor finds the dock by id, inflates the given layout resource into it, and looks
 * up the scribble view there by its own id, so that layout must contain an AsyncScribbleView with
 * that id. While no view is loaded, each command does nothing and each query returns a fallback
 * value. Clearing throws away the loaded view and inflates a fresh one, carrying the paint color
 * and stroke width across.
 */
package com.velnedor.commonUI.scribbleView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velnedor.commonUI.framework.ScribbleView;

public class ScribbleViewBuilder implements ScribbleView {
	
	/**
	 * Kept here as well, so that a view re-inflated by clearDraw gets the same flag from
	 * loadScribbleView.
	 */
	private boolean isDebugMode = false;
	private int scribbleViewID;
	private int scribbleViewLayoutResID;
	private LinearLayout scribbleViewDockLayout;
	private LayoutInflater inflater;
	private AsyncScribbleView surfaceScribbleView;
	private int lastPaintColor;
	private int lastStrokeWidth;

	public ScribbleViewBuilder(Activity activity, int scribbleViewDockLayoutID, 
								int scribbleViewLayoutResID, int scribbleViewID) {
		inflater = LayoutInflater.from(activity);
		this.scribbleViewLayoutResID = scribbleViewLayoutResID;
		this.scribbleViewID = scribbleViewID;
		// The dock must already be in the activity's view hierarchy, and it must be a
		// LinearLayout.
		scribbleViewDockLayout = (LinearLayout) activity.findViewById(scribbleViewDockLayoutID);
		
		loadScribbleView();
	}

	private void loadScribbleView() {
		// Passing the dock as the root attaches the inflated views to it, which is why the lookup
		// by id can search the dock.
		inflater.inflate(scribbleViewLayoutResID, scribbleViewDockLayout);
		surfaceScribbleView = (AsyncScribbleView) scribbleViewDockLayout.findViewById(scribbleViewID);
		// The view is put above the window and given a transparent format, so content behind it
		// shows through wherever nothing is drawn.
		surfaceScribbleView.setZOrderOnTop(true);
		surfaceScribbleView.getHolder().setFormat(PixelFormat.TRANSPARENT);
		surfaceScribbleView.setDebugMode(isDebugMode);
	}

	private void unloadScribbleView() {
		if (scribbleViewDockLayout != null) {
			if (surfaceScribbleView != null) {
				surfaceScribbleView.cleanResources();
			}
			surfaceScribbleView = null;
			
			// Empties the dock so that the next loadScribbleView does not add a second copy beside
			// the old one.
			scribbleViewDockLayout.removeAllViews();
			System.gc();
		}
	}

	public void setDebugMode(boolean isDebugMode) {
		this.isDebugMode = isDebugMode;
		if (surfaceScribbleView != null) {
			surfaceScribbleView.setDebugMode(isDebugMode);
		}
	}

	/**
	 * Initialize current paint with specified color and stroke width
	 */
	public void initializePaint(int paintColor, int strokeWidth) {
		if (surfaceScribbleView != null) {
			surfaceScribbleView.initializePaint(paintColor, strokeWidth);
		}
	}
	
	/**
	 * @return true if drawing data modified
	 */
	public boolean isModified() {
		boolean result = false;
		if (surfaceScribbleView != null) {
			result = surfaceScribbleView.isModified();
		}
		return result;
	}

	/**
	 * Start draw
	 */
	public void startDraw() {
		if (surfaceScribbleView != null) {
			surfaceScribbleView.startDraw();
		}
	}

	/**
	 * Stop draw(ignore touch events after stop draw)
	 */
	public void stopDraw() {
		if (surfaceScribbleView != null) {
			surfaceScribbleView.stopDraw();
		}
	}
	
	/**
	 * Clear scribble drawing 
	 */
	public void clearDraw() {
		if (surfaceScribbleView != null) {
			// These are read before unloading because the fresh view starts from its own defaults.
			// After reloading they are applied again and startDraw is called, whatever state the
			// old view was in.
			lastPaintColor = surfaceScribbleView.getCurrentPaintColor();
			lastStrokeWidth = surfaceScribbleView.getCurrentStrokeWidth();
			unloadScribbleView();
			loadScribbleView();
			surfaceScribbleView.initializePaint(lastPaintColor, lastStrokeWidth);
			surfaceScribbleView.startDraw();
		}
	}

	/**
	 * Eraser drawing
	 * 
	 * @param eraserRadius
	 */
	public void eraserDraw(float eraserRadius) {
		if (surfaceScribbleView != null) {
			surfaceScribbleView.eraserDraw(eraserRadius);
		}
	}
	
	/**
	 * Undo drawing
	 */
	public void undoDraw() {
		if (surfaceScribbleView != null) {
			surfaceScribbleView.undoDraw();
		}
	}
	
	/**
	 * Redo drawing
	 */
	public void redoDraw() {
		if (surfaceScribbleView != null) {
			surfaceScribbleView.redoDraw();
		}
	}
	
	/**
	 * Back color start drawing
	 */
	public void drawBackColor() {
		if (surfaceScribbleView != null) {
			surfaceScribbleView.drawBackColor();
		}
	}
	
	/**
	 * Change color
	 * 
	 * @param paintColor — the paint's color.
	 */
	public void changePaintColor(int paintColor) {
		if (surfaceScribbleView != null) {
			surfaceScribbleView.changePaintColor(paintColor);
		}
	}

	/**
	 * Change stroke width
	 * 
	 * @param strokeWidth
	 */
	public void changeStrokeWidth(int strokeWidth) {
		if (surfaceScribbleView != null) {
			surfaceScribbleView.changeStrokeWidth(strokeWidth);
		}
	}
	
	/**
	 * @return current paint color
	 */
	public int getCurrentPaintColor() {
		// Fallback, equal to UIRenderScribbleView.DEFAULT_PAINT_COLOR.
		int resultPaintColor = Color.RED;
		if (surfaceScribbleView != null) {
			resultPaintColor = surfaceScribbleView.getCurrentPaintColor();
		}
		return resultPaintColor;
	}
	
	/**
	 * @return current stroke width
	 */
	public int getCurrentStrokeWidth() {
		// Fallback, equal to UIRenderScribbleView.DEFAULT_STROKE_WIDTH.
		int resultStrokeWidth = 4;
		if (surfaceScribbleView != null) {
			resultStrokeWidth = surfaceScribbleView.getCurrentStrokeWidth();
		}
		return resultStrokeWidth;
	}

	/**
	 * Get drawing cache Bitmap
	 * 
	 * @return cache Bitmap
	 */
	public Bitmap getDrawingBitmap() {
		// Stays null when no view is loaded, so callers must check it.
		Bitmap resultBitmap = null;
		if (surfaceScribbleView != null) {
			resultBitmap = surfaceScribbleView.getDrawingBitmap();
		}
		return resultBitmap;
	}

	/**
	 * Recycle drawing cache Bitmap
	 */
	public void recycleBitmap() {
		if (surfaceScribbleView != null) {
			surfaceScribbleView.recycleBitmap();
		}
	}

	/**
	 * Release all resources
	 */
	public void cleanResources() {
		if (surfaceScribbleView != null) {
			surfaceScribbleView.cleanResources();
		}
		// The view reference is kept and the view stays in the dock; only the inflater reference
		// is dropped.
		inflater = null;
	}

}
