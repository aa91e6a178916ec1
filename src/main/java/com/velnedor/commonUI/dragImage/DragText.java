/*
 * Holds text to draw at a position, either as one string or, with the line-height constructor, as
 * a list of lines appended one by one. The string constructor leaves the list null, and the list
 * constructor sets the string to empty. The paint is always set separately.
 */
package com.velnedor.commonUI.dragImage;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Data model used to represent text to be drawn on the backed Bitmap when drag operation occurs
 *
 */
public class DragText {
	private String text;
	private List<String> textList = null;
	private int left;
	private int top;
	private Paint textPaint;
	private int lineHeight;
	
	public DragText(int left, int top, int lineHeight) {
		text = "";
		textList = new ArrayList<String>();
		this.left = left;
		this.top = top;
		this.lineHeight = lineHeight;
	}
	
	public DragText(String text, int left, int top) {
		this.text = text;
		this.left = left;
		this.top = top;
	}
	
	public String getText() {
		return text;
	}
	
	public int getLeft() {
		return left;
	}
	
	public int getTop() {
		return top;
	}
	
	public Paint getTextPaint() {
		return textPaint;
	}
	
	public void setTextPaint(Paint textPaint) {
		this.textPaint = textPaint;
	}
	
	public int getLineHeight() {
		return lineHeight;
	}
	
	public List<String> getTextList() {
		return textList;
	}
	
	public void appendText(String text) {
		// Works only on objects from the line-height constructor and only before cleanResources,
		// since the list is null otherwise.
		textList.add(text);
	}
	
	public void cleanResources() {
		if (null != textList) textList.clear();
		textList = null;
	}
}
