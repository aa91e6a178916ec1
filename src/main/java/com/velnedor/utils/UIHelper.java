package com.velnedor.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Point;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class UIHelper {

	/**
	 * Returns a new Point with the width and height of the default display on each call.
	 */
	public static Point getCurrentDisplayDimension(Context context)
	{
		Point dimension = new Point();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
		windowManager.getDefaultDisplay().getSize(dimension);
		
		return dimension;
	}
	
	/**
	 * Fills the given metrics from the default display.
	 */
	public static void getDisplayMetrics(Context context, DisplayMetrics displayMetrics)
	{
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
	}
	
	/**
	 * Shows an indeterminate progress dialog whose message is the given HTML, placed at the
	 * gravity. The caller dismisses it.
	 */
	public static ProgressDialog createHTMLStyleProgressDialog(Context context, String htmlMessage, int gravityType)
	{
		ProgressDialog progressDialog = new ProgressDialog(context);
		
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(Html.fromHtml(htmlMessage));
		progressDialog.getWindow().setGravity(gravityType);
		progressDialog.show();
		
		return progressDialog;
	}
	
	/**
	 * Appends the text to the text view as one line. A null text adds an empty line.
	 */
	public static void appendTextView(String text, TextView textView)
	{
		if (textView.length() > 0) textView.append("\n");
		if (text != null) textView.append(text);
	}
	
	/**
	 * Hides the soft keyboard that the view opened.
	 */
	public static void hideInputMethodKeyboard(Activity activity, View view)
	{
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
