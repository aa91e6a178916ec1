/*
 * Turns a list of Outline objects into rows of flipped_class_home_charitem. setOutlineList swaps
 * the list in, getCount and getItem read from it, and getView binds one outline's name and three
 * formatted strings to a recycled or newly inflated row. The list starts empty, so a ListView
 * attached before setOutlineList shows no rows.
 */
package com.velnedor.aclassOne.flippedClass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnedor.aclassOne.R;
import com.velnedor.iesFlipClient.metadata.Outline;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs flippedClassListView and the outline page's list: one row an outline, with its name, its
 * learn-target and learn-resource counts and the student's completion.
 */
public class FlippedClassHomeFragmentAdapter
    extends BaseAdapter
{
    private LayoutInflater mInflater = null;
    private Context context = null;
    /**
     * Starts empty so getCount returns 0 before any list is set; setOutlineList replaces it
     * outright, and a null passed there makes getCount throw.
     */
    private List<Outline> outlineList = new ArrayList<Outline>();

    // cusname reference to flipped_class_home_charitem.xml
    static class ViewHolder
    {
        ImageView          flippedClassCharitemImage                     = null;  // flippedClassCharitemImage
        TextView           flippedClassCharitemTitle                     = null;  // flippedClassCharitemTitle
        TextView           flippedClassCharitemQuestionCountText         = null;  // flippedClassCharitemQuestionCountText
        TextView           flippedClassCharitemQuestionCurrentlyCountText = null;  // flippedClassCharitemQuestionCurrentlyCountText
        TextView           flippedClassCharitemQuestionCompletionText    = null;  // flippedClassCharitemQuestionCompletionText
        LinearLayout       flippedClassCharitemSelect                    = null;  // flippedClassCharitemSelect
    }

    public FlippedClassHomeFragmentAdapter(Context context)
    {
        super();
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The outlines the rows show; notifyDataSetChanged redraws them.
     */
    public void setOutlineList(List<Outline> outlineList)
    {
        // Keeps the caller's list itself, not a copy; changes the caller makes to it show after
        // the next notifyDataSetChanged.
        this.outlineList = outlineList;
    }

    @Override
    public int getCount()
    {
        return outlineList.size();
    }

    @Override
    public Object getItem(int i)
    {
        return outlineList.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The row id is just its position, e.g. the third row has id 2.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;

        if(convertView == null)
        {
            // attachToRoot is false because the ListView adds the returned row itself.
            convertView = mInflater.inflate(R.layout.flipped_class_home_charitem, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.flippedClassCharitemImage                      = (ImageView)convertView.findViewById(R.id.flippedClassCharitemImage);
            viewHolder.flippedClassCharitemTitle                      = (TextView)convertView.findViewById(R.id.flippedClassCharitemTitle);
            viewHolder.flippedClassCharitemQuestionCountText          = (TextView)convertView.findViewById(R.id.flippedClassCharitemQuestionCountText);
            viewHolder.flippedClassCharitemQuestionCurrentlyCountText = (TextView)convertView.findViewById(R.id.flippedClassCharitemQuestionCurrentlyCountText);
            viewHolder.flippedClassCharitemQuestionCompletionText     = (TextView)convertView.findViewById(R.id.flippedClassCharitemQuestionCompletionText);

        }
        else
        {
            // A recycled row carries the holder stored in its tag when it was first inflated.
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Done on both branches; without it on the new-row branch, the else branch would later
        // read a null tag.
        convertView.setTag(viewHolder);

        Outline outline = outlineList.get(position);
        viewHolder.flippedClassCharitemTitle.setText(outline.getName());
        // getString with an argument fills the resource string's placeholder, so the wording comes
        // from resources and only the number comes from the outline.
        viewHolder.flippedClassCharitemQuestionCountText.setText(context.getString(R.string.flipped_class_learn_target_count, outline.getLearnTargetCount()));
        viewHolder.flippedClassCharitemQuestionCurrentlyCountText.setText(context.getString(R.string.flipped_class_learn_resource_count, outline.getLearnResourceCount()));
        viewHolder.flippedClassCharitemQuestionCompletionText.setText(context.getString(R.string.flipped_class_my_completion, outline.getMyCompletePercentage()));

        return convertView;
    }
}
