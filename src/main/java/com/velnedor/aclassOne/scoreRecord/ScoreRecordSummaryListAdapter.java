/*
 * Turns each Score into a score_list_item row, splitting on whether its completion flag is exactly
 * "T". Completed rows show the rounded own score over the total and the detail grid. Other rows
 * show "N/A" with the not-involved and no-score hints. The context must be the host activity
 * implementing AClassOneClient, which supplies exercise-type names. Hint texts arrive through
 * setHintString after construction.
 */
package com.velnedor.aclassOne.scoreRecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnedor.aclassOne.R;
import com.velnedor.iesClient.interfaceDef.AClassOneClient;
import com.velnedor.iesClient.metadata.Score;
import com.velnedor.iesInterface.interfaceDef.IESInterface;
import com.velnedor.utils.DateUtils;
import com.velnedor.utils.NumberUtils;

import java.util.List;

public class ScoreRecordSummaryListAdapter extends ArrayAdapter<Score> implements IESInterface {
	private List<Score> scoreList;
    private LayoutInflater inflater;
    /**
     * Holds the score from the most recent getView call, and is overwritten on each row.
     */
    private Score score;
    private String notInvolvedHint;
    private String noScoreHint;
    
    private AClassOneClient mainActivity;
    
    /**
     * The row widgets are kept as fields but looked up again on every getView, so they only refer
     * to the last row drawn.
     */
    private ImageView exItemTypeImageView;
    private TextView exItemNotInvolvedText;
    private TextView exItemNameText;
    private TextView exItemMyScoreText;
    private TextView exItemTotalScoreText;
    private TextView exItemCreateDateText;
    private TextView exItemCompleteDateText;
    private TextView exItemExTypeNameText;
    private TextView exItemCourseNameText;
    private GridLayout exItemDetailBottomGrid;
    private TextView exItemNoScoreText;
    private TextView exItemQuesCountText;
    private TextView exItemMyAnsCountText;
    private TextView exItemAvgScoreText;
    private TextView exItemMyTrueRateText;
    
    /**
     * 建構子接收成績清單的陣列與 context 物件
     * @param context 用來建立 inflater，同時也是主畫面 activity
     * @param scoreList 要顯示在清單中的成績資料
     */
	public ScoreRecordSummaryListAdapter(Context context, List<Score> scoreList) {
		// The list goes to the ArrayAdapter base and is also kept here; getCount and getView read
		// this copy of the reference.
		super(context, R.layout.score_list_item, scoreList);
		inflater = LayoutInflater.from(context);
		this.scoreList = scoreList;
		
		// Throws ClassCastException unless the context implements AClassOneClient.
		mainActivity = (AClassOneClient) context;
	}
	
	/**
	 * Call before the list is shown so rows get their hint text.
	 */
	public void setHintString(String aNotInvolvedHint, String aNoScoreHint) {
		this.notInvolvedHint = aNotInvolvedHint;
		this.noScoreHint = aNoScoreHint;
	}

