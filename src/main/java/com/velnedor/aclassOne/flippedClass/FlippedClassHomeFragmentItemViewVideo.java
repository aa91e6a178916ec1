/*
 * Inflates the flipped-class video layout into the given parent when createVideoView is called;
 * the constructor only stores the parent and an inflater, and the context must be an Activity or
 * the cast fails.
 */
package com.velnedor.aclassOne.flippedClass;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnedor.aclassOne.R;

public class FlippedClassHomeFragmentItemViewVideo extends View {
 
	private ViewGroup root;
	private LayoutInflater mInflater;
	private Activity activity;

	public FlippedClassHomeFragmentItemViewVideo(Context context,
			ViewGroup root) {
		super(context);
		activity = (Activity) context;
		this.root = root;
		mInflater = LayoutInflater.from(context);
	}

	public void createVideoView() {
		mInflater.inflate(R.layout.flipped_class_home_video, root);
	}

	
}
