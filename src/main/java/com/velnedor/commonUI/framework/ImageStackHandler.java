/*
 * Contract for keeping a stack of DragImage entries, removing one by index, reporting when full
 * and rendering the stack into one bitmap.
 */
package com.velnedor.commonUI.framework;

import android.graphics.Bitmap;

import com.velnedor.commonUI.dragImage.DragImage;

public interface ImageStackHandler extends CommonUIViewHandler {
	public void addImage(DragImage imageBean);
	public void removeImage(int beanIndex);
	public void clearAllImages();
	public boolean isStackFull();
	public Bitmap getStackBitmap();
	public void loadAllImages();
}
