/*
 * Shows a five-level marker for a score. CreateHardScore inflates R.layout.hard into the given
 * root and makes one of five TextViews visible, chosen from the wrong rate 100 - score. The other
 * four become INVISIBLE, so they keep their place in the layout. The constructor only stores its
 * inputs; the marker appears after CreateHardScore is called.
 */
package com.velnedor.aclassOne.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnedor.aclassOne.R;

public class HardScore extends View {
	
	private Double score;
	private LayoutInflater mInflater;
	private ViewGroup root;
    private TextView scoreDetailStatFalseRatioValue1 = null;
    private TextView scoreDetailStatFalseRatioValue2 = null;
    private TextView scoreDetailStatFalseRatioValue3 = null;
    private TextView scoreDetailStatFalseRatioValue4 = null;
    private TextView scoreDetailStatFalseRatioValue5 = null;
	
	public HardScore(Context context, ViewGroup root,double score) {		
		super(context);
        this.root = root;
        this.score =  score;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Inflates R.layout.hard into root (inflate with a root attaches the result to it). A bar
	 * already there, as in a recycled list row, is removed first.
	 */
	public void CreateHardScore() {
		root.removeAllViews();
		View hardRegion = mInflater.inflate(R.layout.hard, root);
        scoreDetailStatFalseRatioValue1 = (TextView)hardRegion.findViewById(R.id.scoreDetailStatFalseRatioValue1);
        scoreDetailStatFalseRatioValue2 = (TextView)hardRegion.findViewById(R.id.scoreDetailStatFalseRatioValue2);
        scoreDetailStatFalseRatioValue3 = (TextView)hardRegion.findViewById(R.id.scoreDetailStatFalseRatioValue3);
        scoreDetailStatFalseRatioValue4 = (TextView)hardRegion.findViewById(R.id.scoreDetailStatFalseRatioValue4);
        scoreDetailStatFalseRatioValue5 = (TextView)hardRegion.findViewById(R.id.scoreDetailStatFalseRatioValue5);
        // The bands use strict comparisons. Score 35 gives 65, which is greater than 60, so value
        // 4 shows. Score 20 gives exactly 80, which is not greater than 80, so it also shows value
        // 4. Score 100 gives 0 and shows value 1. A score above 100 makes the rate negative and
        // shows value 1. A score below 0 makes it exceed 100 and shows value 5.
        if (100-score > 80) {
            scoreDetailStatFalseRatioValue1.setVisibility(View.INVISIBLE);
            scoreDetailStatFalseRatioValue2.setVisibility(View.INVISIBLE);
            scoreDetailStatFalseRatioValue3.setVisibility(View.INVISIBLE);
            scoreDetailStatFalseRatioValue4.setVisibility(View.INVISIBLE);
            scoreDetailStatFalseRatioValue5.setVisibility(View.VISIBLE);
        } else if (100-score > 60 ) {
            scoreDetailStatFalseRatioValue1.setVisibility(View.INVISIBLE);
            scoreDetailStatFalseRatioValue2.setVisibility(View.INVISIBLE);
            scoreDetailStatFalseRatioValue3.setVisibility(View.INVISIBLE);
            scoreDetailStatFalseRatioValue4.setVisibility(View.VISIBLE);
            scoreDetailStatFalseRatioValue5.setVisibility(View.INVISIBLE);
        } else if (100-score > 40) {
            scoreDetailStatFalseRatioValue1.setVisibility(View.INVISIBLE);
            scoreDetailStatFalseRatioValue2.setVisibility(View.INVISIBLE);
            scoreDetailStatFalseRatioValue3.setVisibility(View.VISIBLE);
            scoreDetailStatFalseRatioValue4.setVisibility(View.INVISIBLE);
            scoreDetailStatFalseRatioValue5.setVisibility(View.INVISIBLE);
        } else if (100-score > 20) {
            scoreDetailStatFalseRatioValue1.setVisibility(View.INVISIBLE);
            scoreDetailStatFalseRatioValue2.setVisibility(View.VISIBLE);
            scoreDetailStatFalseRatioValue3.setVisibility(View.INVISIBLE);
            scoreDetailStatFalseRatioValue4.setVisibility(View.INVISIBLE);
            scoreDetailStatFalseRatioValue5.setVisibility(View.INVISIBLE);
        } else {
            scoreDetailStatFalseRatioValue1.setVisibility(View.VISIBLE);
            scoreDetailStatFalseRatioValue2.setVisibility(View.INVISIBLE);
            scoreDetailStatFalseRatioValue3.setVisibility(View.INVISIBLE);
            scoreDetailStatFalseRatioValue4.setVisibility(View.INVISIBLE);
            scoreDetailStatFalseRatioValue5.setVisibility(View.INVISIBLE);
		}
	}
	
}
