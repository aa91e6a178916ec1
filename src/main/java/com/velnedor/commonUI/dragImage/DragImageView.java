package com.velnedor.commonUI.dragImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.velnedor.commonUI.framework.CommonPanelHandler;
import com.velnedor.commonUI.framework.ImageCompositeViewHandler;
import com.velnedor.utils.CommonLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * A draggable image view widget. It internally maintains back bitmap to collect
 * all draggable images into a merged view
 *
 */
public class DragImageView extends View implements ImageCompositeViewHandler {
	/**
	 * Any mode other than DRAW_MODE is applied by a single onDraw pass and then reset to
	 * DRAW_MODE.
	 */
	private static final int DRAW_MODE  = 1001;
	private static final int CLEAR_MODE = 1002;
	private static final int UNDO_MODE  = 1005;
	private static final int REDO_MODE  = 1006;
	private static final int PULL_MODE  = 1007;
	private static final int PUSH_MODE  = 1008;
	private int mode;
	private int requestedPullImageIndex;
	private int requestedPushImageIndex;
	
	private Bitmap dragImageViewBitmap = null;
	private Canvas bitmapCanvas = null;
	private int viewWidth;
	private int viewHeight;
	
	private Paint clearPaint;
	private List<DragImage> dragImageContentList;
	/**
	 * Index of the last image drawn on the back bitmap. -1 means none. Entries after it have been
	 * undone.
	 */
	private int currentImageIndex = -1;
	
	// External program handler
	private CommonPanelHandler panelHandler;
	
	private boolean isDebugMode = false;
	
	private boolean isModified = false;
	
