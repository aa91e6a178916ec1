/*
 * Inflates flipped_class_home_quizdata into the parent ViewGroup given at construction; the Exam
 * view builds one of these after clearing that parent.
 */
package com.velnedor.aclassOne.flippedClass;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnedor.aclassOne.R;

public class FlippedClassHomeFragmentItemViewQuizData extends View {

    private Activity activity;
    private LayoutInflater mInflater;
    private ViewGroup root;

    public FlippedClassHomeFragmentItemViewQuizData(Context context,ViewGroup root)
    {
        super(context);

        activity = (Activity) context;
        this.root = root;
        mInflater = LayoutInflater.from(context);
    }

    public void createQuizDataView()
    {
        // The layout is attached to root, so each call adds another copy.
        mInflater.inflate(R.layout.flipped_class_home_quizdata, this.root);
    }

}
