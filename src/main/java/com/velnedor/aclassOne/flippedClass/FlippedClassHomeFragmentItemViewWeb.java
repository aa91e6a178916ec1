/*
 * Inflates the web section of the flipped-class home page into the given parent and turns its
 * screen area into a link: a tap sends an ACTION_VIEW intent for the fixed address in strURL, so a
 * browser or another app that handles that address opens it. createWebView must be called before
 * the area reacts to taps.
 */
package com.velnedor.aclassOne.flippedClass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velnedor.aclassOne.R;

public class FlippedClassHomeFragmentItemViewWeb extends View {
	
	private LinearLayout filppedClWebomeWebViewScreenLay ;
	private ViewGroup root;
	private LayoutInflater mInflater;
	private String strURL = new String("http://www.google.com.tw");
	private Activity activity;
	
	public FlippedClassHomeFragmentItemViewWeb(Context context,
			ViewGroup root) {
		super(context);
		activity = (Activity) context;
		this.root = root;
		mInflater = LayoutInflater.from(context);
	}
	
	public void createWebView() {
		View view = mInflater.inflate(R.layout.flipped_class_home_web, root) ;
		filppedClWebomeWebViewScreenLay = (LinearLayout) view.findViewById(R.id.filppedClWebomeWebViewScreenLay);
		filppedClWebomeWebViewScreenLay.setOnClickListener(webViewOpen);
	}
	
	OnClickListener webViewOpen = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent ie = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
			activity.startActivity(ie);
		}
	};
}
