package com.velnedor.commonUI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * An image button that writes its content description over its image, so that a button whose
 * image is a plain placeholder still says what it does; the word hides with the button. An image
 * set by resource brings its own word when a string has the drawable's name.
 */
public class WordImageButton extends ImageButton {
	private static final float WORD_TEXT_SIZE_SP = 12f;
	private static final int WORD_COLOR = Color.rgb(33, 33, 33);
	private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		wordPaint.setTextAlign(Paint.Align.CENTER);
		wordPaint.setStrokeWidth(3f);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (resId == 0)
			return;
		int wordResID = getResources().getIdentifier(getResources().getResourceEntryName(resId), "string", getContext().getPackageName());
		if (wordResID != 0)
			setContentDescription(getResources().getString(wordResID));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		if (word == null || word.length() == 0)
			return;

		// The word shrinks to the button's width when it is wider.
		wordPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, WORD_TEXT_SIZE_SP, getResources().getDisplayMetrics()));
		float wordWidth = wordPaint.measureText(word, 0, word.length());
		if (wordWidth > getWidth() - 4)
			wordPaint.setTextSize(wordPaint.getTextSize() * (getWidth() - 4) / wordWidth);
		float baseline = (getHeight() - wordPaint.ascent() - wordPaint.descent()) / 2f;

		// A white outline keeps the dark word readable on dark and light images alike.
		wordPaint.setStyle(Paint.Style.STROKE);
		wordPaint.setColor(Color.WHITE);
		canvas.drawText(word, 0, word.length(), getWidth() / 2f, baseline, wordPaint);
		wordPaint.setStyle(Paint.Style.FILL);
		wordPaint.setColor(WORD_COLOR);
		canvas.drawText(word, 0, word.length(), getWidth() / 2f, baseline, wordPaint);
	}
}
