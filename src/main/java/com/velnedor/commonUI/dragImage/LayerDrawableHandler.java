/*
 * Stacks drag images as transparent bitmap layers inside one LayerDrawable shown by an ImageView,
 * with undo and redo. Each layer owns a display-sized bitmap and a canvas, and
 * dragImageContentList keeps the added images in layer order. currentLayerIndex marks the top
 * visible layer, so list entries above it are kept for redo. addDragImage drops and recycles those
 * kept entries before drawing the new image, undo erases the top layer, and redo redraws the next
 * kept entry. setPanelHandler must be called before a successful addDragImage, and cleanResources
 * leaves every field null, so the handler cannot be used after it.
 */
package com.velnedor.commonUI.dragImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import com.velnedor.commonUI.framework.CommonPanelHandler;
import com.velnedor.commonUI.framework.ImageCompositeViewHandler;
import com.velnedor.graphic.BitmapRecycleUtils;
import com.velnedor.utils.CommonLogger;

import java.util.ArrayList;
import java.util.List;

public class LayerDrawableHandler implements ImageCompositeViewHandler{
	public static final int DRAWABLE_ARRAY_LENGTH = 4;
	
	/**
	 * The constructor overwrites this default with its drawableLength argument.
	 */
	private int layerDrawableLength = DRAWABLE_ARRAY_LENGTH;
	//0, 1, 2, 3 ->LIFO
	private int currentLayerIndex = -1;
	private List<DragImage> dragImageContentList;

	private Bitmap[] layerBitmaps;
	private Canvas[] layerCanvases;
	private LayerDrawable layerDrawable;
	private BitmapDrawable[] drawables;

	/**
	 * CLEAR mode sets every pixel it covers to transparent, so lower layers show through.
	 */
	private Paint clearPaint;
	private ImageView imageView;

	private boolean isDebugMode = false;
	/**
	 * Set by addDragImage even when the add fails, and no method here sets it back to false.
	 */
	private boolean isModified = false;
	private Point displaySize;
	private CommonPanelHandler panelHandler;
	
	/**
	 * Array index doubles as layer order, so LayerDrawable paints layer 0 at the bottom and the
	 * last layer on top.
	 */
	public LayerDrawableHandler(int drawableLength, Context context, Point displaySize, ImageView imageView) {
		this.layerDrawableLength = drawableLength;
		this.displaySize = displaySize;
		layerBitmaps = new Bitmap[this.layerDrawableLength];
		drawables = new BitmapDrawable[this.layerDrawableLength];
		for (int i = 0; i < this.layerDrawableLength; i ++) {
			layerBitmaps[i] = Bitmap.createBitmap(displaySize.x, displaySize.y, Bitmap.Config.ARGB_8888);
			drawables[i] = new BitmapDrawable(context.getResources(), layerBitmaps[i]);
		}
        layerDrawable = new LayerDrawable(drawables);
        imageView.setImageDrawable(layerDrawable);
        this.imageView = imageView;
        layerCanvases = new Canvas[this.layerDrawableLength];
        for (int i = 0; i < this.layerDrawableLength; i ++) {
        	// Canvases are built on the bitmaps the drawables render, so drawing on a canvas
        	// changes what the ImageView shows.
        	layerBitmaps[i] = drawables[i].getBitmap();
        	layerCanvases[i] = new Canvas(layerBitmaps[i]);
        }
		clearPaint = new Paint();
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		dragImageContentList = new ArrayList<DragImage>();
	}
	
	public void setPanelHandler(CommonPanelHandler panelHandler) {
		this.panelHandler = panelHandler;
	}
	
	public void setDebugMode(boolean isDebugMode) {
		this.isDebugMode = isDebugMode;
	}	
	
	/**
	 * Example with 4 layers: after three adds (index 2) and two undos (index 0, list size 3), an
	 * add moves to index 1, recycles and removes list entries 1 and 2, appends the new image and
	 * draws it on layer 1. At index 3 the next add reaches 4, is rolled back and returns -1.
	 */
	public int addDragImage(DragImage dragImage) {
		int resultIndex = -1;
		currentLayerIndex ++;
		if (currentLayerIndex < layerDrawableLength) {
			// should release memory when using the layer draw solution
			// the former(undo) contents after currentLayerIndex
			// will be released when adding new images
			for (int i = currentLayerIndex; i < dragImageContentList.size(); i ++) {
				Bitmap bitmap = dragImageContentList.get(i).getImage();
				bitmap.recycle();
			}
			// Removes from the tail, taking size - currentLayerIndex entries, which are the ones
			// recycled just above.
			for (int i = dragImageContentList.size() - 1; i >= currentLayerIndex; i --) {
				DragImage removedDragImage = dragImageContentList.remove(dragImageContentList.size() - 1);
				if (isDebugMode) CommonLogger.log(this.getClass().getSimpleName(), removedDragImage.getFilePath());
			}
			System.gc();
			//add in dragImageList
			dragImageContentList.add(dragImage);
			//add in LayerDrawable(ImageView)
			layerCanvases[currentLayerIndex].drawBitmap(dragImage.getImage(), dragImage.getImageMatrix(), null);
			resultIndex = currentLayerIndex;
			if (isDebugMode) CommonLogger.log(this.getClass().getSimpleName(), "Add drag image at index = " + resultIndex);
			// Runs only on success, and throws if setPanelHandler was never called.
			panelHandler.unloadDragPanel();
		} else {
			currentLayerIndex --;
			if (isDebugMode) CommonLogger.log(this.getClass().getSimpleName(), "Add drag image fail! " + currentLayerIndex);
		}
		isModified = true;
		return resultIndex;
	}
	
