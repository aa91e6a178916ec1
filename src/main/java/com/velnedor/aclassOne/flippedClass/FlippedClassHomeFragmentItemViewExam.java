/*
 * Puts the exam layout into a parent ViewGroup and lets either of two text views swap it for the
 * quiz data layout. createExamView inflates flipped_class_home_exam into root and attaches
 * openExamInformation to both texts. A click clears root and has a new
 * FlippedClassHomeFragmentItemViewQuizData fill the same root.
 */
package com.velnedor.aclassOne.flippedClass;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnedor.aclassOne.R;

public class FlippedClassHomeFragmentItemViewExam extends View {


    private LayoutInflater mInflater;
    private Activity activity;
    private ViewGroup root;
    private TextView flippedClassHomeExamInformationGrayRightAnswerRecord;
    private TextView flippedClassHomeExamInformationGrayRightAnswerRecordArrow;
    View view;

    public FlippedClassHomeFragmentItemViewExam(Context context,ViewGroup root)
    {
        super(context);
        activity = (Activity) context;
        this.root = root;
        mInflater = LayoutInflater.from(context);
    }

    public void createExamView()
    {
        // inflate returns root here, because it attaches the layout to root, so the lookups search
        // everything root holds.
        view = mInflater.inflate(R.layout.flipped_class_home_exam, this.root);

        flippedClassHomeExamInformationGrayRightAnswerRecord = (TextView)view.findViewById(R.id.flippedClassHomeExamInformationGrayRightAnswerRecord);
        flippedClassHomeExamInformationGrayRightAnswerRecordArrow = (TextView)view.findViewById(R.id.flippedClassHomeExamInformationGrayRightAnswerRecordArrow);

        flippedClassHomeExamInformationGrayRightAnswerRecord.setOnClickListener(openExamInformation);
        flippedClassHomeExamInformationGrayRightAnswerRecordArrow.setOnClickListener(openExamInformation);
    }

    View.OnClickListener openExamInformation = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clearing first makes the quiz layout replace the exam layout instead of stacking
            // below it; this also drops both texts and their listeners.
            FlippedClassHomeFragmentItemViewExam.this.root.removeAllViews();

            FlippedClassHomeFragmentItemViewQuizData flippedClassHomeFragmentItemViewQuizData = new FlippedClassHomeFragmentItemViewQuizData(activity,root);
            flippedClassHomeFragmentItemViewQuizData.createQuizDataView();

        }
    };

}
