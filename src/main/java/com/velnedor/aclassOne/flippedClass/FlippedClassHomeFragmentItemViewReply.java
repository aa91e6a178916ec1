/*
 * Inflates flipped_class_home_reply into the parent ViewGroup given at construction. The context
 * must be an Activity, because the constructor casts it.
 */
package com.velnedor.aclassOne.flippedClass;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnedor.aclassOne.R;

public class FlippedClassHomeFragmentItemViewReply extends View{

    private Activity activity;
    private ViewGroup root;
    private LayoutInflater mInflater;

    public FlippedClassHomeFragmentItemViewReply(Context context,ViewGroup root)
    {
        super(context);

        activity = (Activity) context;
        this.root = root;
        mInflater = LayoutInflater.from(context);
    }

    public void createReplyView()
    {
        // The layout is attached to root, so calling this twice adds two copies.
        mInflater.inflate(R.layout.flipped_class_home_reply, this.root);
    }

}
