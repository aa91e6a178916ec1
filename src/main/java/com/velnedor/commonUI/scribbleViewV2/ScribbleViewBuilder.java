/*
 * Hosts one drawing view inside a dock layout and forwards the ScribbleView interface calls to it.
 * The constructor picks one of two views once: in async mode a surface-based view, which comes
 * with a separate image preview, and otherwise a UI-rendered view. scribbleView always points at
 * whichever view is loaded, so the delegating methods do not need to know which one is active. In
 * async mode, clearing rebuilds the surface view, and showPreview swaps between the live surface
 * and a still image of the drawing.
 */
package com.velnedor.commonUI.scribbleViewV2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnedor.commonUI.framework.ScribbleView;
import com.velnedor.commonUI.scribbleView.UIRenderScribbleView;

public class ScribbleViewBuilder implements ScribbleView
{
	private boolean isAsyncDraw = false;
	private LayoutInflater inflater;
	private LinearLayout scribbleViewDockLayout = null;
	private LinearLayout scribblePreviewDockLayout = null;
	/**
	 * Every drawing call is forwarded through this reference; it points to surfaceScribbleView in
	 * async mode and to uiRenderScribbleView otherwise.
	 */
	private ScribbleView scribbleView = null;	
	private UIRenderScribbleView uiRenderScribbleView = null;
	private AsyncScribbleView surfaceScribbleView = null;
	/**
	 * Paint colour and stroke width saved in clearDraw so they survive the rebuild of the surface
	 * view.
	 */
	private int lastPaintColor,lastStrokeWidth;
	private int scribbleViewLayoutResID,scribblePreviewLayoutResID;
	private int asyncScribbleViewLayoutResID;
	private int scribbleViewID,scribblePreviewID;
	private ImageView scribblePreview = null;
	private boolean isDebugMode = false;
	
	/**
	 * The preview dock, layout and id are read only in async mode; otherwise they stay at their
	 * defaults and showPreview does nothing. The view is inflated here, while isDebugMode is still
	 * false, so debug mode set later reaches it through setDebugMode.
	 */
	public ScribbleViewBuilder(Activity activity,boolean isAsyncDraw,
			int scribbleViewDockLayoutID,int scribbleViewLayoutResID,int asyncScribbleViewLayoutResID,int scribbleViewID,
			int scribblePreviewDockLayoutID,int scribblePreviewLayoutResID,int scribblePreviewID)
	{
		this.inflater = LayoutInflater.from(activity);
		this.isAsyncDraw = isAsyncDraw;
		scribbleViewDockLayout = (LinearLayout)activity.findViewById(scribbleViewDockLayoutID);
		this.scribbleViewLayoutResID = scribbleViewLayoutResID;
		this.asyncScribbleViewLayoutResID = asyncScribbleViewLayoutResID;
		this.scribbleViewID = scribbleViewID;
		
		if (isAsyncDraw) {
			this.scribblePreviewDockLayout = (LinearLayout)activity.findViewById(scribblePreviewDockLayoutID);
			this.scribblePreviewLayoutResID = scribblePreviewLayoutResID;
			this.scribblePreviewID = scribblePreviewID;
		}
		
		loadScribbleView();
	}
	
	private void loadScribbleView() {
		
		if (isAsyncDraw) {
			// Inflating into the dock attaches the new view, so the dock's findViewById can find
			// it by scribbleViewID.
			inflater.inflate(asyncScribbleViewLayoutResID, scribbleViewDockLayout);			
			surfaceScribbleView = (AsyncScribbleView)scribbleViewDockLayout.findViewById(scribbleViewID);
			// setZOrderOnTop places the surface above the window, and the transparent pixel format
			// keeps the areas that have not been painted see-through.
			surfaceScribbleView.setZOrderOnTop(true);
			surfaceScribbleView.getHolder().setFormat(PixelFormat.TRANSPARENT);  //set transparent background
			surfaceScribbleView.setDebugMode(isDebugMode);
			scribbleView = surfaceScribbleView;			
		}
		else {			
			inflater.inflate(scribbleViewLayoutResID, scribbleViewDockLayout);			
			uiRenderScribbleView = (UIRenderScribbleView)scribbleViewDockLayout.findViewById(scribbleViewID);
			uiRenderScribbleView.setDebugMode(isDebugMode);
			uiRenderScribbleView.initialize(false);
			scribbleView = uiRenderScribbleView;
		}
		
	}
	
	/**
	 * Releases the current view before the dock is emptied, so that a following loadScribbleView
	 * inflates into an empty dock and does not add a second view.
	 */
	private void unloadScribbleView() {
		
		if (scribbleView != null) {
			scribbleView.cleanResources();
		}	
		scribbleView = null;
		
		if (isAsyncDraw) {
			surfaceScribbleView = null;
		}
		else {
			uiRenderScribbleView = null;
		}
		
		scribbleViewDockLayout.removeAllViews();
		
		System.gc();
		
		
	}
	
