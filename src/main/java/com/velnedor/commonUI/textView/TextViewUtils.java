/*
 * Measures text held in a TextView, turns that measurement into a centred rectangle for a TextBox
 * record, and renders the text to a cropped bitmap. One constructor wraps a single view. Another
 * merges the non-empty texts of several views into a new TextView that it creates.
 * calculcateTextBoundary fills lineCount and textBoundary, and getTextViewRectOnScreenCenter and
 * getTextImage read them, so it has to run first. updateTextBoxViewAttributes runs these steps in
 * that order. Static helpers stack a group of boxes vertically, map font indexes to typefaces, and
 * toggle bold, italic and underline on a Paint.
 */
package com.velnedor.commonUI.textView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.velnedor.commonUI.framework.TextViewInterface;
import com.velnedor.commonUI.metadata.TextBox;
import com.velnedor.utils.CommonLogger;
import com.velnedor.utils.UIHelper;

public class TextViewUtils implements TextViewInterface
{ 
	/**
	 * Gap in pixels left between consecutive boxes by adjustTextBoxGroupVerticalPosition.
	 */
	public static final int VERTICAL_SPACE_BETWEEN_TEXTVIEW = 20;

	private int textViewWidth = 0;
	private int textViewHeight = 0;
	private int croppedImageWidth = 0;
	private int croppedImageHeight = 0;
	/**
	 * lineCount is the wrapped-line estimate from calculcateTextBoundary; staticLayoutLineCount
	 * counts only lines split at explicit line breaks.
	 */
	private int lineCount = 0,staticLayoutLineCount = 0;
	/**
	 * x is the estimated text width and y the estimated height; both stay 0 until
	 * calculcateTextBoundary runs.
	 */
	private Point textBoundary = new Point(); 
	private TextView textView;
	private TextPaint textViewPaint;
	private String text = null;
	private String lineText = null;
	private Rect textViewRect = null;
	private Bitmap textImageBitmap = null;
	private int multiLineCount = 0;
	private int textColor = Color.BLACK;
	/**
	 * Stays -1 unless the multi-view constructor finds a non-empty view and takes that view's
	 * size.
	 */
	private float textSize = -1;
	private boolean isDebugMode = false;
	private boolean limitBoundary = false;
	
	/**
	 * Width and height are read immediately, so they are 0 if the view has not been laid out yet;
	 * the width constructor replaces the width for that case.
	 */
	public TextViewUtils(TextView textView) {
		
		this.textView = textView;
		textViewWidth = textView.getWidth();
		textViewHeight = textView.getHeight();
		text = textView.getText().toString();
		textViewPaint = textView.getPaint();
	}
	
	public TextViewUtils(TextView textView, int textViewWidth, boolean isDebugMode) {
		
		this(textView);
		this.textViewWidth = textViewWidth;
		this.isDebugMode = isDebugMode;
	}
	
	/**
	 * With a null array it returns before creating textView, and the instance methods then have no
	 * view to work on.
	 */
	public TextViewUtils(TextView textViews[], int textViewMaxWidth, int textViewMaxHeight, Context ctx) {
		if (textViews == null) {
			return;
		}
		
		textView = new TextView(ctx);
		textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		textView.setDrawingCacheEnabled(true);
		textView.setTextColor(textColor);
		
		for(TextView tv: textViews) {
			lineText = tv.getText().toString();
			if (!lineText.equals("")) {
				multiLineCount++;
				if (multiLineCount == 1) { //first multiple TextView
					textSize = tv.getTextSize();
				}
				
				// The widest view sets the width and the heights add up, then both are capped. For
				// example, widths 300 and 500 with heights 60 and 60, under caps of 400 and 1000,
				// give 400 by 120.
				textViewWidth = Math.max(textViewWidth, tv.getWidth());
				textViewHeight += tv.getHeight();
			}			
		}
		
		textViewWidth = Math.min(textViewWidth, textViewMaxWidth);
		textViewHeight = Math.min(textViewHeight, textViewMaxHeight);
		// getTextSize returns pixels, so the pixel unit applies the first view's size unchanged.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		
		CommonLogger.log("TextViewUtils : textView Width/Height/TextSize = "+ textViewWidth + "/"+ textViewHeight + "/" + textSize);
		// The width is fixed before the texts are appended, so the merged text wraps at the capped
		// width.
		textView.setWidth(textViewWidth);
		
		for(TextView tv: textViews) {
			lineText = tv.getText().toString();
			if (!lineText.equals("")) {
				UIHelper.appendTextView(lineText, textView);
			}			
		}
		text = textView.getText().toString();
		textViewPaint = textView.getPaint();
		CommonLogger.log("TextViewUtils : textView line count/Size = "+ multiLineCount+"/"+ textView.getLineCount());
		
		
	}
	