	public DragImageView(Context context) {
		super(context);
		
		initialize(context);
	}
	
	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initialize(context);
	}
	
	public DragImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initialize(context);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		viewWidth = w;
		viewHeight = h;
		
		// Zero sizes skip creation. Each size change allocates a new, empty back bitmap, so
		// earlier drawing is not carried over.
		if (viewWidth > 0 && viewHeight > 0) {
			dragImageViewBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
			bitmapCanvas = new Canvas(dragImageViewBitmap);
			if (isDebugMode) {
				CommonLogger.log(getClass().getSimpleName(), "Create back bitmap width/height = " + viewWidth + "/" + viewHeight);
			}
		}
	}
	
	private void initialize(Context context) {
		mode = DRAW_MODE;
		clearPaint = new Paint();
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		
		dragImageContentList = new ArrayList<DragImage>();
	}
	
	/**
	 * A matrix takes priority. Otherwise the bitmap is scaled into its rect. Needs the canvas from
	 * onSizeChanged.
	 */
	private void drawImageOnBitmapCanvas(DragImage dragImage) {
		if (dragImage.getImageMatrix() != null) {
			bitmapCanvas.drawBitmap(dragImage.getImage(), dragImage.getImageMatrix(), null);
		} else {
			bitmapCanvas.drawBitmap(dragImage.getImage(), null, dragImage.getImageRect(), null);
		}
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
        if (mode == DRAW_MODE) {
        	canvas.drawBitmap(dragImageViewBitmap, 0, 0, null);
        } else if (mode == UNDO_MODE) {
        	if (currentImageIndex > -1) {
        		Rect currentImageRect = dragImageContentList.get(currentImageIndex).getImageRect();
            	// Grows the rect by one pixel per side to clear edge pixels. It is changed in
            	// place, so each undo of the same image leaves it 2 pixels wider and taller.
            	currentImageRect.left--;
            	currentImageRect.top--;
            	currentImageRect.right++;
            	currentImageRect.bottom++;
        		bitmapCanvas.drawRect(currentImageRect, clearPaint);
        		redrawImagesInRect(currentImageRect, currentImageIndex);
            	canvas.drawBitmap(dragImageViewBitmap, 0, 0, null);
        		currentImageIndex--;
        		
        		if (isDebugMode) {
		        	CommonLogger.log(getClass().getSimpleName(), "UNDO_MODE : currentImageIndex = " + currentImageIndex);
		        }
        	}
        	
        	mode = DRAW_MODE;
        } else if (mode == REDO_MODE) {
        	// Redo needs entries beyond the current index. For example, size 3 and index 0 draws
        	// entry 1.
        	if (dragImageContentList.size() > 0 && currentImageIndex < dragImageContentList.size() - 1) {
        		currentImageIndex++;
        		
        		if (isDebugMode) {
		        	CommonLogger.log(getClass().getSimpleName(), "REDO_MODE : currentImageIndex/dragImageContentListSize = " + currentImageIndex + "/" + dragImageContentList.size());
		        }
	        	DragImage dragImage = dragImageContentList.get(currentImageIndex);
	        	drawImageOnBitmapCanvas(dragImage);
		    	canvas.drawBitmap(dragImageViewBitmap, 0, 0, null);
		    	
		    	if (isDebugMode) {
		        	CommonLogger.log(getClass().getSimpleName(), "REDO_MODE : dragImage file = " + dragImage.getFilePath());
		        }
        	}
        	
        	mode = DRAW_MODE;
        } else if (mode == PULL_MODE) {
        	// Uses the index stored by the last in-range pullDragImage call.
        	Rect currentImageRect = dragImageContentList.get(requestedPullImageIndex).getImageRect();
    		bitmapCanvas.drawRect(currentImageRect, clearPaint);
    		redrawImagesInRect(currentImageRect, requestedPullImageIndex);
        	canvas.drawBitmap(dragImageViewBitmap, 0, 0, null);
        	
        	mode = DRAW_MODE;
        } else if (mode == PUSH_MODE) {
        	DragImage dragImage = dragImageContentList.get(requestedPushImageIndex);
        	drawImageOnBitmapCanvas(dragImage);
        	canvas.drawBitmap(dragImageViewBitmap, 0, 0, null);
        	
        	mode = DRAW_MODE;
        } else if (mode == CLEAR_MODE) {
        	// Empties the back bitmap, recycles every stored image and resets the index. Callers
        	// must not draw those images again.
        	bitmapCanvas.drawRect(new Rect(0, 0, viewWidth, viewHeight), clearPaint);
            canvas.drawBitmap(dragImageViewBitmap, 0, 0, null);
            for (DragImage dragImage : dragImageContentList) {
				dragImage.cleanResources();
			}
            dragImageContentList.clear();
            currentImageIndex = -1;
            
            mode = DRAW_MODE;
            return;
        }
    }
	
	/**
	 * Draws the shown images, except the one at skippedIndex, back into the cleared rect, so that
	 * the parts of them that it covered stay.
	 */
	private void redrawImagesInRect(Rect rect, int skippedIndex) {
		bitmapCanvas.save();
		bitmapCanvas.clipRect(rect);
		for (int i = 0; i <= currentImageIndex; i++) {
			if (i != skippedIndex) {
				drawImageOnBitmapCanvas(dragImageContentList.get(i));
			}
		}
		bitmapCanvas.restore();
	}

	@Override
	public void setPanelHandler(CommonPanelHandler panelHandler) {
		this.panelHandler = panelHandler;
	}

	@Override
	public void setDebugMode(boolean isDebugMode) {
		this.isDebugMode = isDebugMode;
	}

	@Override
	public int addDragImage(DragImage dragImage) {
		// Handle canvas state and update image content list after a number of undo operations
		if (currentImageIndex < dragImageContentList.size() - 1) {
			// Remove images from image content list
			int undoCount = dragImageContentList.size() - 1 - currentImageIndex;
			// Drops entries past the current index. For example, size 5 and index 2 removes the
			// last 2.
			for (int i = 0; i < undoCount; i++) {
				DragImage addedImage = dragImageContentList.remove(dragImageContentList.size() - 1);
				if (isDebugMode) {
		        	CommonLogger.log(getClass().getSimpleName(), "dragImage file = " + addedImage.getFilePath());
		        }
				// Discarded bitmaps are recycled and cannot be reused.
				addedImage.getImage().recycle();
			}
			// Clear current view if the image content list is already empty
			if (dragImageContentList.size() == 0) {
				// Cleared at once: clearView would wait for the next onDraw and then also wipe and
				// recycle the image added below.
				bitmapCanvas.drawRect(0, 0, viewWidth, viewHeight, clearPaint);
				if (isDebugMode) {
		        	CommonLogger.log(getClass().getSimpleName(), "clear view!");
		        }
			}
		}
		
		// After trimming, the index equals the position the new entry is added at.
		currentImageIndex++;
		// Maintain current image content list
		dragImageContentList.add(dragImage);
		
		// evaluate return value
		int resultIndex = currentImageIndex;
		if (isDebugMode) {
            CommonLogger.log(getClass().getSimpleName(), "Add drag image at index = " + resultIndex);
		}
		drawImageOnBitmapCanvas(dragImage);
		invalidate();
		
		// panelHandler must be set before any image is added.
		panelHandler.unloadDragPanel();
		isModified = true;
		return resultIndex;
	}
	
	@Override
	public void undoDragImage() {
		// Paint current mode to UNDO_MODE and redraw the backed bitmap
		mode = UNDO_MODE;
		// Undo runs in onDraw, so several calls before one redraw undo only one image.
		invalidate();
	}
	
	@Override
	public void redoDragImage() {
		// Paint current mode to REDO_MODE and redraw the backed bitmap
		mode = REDO_MODE;
		invalidate();
	}

	@Override
	public DragImage pullDragImage(int imageIndex) {
		DragImage dragImage = null;
		// An out-of-range index returns null and leaves the view as it is.
		if (imageIndex >= 0 && imageIndex < dragImageContentList.size()) {
			dragImage = dragImageContentList.get(imageIndex);
			requestedPullImageIndex = imageIndex;
			
			// Paint current mode to PULL_MODE and redraw the backed bitmap
			// in order to show hole on DragImageView after pulling the image
			mode = PULL_MODE;
			invalidate();
		}
		return dragImage;
	}

	@Override
	public void pushDragImage(DragImage dragImage, int imageIndex) {
		// Replaces the stored entry. The previous DragImage is not recycled here. An out-of-range
		// index leaves the view as it is.
		if (imageIndex >= 0 && imageIndex < dragImageContentList.size()) {
			dragImageContentList.set(imageIndex, dragImage);
			requestedPushImageIndex = imageIndex;
			
			// Paint current mode to PUSH_MODE and redraw the backed bitmap
			// in order to show the pushed image after pushing the image
			mode = PUSH_MODE;
			invalidate();
		}
	}
	
	@Override
	public void clearView() {
		// Paint current mode to CLEAR_MODE and redraw the backed bitmap
		mode = CLEAR_MODE;
		invalidate();
		// Reset at once, although the clear itself runs on the next onDraw.
		isModified = false;
	}
	
	@Override
	public Bitmap getViewBitmap() {
		// Returns the live back bitmap. It is null until a positive size has been seen.
		return dragImageViewBitmap;
	}
	
	@Override
	public boolean isModified() {
		return isModified;
	}
	
	@Override
	public boolean isImageContainerFull() {
		return false;
	}
	
	@Override
	public void cleanResources() {
		// After this the view can neither draw nor add images.
		if (dragImageContentList != null) {
			for (DragImage dragImage : dragImageContentList) {
				dragImage.getImage().recycle();
			}
			dragImageContentList.clear();
			dragImageContentList = null;
		}
		
		if (dragImageViewBitmap != null) {
			dragImageViewBitmap.recycle();
			dragImageViewBitmap = null;
		}
		
		if (clearPaint != null) {
			clearPaint = null;
		}
		
		if (bitmapCanvas != null) {
			bitmapCanvas = null;
		}
	}
}