	/**
	 * Inflates the preview only when none exists, so a repeated call does nothing. The image shows
	 * the bitmap of the current drawing view.
	 */
	private void loadScribblePreview() {
		if (scribblePreview == null) {			
			inflater.inflate(scribblePreviewLayoutResID, scribblePreviewDockLayout);	
			scribblePreview = (ImageView)scribblePreviewDockLayout.findViewById(scribblePreviewID);
			scribblePreview.setImageBitmap(getDrawingBitmap());
		}
	}
	
	private void unloadScribblePreview() {
		if (scribblePreview != null) {			
			scribblePreview = null;
			scribblePreviewDockLayout.removeAllViews();
			System.gc();
		}
	}
	
	@Override
	public void setDebugMode(boolean debugMode) {
		isDebugMode = debugMode;
		if (scribbleView != null) {
			scribbleView.setDebugMode(debugMode);
		}
	}

	@Override
	public void initializePaint(int paintColor, int strokeWidth) {
		if (scribbleView != null) {
			scribbleView.initializePaint(paintColor, strokeWidth);
		}		
	}

	@Override
	public boolean isModified() {
		boolean flag = false;
		if (scribbleView != null) {
			flag = scribbleView.isModified();
		}
		return flag;
	}

	/**
	 * In async mode the preview is removed and the surface made visible again before drawing
	 * resumes.
	 */
	@Override
	public void startDraw() {
		if (isAsyncDraw) {
			showPreview(false);
		}
				
		scribbleView.startDraw();		
	}

	@Override
	public void stopDraw() {
		scribbleView.stopDraw();
	}

	/**
	 * Async mode clears by rebuilding: the saved colour and width are reapplied to a freshly
	 * inflated surface, and drawing restarts. Anything held by the old view is dropped with it.
	 */
	@Override
	public void clearDraw() {
		if (isAsyncDraw) {
			
			lastPaintColor = surfaceScribbleView.getCurrentPaintColor();
			lastStrokeWidth = surfaceScribbleView.getCurrentStrokeWidth();
			unloadScribbleView();//remove views before inflate
			loadScribbleView();  
			
			surfaceScribbleView.initializePaint(lastPaintColor, lastStrokeWidth);			
			surfaceScribbleView.startDraw();				
		}
		else {
			uiRenderScribbleView.clearDraw();
		}		
	}

	@Override
	public void eraserDraw(float strokeWidth) {
		scribbleView.eraserDraw(strokeWidth);
	}

	@Override
	public void undoDraw() {
		scribbleView.undoDraw();
	}

	@Override
	public void redoDraw() {
		scribbleView.redoDraw();
	}

	@Override
	public void drawBackColor() {
		scribbleView.drawBackColor();
	}
	
	@Override
	public void changePaintColor(int paintColor) {
		scribbleView.changePaintColor(paintColor);
	}

	@Override
	public void changeStrokeWidth(int strokeWidth) {
		scribbleView.changeStrokeWidth(strokeWidth);
	}

	@Override
	public int getCurrentPaintColor() {
		return scribbleView.getCurrentPaintColor();
	}

	@Override
	public int getCurrentStrokeWidth() {
		return scribbleView.getCurrentStrokeWidth();
	}

	@Override
	public Bitmap getDrawingBitmap() {
		return scribbleView.getDrawingBitmap();
	}
	
	/**
	 * true makes the active view INVISIBLE and false makes it VISIBLE; a view that is not loaded
	 * is skipped.
	 */
	public void hide(boolean flag) {
		
		if (isAsyncDraw) {
			if(surfaceScribbleView != null) {
				surfaceScribbleView.setVisibility((flag == true)? View.INVISIBLE:View.VISIBLE);
			}
		}
		else {
			if (uiRenderScribbleView != null) {
				uiRenderScribbleView.setVisibility((flag == true)? View.INVISIBLE:View.VISIBLE);
			}
		}
		
	}
	
	/**
	 * In async mode, true hides the surface and shows the still preview, and false shows the
	 * surface and removes the preview. In the other mode it does nothing.
	 */
	public void showPreview(boolean flag) {
		
		if (isAsyncDraw) {
			hide(flag);  //making surfaceScribbleView hide or visible			
			if (flag) {                
				loadScribblePreview();                
			}
			else {				    
				unloadScribblePreview();
			}
		}
		
	}

	@Override
	public void recycleBitmap() {
		scribbleView.recycleBitmap();
	}

	/**
	 * The inflater is dropped here. Calls that inflate, which are clearDraw in async mode and
	 * showPreview(true) when no preview exists, must therefore come before this.
	 */
	@Override
	public void cleanResources() {
		scribbleView.cleanResources();
		
		inflater = null;
		
	}	
}