	//clear LayerDrawable index
	public void undoDragImage() {
		// Does nothing when no layer is visible; the list entry stays, and its bitmap is not
		// recycled, so redo can draw it again.
		if (currentLayerIndex >= 0 && currentLayerIndex < layerDrawableLength) {
			layerCanvases[currentLayerIndex].drawRect(0, 0, displaySize.x, displaySize.y, clearPaint);
			imageView.invalidate();
			currentLayerIndex --;
			if (isDebugMode) CommonLogger.log(this.getClass().getSimpleName(), "After undo drag image index = " + currentLayerIndex);
		}
	}
	
	//draw the next kept image back on its LayerDrawable index
	public void redoDragImage() {
		// After any addDragImage no entries sit above the index, so redo has nothing to draw until
		// an undo.
		if (currentLayerIndex + 1 < dragImageContentList.size()) {
			currentLayerIndex ++;
			DragImage dragImage = dragImageContentList.get(currentLayerIndex);
			layerCanvases[currentLayerIndex].drawBitmap(dragImage.getImage(), dragImage.getImageMatrix(), null);
			imageView.invalidate();
			if (isDebugMode) CommonLogger.log(this.getClass().getSimpleName(), "After redo drag image index = " + currentLayerIndex);
		}
	}
	
	/**
	 * Erases only the image's rect on its own layer and leaves the list entry in place, so an
	 * edited copy can be put back with pushDragImage; a negative index returns null.
	 */
	public DragImage pullDragImage(int imageIndex) {
		DragImage dragImage = null;
		if (imageIndex >= 0 && currentLayerIndex < layerDrawableLength) {
			 dragImage = dragImageContentList.get(imageIndex);
			//clear corresponding LayerDrawable index
			layerCanvases[imageIndex].drawRect(dragImage.getImageRect(), clearPaint);
		}
		return dragImage;
	}
	
	/**
	 * The replaced DragImage's bitmap is not recycled here.
	 */
	public void pushDragImage(DragImage dragImage, int imageIndex) {
		if (imageIndex >= 0 && currentLayerIndex < layerDrawableLength) {
			//replace content at dragImageList index
			dragImageContentList.set(imageIndex, dragImage);
			//redraw corresponding LayerDrawable index
			layerCanvases[imageIndex].drawBitmap(dragImage.getImage(), dragImage.getImageMatrix(), null);
		}
	}
	
	/**
	 * Erases each image's rect and recycles its bitmap. The next image goes to layer 0 again.
	 */
	public void clearView() {
		DragImage dragImage = null;
		for (int i = 0; i < dragImageContentList.size(); i ++) {
			dragImage = dragImageContentList.get(i);
			// Only the image rect is erased, so each layer must hold nothing outside its image's
			// rect for the view to end up blank.
			layerCanvases[i].drawRect(dragImage.getImageRect(), clearPaint);
			dragImage.getImage().recycle();
		}
		dragImageContentList.clear();
		currentLayerIndex = -1;
	}
	
	/**
	 * Flattens all layers into a new bitmap that the caller owns; setBounds is needed because
	 * LayerDrawable draws each layer within its bounds.
	 */
	public Bitmap getViewBitmap() {
		Bitmap resultBitmap = Bitmap.createBitmap(displaySize.x, displaySize.y, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resultBitmap);
		layerDrawable.setBounds(0, 0, displaySize.x, displaySize.y);
		layerDrawable.draw(canvas);
		return resultBitmap;
	}
	
	public boolean isModified() {
		return isModified;
	}
	
	/**
	 * True only when exactly one layer is free: with 4 layers, at index 2. At index 3 every layer
	 * is in use but this returns false.
	 */
	public boolean isImageContainerFull() {
		if(isDebugMode)CommonLogger.log(this.getClass().getSimpleName(), "currentLayerIndex/layerDrawableLength = " + currentLayerIndex + "/" + layerDrawableLength);
		if (currentLayerIndex == (layerDrawableLength - 2)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Recycles the added images, then the bitmaps inside the drawables, then layerBitmaps, which
	 * after the constructor refer to the drawables' own bitmaps.
	 */
	public void cleanResources() {
		if (dragImageContentList != null) {
			for (DragImage dragImage:dragImageContentList) {
				dragImage.getImage().recycle();
			}
			dragImageContentList.clear();
			dragImageContentList = null;
		}
		layerDrawable = null;
		if (drawables != null) {
			for (int i = 0; i < drawables.length; i ++) {
				BitmapRecycleUtils.recycleBitmapInsideBitmapDrawable(drawables[i]);
				drawables[i] = null;
			}
			drawables = null;
		}
		if (layerBitmaps != null) {
			for (Bitmap bitmap:layerBitmaps) {
				bitmap.recycle();
			}
			layerBitmaps = null;
		}
		if (layerCanvases != null) {
			for (int i = 0; i < layerCanvases.length; i ++) {
				layerCanvases[i] = null;
			}
			layerCanvases = null;
		}
	}
}