    @Override
    public int getCount() {
    	return scoreList.size();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup paren) {

        View item = convertView;
        // A recycled row is reused as is, because every field below is reset for the new score.
        if (convertView == null)
        	item = inflater.inflate(R.layout.score_list_item, null);
        
        // Returns the view unbound if the position is beyond the list.
        if (position < scoreList.size()) {
			score = scoreList.get(position);
			
			boolean isCompleted = score.getMyHasComplete().equals("T");
			
			exItemNotInvolvedText = (TextView) item.findViewById(R.id.exItemNotInvolvedText);
			// INVISIBLE rather than GONE keeps the hidden views' space, so completed and
			// incomplete rows share one layout.
			exItemNotInvolvedText.setVisibility(isCompleted ? View.INVISIBLE:View.VISIBLE);
			exItemNotInvolvedText.setText(notInvolvedHint);
			
			exItemTypeImageView = (ImageView) item.findViewById(R.id.exItemTypeImageView);
			exItemTypeImageView.setImageResource(getExTypeImageResID(score.getExType()));
			
			exItemNameText = (TextView) item.findViewById(R.id.exItemNameText);
			exItemNameText.setText(score.getExName());
			
			exItemMyScoreText = (TextView) item.findViewById(R.id.exItemMyScoreText);
			// Math.round rounds half up, e.g. a score of 87.5 shows as "88".
			exItemMyScoreText.setText(isCompleted ? Long.toString(Math.round(score.getMyScore())) : "N/A");
			
			exItemTotalScoreText = (TextView) item.findViewById(R.id.exItemTotalScoreText);
			// Gives text like "/100" beside the own score; incomplete rows leave it blank.
			exItemTotalScoreText.setText(isCompleted ? "/" + Long.toString(Math.round(score.getTotalScore())) : "");
			
			exItemCreateDateText = (TextView) item.findViewById(R.id.exItemCreateDateText);
			exItemCreateDateText.setText(DateUtils.getIESTimeStampDatePart(score.getCreateDTDate()));
			
			exItemCompleteDateText = (TextView) item.findViewById(R.id.exItemCompleteDateText);
			exItemCompleteDateText.setText(DateUtils.getIESTimeStampDatePart(score.getCompleteDTDate()));
			
			exItemExTypeNameText = (TextView) item.findViewById(R.id.exItemExTypeNameText);
			exItemExTypeNameText.setText(mainActivity.getExTypeName(score.getExType()));
			
			exItemCourseNameText = (TextView) item.findViewById(R.id.exItemCourseNameText);
			exItemCourseNameText.setText(score.getCourseName());
			
			exItemDetailBottomGrid = (GridLayout) item.findViewById(R.id.exItemDetailBottomGrid);
			// The grid's statistics below are still filled in for incomplete rows, only hidden.
			exItemDetailBottomGrid.setVisibility(isCompleted ? View.VISIBLE:View.INVISIBLE);
			
			exItemNoScoreText = (TextView) item.findViewById(R.id.exItemNoScoreText);
			exItemNoScoreText.setVisibility(isCompleted ? View.INVISIBLE:View.VISIBLE);
			exItemNoScoreText.setText(noScoreHint);
			
			exItemQuesCountText = (TextView) item.findViewById(R.id.exItemQuesCountText);
			exItemQuesCountText.setText(Integer.toString(score.getQuesCount()));
			
			exItemMyAnsCountText = (TextView) item.findViewById(R.id.exItemMyAnsCountText);
			exItemMyAnsCountText.setText(Integer.toString(score.getMyAnsCount()));
			
			exItemAvgScoreText = (TextView) item.findViewById(R.id.exItemAvgScoreText);
			// Formatted with one decimal place by NumberUtils.
			exItemAvgScoreText.setText(NumberUtils.doubleFormater(score.getAvgScore(), 1));
			
			exItemMyTrueRateText = (TextView) item.findViewById(R.id.exItemMyTrueRateText);
			exItemMyTrueRateText.setText(NumberUtils.doubleFormater(score.getMyTrueRate(), 1) + "%");
        }
    	return item;
    }
    
    /**
     * Maps a one-letter exercise type to its icon. Null or unknown codes fall back to the same
     * icon as "O".
     */
    private int getExTypeImageResID(String exType){
		int resId = R.drawable.ex_type_onlinecorrect;
		if (exType != null) {
			if(exType.equals("A")){
				resId = R.drawable.ex_type_onlinequiz;
			}else if(exType.equals("O")){
				resId = R.drawable.ex_type_onlinecorrect;
			}else if(exType.equals("H")){
				resId = R.drawable.ex_type_hiteach;
			}else if(exType.equals("L")){
				resId = R.drawable.ex_type_event;
			}else if(exType.equals("I")){
				resId = R.drawable.ex_type_mockexam;
			}else if(exType.equals("K")){
				resId = R.drawable.ex_type_competition;
			}
		}
		return resId;
	}
}
