/*
 * Contract for compositing drag images in layers, covering add, undo, redo, pulling and pushing
 * one layer, clearing, and export as one bitmap; LayerDrawableHandler implements it and returns -1
 * from addDragImage when no layer is free.
 */
package com.velnedor.commonUI.framework;

import android.graphics.Bitmap;

import com.velnedor.commonUI.dragImage.DragImage;

public interface ImageCompositeViewHandler extends CommonUIViewHandler{
	public void setPanelHandler(CommonPanelHandler panelHandler);
	public int addDragImage(DragImage image);
	public void undoDragImage();
	public void redoDragImage();
	public void clearView();
	public DragImage pullDragImage(int imageIndex);
	public void pushDragImage(DragImage dragImage, int imageIndex);
	public Bitmap getViewBitmap();
	public boolean isModified();
	public boolean isImageContainerFull();
}