	public TextViewUtils(TextView textView, boolean isDebugMode) {
		
		this(textView);
		this.isDebugMode = isDebugMode;
	}
	
	public void setDebugMode(boolean isDebugMode) {
		this.isDebugMode = isDebugMode;
	}
	
	public void setLimitBoundary(boolean limitBoundary) {
		
		this.limitBoundary = limitBoundary;
	}
	
	public Point calculcateTextBoundary() {
		
		float maxLineWidth = 0;
		int lineIncrease = 0;
		
		lineCount = textView.getLineCount();

		// An unbounded layout width means lines break only at explicit newlines, so each line
		// width is the line's full unwrapped width.
		StaticLayout inputTextLayout = new StaticLayout(text, textViewPaint, 
				Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		
		staticLayoutLineCount = inputTextLayout.getLineCount();
		if (isDebugMode) CommonLogger.log("TextViewUtils : org lineCount from TextView/StaticLayout = "+ lineCount+"/"+staticLayoutLineCount);
		
		
		lineCount = staticLayoutLineCount; //adjust lineCount for lines wider than textView
		for(int i = 0; i < staticLayoutLineCount; i++){
			
			if (inputTextLayout.getLineWidth(i) > maxLineWidth) {
				maxLineWidth = inputTextLayout.getLineWidth(i);
			}
			
			if (inputTextLayout.getLineWidth(i) > textViewWidth) {
				// Extra lines for an over-wide line. For example, width 450 in a 200-wide view
				// gives ceil(2.25) - 1 = 2 more lines.
				lineIncrease = (int)(Math.ceil(inputTextLayout.getLineWidth(i)/textViewWidth) - 1);
				lineCount += lineIncrease;
				if (isDebugMode) CommonLogger.log("TextViewUtils : adjust lineCount for line width = "+ lineCount+"/"+lineIncrease+"/"+inputTextLayout.getLineWidth(i));
			}
			
        }
		
		if (isDebugMode) CommonLogger.log("TextViewUtils : lineCount/textViewWidth = "+ lineCount+"/"+ textViewWidth);		
		
		// This reduces the width to exactly textViewWidth, so x is never wider than the view.
		if (maxLineWidth > textViewWidth) {
			maxLineWidth -= (maxLineWidth - textViewWidth);
		}
		
		textBoundary.x = Math.round(maxLineWidth);
		
		//line spacing for input text (1+0.1) * Original line spacing 
		textBoundary.y = Math.round(inputTextLayout.getHeight() / staticLayoutLineCount);
		// The per-line height comes from integer division of the layout height and is then scaled
		// by 1.1 and the estimated count. For example, height 120 over 3 lines gives 40, and 5
		// estimated lines give round(40 * 1.1 * 5) = 220.
		textBoundary.y = Math.round(textBoundary.y * 1.1f * lineCount);
		
		if (isDebugMode) CommonLogger.log("TextViewUtils : maxLineWidth/inputTextLayout height = "+ maxLineWidth + "/"+ inputTextLayout.getHeight());
		if (isDebugMode) CommonLogger.log("TextViewUtils : textBoundary x/y = "+ textBoundary.x + "/"+ textBoundary.y);
		
		if (limitBoundary) {
			
			if (textViewWidth > 0 && textBoundary.x > textViewWidth) {
				textBoundary.x = textViewWidth;			
			}
			
			// The height is capped only for single-line text, so a multi-line estimate can stay
			// taller than the view.
			if (textViewHeight > 0 && textBoundary.y > textViewHeight && lineCount == 1) { 			
				textBoundary.y = textViewHeight;				
			}
			if (isDebugMode) {
				CommonLogger.log("TextViewUtils : After limit under textView w/h = "+ textViewWidth + "/"+ textViewHeight + 
						" textBoundary x/y = "+ textBoundary.x + "/"+ textBoundary.y);
			}
		}
		
		return textBoundary;		
	}
	
	public TextBox getTextBox(String viewMetaID, int fontIndex, boolean styleBold, boolean styleItalic, boolean styleUnderline, Point viewRegion) {
		
		TextBox tb = new TextBox(viewMetaID);
		tb.setTextFontIndex(fontIndex);
		tb.setTextStyleBold(styleBold);
		tb.setTextStyleItalic(styleItalic);
		tb.setTextStyleUnderline(styleUnderline);
		updateTextBoxViewAttributes(tb, viewRegion);                             //update to set text, size, color, and position as well as dimension

	    return tb;
	}
	
	/**
	 * Order matters: calculcateTextBoundary fills lineCount and textBoundary, which the centred
	 * rect and the box's line count, position and dimension then read. It also switches
	 * limitBoundary on for all later calls on this instance.
	 */
	public void updateTextBoxViewAttributes(TextBox tb, Point viewRegion) { //view region
		
		tb.setText(textView.getText().toString());
		tb.setTextSize(textView.getTextSize());
		tb.setTextAlpha(textViewPaint.getAlpha());
		tb.setTextColor(textViewPaint.getColor());
		
		setLimitBoundary(true); //limit boundary to under textView width
		calculcateTextBoundary();
		getTextViewRectOnScreenCenter(viewRegion.x, viewRegion.y);
		tb.setLineCount(lineCount);
		
		tb.setPosition(textViewRect.left, textViewRect.top);
		tb.setDimension(textViewRect.width(), textViewRect.height());		
		
	}
	
	/**
	 * Centres a rect of the boundary size. For example, display 1080x1920 with boundary 400x220
	 * gives left 340, top 850, right 740 and bottom 1070.
	 */
	public Rect getTextViewRectOnScreenCenter(int displayWidth, int displayHeight) {
		textViewRect = new Rect();
		textViewRect.set(0, 0, textBoundary.x, textBoundary.y);
		textViewRect.left = (displayWidth - textViewRect.width())/2; //center
		textViewRect.top = (displayHeight -textViewRect.height())/2; //center
		
		// adjust the right and bottom
		textViewRect.right = textViewRect.left + textBoundary.x;
		// Right and bottom are recomputed because moving only left and top would shrink the rect.
		textViewRect.bottom = textViewRect.top + textBoundary.y;		
		
		if (isDebugMode) CommonLogger.log("TextViewUtils : textViewRect = "+ textViewRect);
		return textViewRect;
	}
	
	/**
	 * Centres a stack of boxes vertically with fixed gaps, changing only each top. For example,
	 * screen 1000 with heights 200 and 300 gives empty = 1000 - 500 - 20 = 480, margin 240 and
	 * tops 240 and 460. If the boxes are taller than the screen, the margin is negative and the
	 * first box starts above the top.
	 */
	public static void adjustTextBoxGroupVerticalPosition(TextBox tb[], int screenViewHeight) {
		int emptyHeight = screenViewHeight;
		int topMargin = 0;
		int nextViewTop = 0;
		
		//get textBox group empty height = screen height minus total height of textBoxes in group
		for(TextBox tblink : tb) {
			emptyHeight -= tblink.getHeight();
		}
		emptyHeight -= VERTICAL_SPACE_BETWEEN_TEXTVIEW * (tb.length - 1);  //each textView has space 20 pixel
		
		topMargin = emptyHeight/2;  //top empty height set to center position
		//make sure first textView top margin = topMargin
		nextViewTop = topMargin; 
		
		for(int i=0; i<tb.length; i++) { 		
			
			tb[i].setTop(nextViewTop);
			nextViewTop = tb[i].getTop() + tb[i].getHeight() + VERTICAL_SPACE_BETWEEN_TEXTVIEW;			
						
		}
		
	}
	
	/**
	 * An index out of range, or a name other than the three checked, yields Typeface.DEFAULT.
	 */
	public static Typeface getTextFont(int index) {
		
		Typeface tf = Typeface.DEFAULT;
		
		if (index < 0 || index >= FONT_TYPEFACE_ARRAY.length) {
			CommonLogger.log("TextViewUtils : getTextFont out of index!");
			return tf;			
		}
		
		if (FONT_TYPEFACE_ARRAY[index].equals("Monospace")) {
			tf = Typeface.MONOSPACE;
		}
		else if(FONT_TYPEFACE_ARRAY[index].equals("Sans Serif")) {
			tf = Typeface.SANS_SERIF;
		}
		else if(FONT_TYPEFACE_ARRAY[index].equals("Serif")) {
			tf = Typeface.SERIF;
		}
		
		return tf;		
		
	}
	
	public static void setTextFont(TextView tv, int index) {
		
		tv.setTypeface(getTextFont(index));
	}
	
	public static void setTextPaintBoldStyle(Paint paint, boolean flag) {
		int bitMask = Paint.FAKE_BOLD_TEXT_FLAG;//0x20
		// Sets or clears only the fake-bold bit and keeps the other paint flags as they were.
		int flagValue = (flag == false)? (paint.getFlags() & ~bitMask) : (paint.getFlags() | bitMask);
		paint.setFlags(flagValue);
	}
	
	public static void setTextPaintItalicStyle(Paint paint, boolean flag) {
		
		// Replaces any existing skew; turning italic off always resets the skew to 0.
		paint.setTextSkewX((flag == false)? 0 : -0.25f); //ITALIC = -0.25
		
	}
	
	public static void setTextPaintUnderlineStyle(Paint paint, boolean flag) {
		int bitMask = Paint.UNDERLINE_TEXT_FLAG;		
		int flagValue = (flag == false)? (paint.getFlags() & ~bitMask) : (paint.getFlags() | bitMask);
		paint.setFlags(flagValue);
	}
	
	/**
	 * The crop only happens after calculcateTextBoundary has made both boundary values positive;
	 * otherwise the full cache bitmap is returned.
	 */
	public Bitmap getTextImage() {
		textView.setDrawingCacheEnabled(true);
		textView.setBackgroundColor(Color.TRANSPARENT);
		textView.setBackgroundResource(0);
		textView.setCursorVisible(false);
		
		// measure and lay out the textview before reading its drawing cache
		textView.clearComposingText();
		// UNSPECIFIED in both directions lets the view take its content size, so the cache holds
		// all of the text.
		textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	
		// set the size of the textview
		textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
		
		if(textView.isDrawingCacheEnabled()) {
			Bitmap cacheBitmap = textView.getDrawingCache();
			// A copy is kept because the cache bitmap belongs to the view, and disabling the cache
			// at the end can release it.
			textImageBitmap = (cacheBitmap != null) ? cacheBitmap.copy(cacheBitmap.getConfig(), false) : null;
			if (isDebugMode && textImageBitmap != null) {
				CommonLogger.log("TextViewUtils : textImage width/height = "+ textImageBitmap.getWidth() + "/"+ textImageBitmap.getHeight());				
			}
		}
		else {
			textImageBitmap = null;
			if (isDebugMode) CommonLogger.log("TextViewUtils : TextView must be drawing cache enabled to get text image!");
		}		
		
		if (textImageBitmap != null && textBoundary.x > 0 && textBoundary.y > 0) {
			// The crop starts inside the padding, where the text is drawn. Its width uses
			// textViewWidth rather than the bitmap width. If the crop does not fit the bitmap,
			// createBitmap throws, the exception is logged and the uncropped cache bitmap is returned.
			croppedImageWidth = Math.min(textViewWidth, textBoundary.x);
			croppedImageHeight= Math.min(textImageBitmap.getHeight() - textView.getPaddingTop(), textBoundary.y);
			try {				
				
				textImageBitmap = Bitmap.createBitmap(textImageBitmap, textView.getPaddingLeft(), textView.getPaddingTop(), croppedImageWidth, croppedImageHeight);
				
				if (isDebugMode) {
					CommonLogger.log("TextViewUtils : After crop, textImage width/height = "+ textImageBitmap.getWidth() + "/"+ textImageBitmap.getHeight());	
				}
				
				
			} catch (Exception e) {
				CommonLogger.log("TextViewUtils : get text image fail due to "+ e.getMessage());
				e.printStackTrace();
			}									
		}
		
		textView.setDrawingCacheEnabled(false);
		
		return textImageBitmap;		
	}
	
	/**
	 * Recycles the last image returned by getTextImage, so callers must stop using that image
	 * first. The nulled paint, boundary and rect also leave the measuring methods unusable
	 * afterwards.
	 */
	public void cleanResources() {
		if (textImageBitmap != null) {
			textImageBitmap.recycle();
		}
		textImageBitmap = null;		
		textViewPaint = null;
		textBoundary = null;
		textViewRect = null;		
	}		
}
