/*
 * Draws text items into an offscreen bitmap that the view copies to the screen on each draw. The
 * constructors create neither the bitmap nor the list, so setViewDimension and then initialize
 * must be called before use. addDragText draws straight into the bitmap and invalidates. clearDraw
 * only sets a mode, so the next onDraw wipes the bitmap, releases the stored items and returns to
 * plain drawing.
 */
package com.velnedor.commonUI.dragImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A draggable text view widget. It internally maintains back bitmap to collect
 * all draggable texts into a merged view
 *
 */
public class DragTextView extends View {
	private static final int DRAW_MODE  = 1001;
	private static final int CLEAR_MODE = 1002;
	private int mode;
	
	private Bitmap dragTextViewBitmap = null;
	private Canvas bitmapCanvas = null;
	private int viewWidth;
	private int viewHeight;
	
	private Paint clearPaint;
	private List<DragText> dragTextList;
	
	private boolean isModified = false;
	
	public static final int CLEAR_RECT_OFFSET = 5;
	public static final int CLEAR_RECT_LARGE_OFFSET = 8;
	
	public static final int DEFAULT_TEXT_SIZE  = 32;
	public static final int DEFAULT_TEXT_COLOR = Color.BLACK;
	
	public DragTextView(Context context) {
		super(context);
	}
	
	public DragTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public DragTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setViewDimension(final int viewWidth, final int viewHeight) {
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
	}
	
	public void initialize(Context context) {
		mode = DRAW_MODE;
		// Bitmap.createBitmap rejects a zero or negative size, so setViewDimension must come
		// first.
		dragTextViewBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
		bitmapCanvas = new Canvas(dragTextViewBitmap);
		
		clearPaint = new Paint();
		clearPaint.setStyle(Paint.Style.FILL);
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		
		dragTextList = new ArrayList<DragText>();
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
        if (mode == DRAW_MODE) {
        	canvas.drawBitmap(dragTextViewBitmap, 0, 0, null);
        } else if (mode == CLEAR_MODE) {
        	// The CLEAR transfer mode makes every pixel in the full-view rect transparent.
        	bitmapCanvas.drawRect(new Rect(0, 0, viewWidth, viewHeight), clearPaint);
            // Draws the emptied bitmap, so the view appears cleared in this same pass.
            canvas.drawBitmap(dragTextViewBitmap, 0, 0, null);
            for (DragText dragText : dragTextList) {
				dragText.cleanResources();
			}
            dragTextList.clear();
            
            mode = DRAW_MODE;
            return;
        }
    }

	public void addDragText(DragText dragText) {
		dragTextList.add(dragText);
		
		if (dragText.getTextList() != null) {
			int lineHeight = dragText.getLineHeight();
			// Example: top 100 and lineHeight 40 with three lines draw at baselines 100, 140 and
			// 180.
			int posY = dragText.getTop();
			for (String text : dragText.getTextList()) {
				bitmapCanvas.drawText(text, dragText.getLeft(), posY, dragText.getTextPaint());
				posY += lineHeight;
			}
			// The lines are dropped once drawn, since the bitmap keeps their pixels. The list then
			// becomes null, which the list check in DragText.cleanResources allows for.
			dragText.cleanResources();
		} else {
			// The single-string path needs the paint set before adding.
			bitmapCanvas.drawText(dragText.getText(), dragText.getLeft(), dragText.getTop(), dragText.getTextPaint());
		}
		
		invalidate();
		isModified = true;
	}
	
	/**
	 * Clear the view
	 */
	public void clearDraw() {
		// Paint current mode to CLEAR_MODE and redraw the backed bitmap
		mode = CLEAR_MODE;
		invalidate();
		// The flag resets at once, although the bitmap is wiped only at the next onDraw.
		isModified = false;
	}
	
	public boolean isModified() {
		return isModified;
	}
	
	public Bitmap getViewBitmap() {
		return dragTextViewBitmap;
	}
	
	/**
	 * After this the view has no bitmap or list, so drawing or adding needs initialize again.
	 */
	public void cleanResources() {
		if (dragTextList != null) {
			dragTextList.clear();
			dragTextList = null;
		}
		
		if (dragTextViewBitmap != null) {
			dragTextViewBitmap.recycle();
			dragTextViewBitmap = null;
		}
		
		if (clearPaint != null) {
			clearPaint = null;
		}
		
		if (bitmapCanvas != null) {
			bitmapCanvas = null;
		}
	}
}
