/*
 * Builds and reuses the view rows that show one test item's options and the learner's answer
 * inside LinearLayouts supplied by the caller, and colors each row by correctness. Each filled
 * area carries a hidden TextView that holds the item index it was built for. appendOptionView and
 * markMyAnswerColor therefore rebuild an area only when a different item is shown, and otherwise
 * leave the existing rows in place. The public methods store the item, the target area and the
 * answer strings in fields, and the private appendAll methods read those fields, so the private
 * methods only work when reached through the public ones. Colors come from the constructor, and
 * text sizes are read once from dimension resources.
 */
package com.velnedor.aclassOne.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.velnedor.aclassOne.R;
import com.velnedor.iesClient.metadata.Qoption;
import com.velnedor.iesClient.metadata.TestItemInfo;
import com.velnedor.iesInterface.interfaceDef.IESInterface;
import com.velnedor.utils.CommonLogger;
import com.velnedor.utils.ResourceUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TestItemAdapterUtils implements IESInterface{
    
    // Reference
    private Context context;
    private TestItemInfo testItem;
    private List<Qoption> optionList;
    private Qoption option;
    private LinearLayout testItemOptionArea;

    
    // Primitive Type
    private int optionListSize;
    private int AreaChildCount;
    private int hiddenItemIndex;
    private int correctAnswerColor;
    private int wrongAnswerColor;
    
    // String
    private String optionIDStr;
    private String optionDesc = "";
    
    // Debug Mode
    private boolean isDebugMode = false;
    
    // Objects
    private LinearLayout optionViewLay;
    private LinearLayout hiddenItemIndexLay;
    private ImageView hiddenItemIndexImageView; 
    private TextView hiddenItemIndexView;
    private TextView optionView;
    private ImageView optionImageView;
    
    private String myAnswer;
    private char[] myAnswerCharArray;
    private LinearLayout testItemMyAnswerArea;
    private TextView mySingleAnswerView;    
    private String answer;
    
    private int testItemOptionTextSize;
    private int testItemAnswerTextSize;
    
    
    public TestItemAdapterUtils(Context context, int rightAnswerColor, int wrongAnswerColor){
	this.context = context;
	this.correctAnswerColor = rightAnswerColor;
	this.wrongAnswerColor = wrongAnswerColor;
	
	// Both sizes are read as plain integers and later applied in DIP units, so the resource values
	// act as dp counts.
	testItemOptionTextSize = ResourceUtil.getResourceInteger(context, R.dimen.commonTestItemOptionTextSize);
	testItemAnswerTextSize = ResourceUtil.getResourceInteger(context, R.dimen.scoreDetailTestItemAnswerTextSize);
    }
    
    /**
     * Set debug mode
     * @param isDebugMode
     */
    public void setDebugMode(boolean isDebugMode){
	this.isDebugMode = isDebugMode;
    }
    
    /**
     * Append ItemOption views to answer area of testItem
     * @param testItemInfo
     * @param testItemOptionArea
     */
    public void appendOptionView(TestItemInfo testItemInfo, LinearLayout testItemOptionArea){
	
	this.testItem = testItemInfo;
	this.testItemOptionArea = testItemOptionArea;
        
	myAnswer = testItem.getMyAnswer();
        optionList = testItemInfo.getOptionList();
        optionListSize = optionList.size();
        // The child count is read before any rebuild. A non-zero count means the area still holds
        // the rows of an item shown earlier, for example after swiping between items.
        AreaChildCount = testItemOptionArea.getChildCount();
        
	if( optionListSize > 0){ 
	    if(AreaChildCount == 0){ 	/* Append the option views first time when opens score detail view */
		appendAllOptionView();
	    }else{			/* Append the option views when flick to next or previous test item */		    	
		/* Compare the existed itemIndex with using it to compare */
		hiddenItemIndexLay = (LinearLayout)testItemOptionArea.getChildAt(0);
		// Child 0 is the horizontal row made by appendAllOptionView, and its child 1 is the hidden
		// index TextView. An area filled with any other layout would fail this cast or the parse
		// below.
		hiddenItemIndexView = (TextView) hiddenItemIndexLay.getChildAt(1);
		hiddenItemIndex = Integer.parseInt(hiddenItemIndexView.getText().toString());				
		// The same index means the rows already match this item, so they are kept as they are. A
		// different index, such as 3 stored against item 4, clears the area and rebuilds it.
		if( testItemInfo.getItemIndex() != hiddenItemIndex){			
		    /* Remove the existed option views, and append all new option views */
		    testItemOptionArea.removeAllViews();
		    appendAllOptionView();
		}		
		if( AreaChildCount > 1){
		    optionViewLay = (LinearLayout) testItemOptionArea.getChildAt(1);
		}
		
		if(isDebugMode){
		    CommonLogger.log(getClass().getSimpleName(), "Replace existed ItemIndex/hiddenItemIndex/optionDesc = " + testItemInfo.getItemIndex() + "/" + hiddenItemIndexView.getText() + "/" + (optionView != null ? optionView.getText() : "")+ "/" + optionDesc);
		}
		
	    }
	}else{
	    // An empty option list leaves the area with no children, so the next call that has options
	    // takes the first-time branch.
	    testItemOptionArea.removeAllViews();		/* Remove all views when the option list is empty. */
	}
    }
    
    /**
     * Check the my answer is correct
     * @param testItemInfo
     * @return true if my answer equals the answer
     */
    public boolean isMyAnswerCorrect(TestItemInfo testItemInfo){
	
	this.testItem = testItemInfo;       
        // Both strings are trimmed first, so " 13" and "13 " compare equal. Order still counts:
        // "31" against "13" gives false.
        answer = testItemInfo.getAnswer().trim();
        myAnswer = testItemInfo.getMyAnswer().trim();
	
	boolean result;
	
	if(myAnswer.equals(answer)){
	    result = true;
	}else{
	    result = false;
	}
	
	return result;
    }
    
    /**
     * Mark the answer color to answer area of testItem
     * @param testItemInfo
     * @param testItemMyAnswerArea
     */
    public void markMyAnswerColor(TestItemInfo testItemInfo, LinearLayout testItemMyAnswerArea){
	
	this.testItem = testItemInfo;
	this.testItemMyAnswerArea = testItemMyAnswerArea;       
        answer = testItemInfo.getAnswer().trim();
        myAnswer = testItemInfo.getMyAnswer().trim();
        myAnswerCharArray = myAnswer.toCharArray();
        
         
        AreaChildCount = testItemMyAnswerArea.getChildCount();
	// An empty my-answer clears the area and appends nothing.
	if( myAnswerCharArray.length == 0){
	    testItemMyAnswerArea.removeAllViews();
	}
	if( myAnswerCharArray.length > 0){ 	
	    if(AreaChildCount == 0){ 	/* Append the answer views first time when opens score detail view */
		appendAllAnswerView();
	    }else{			/* Append the answer views when flick to next or previous test item */		    	
		/* Compare the existed itemIndex with using it to compare */
		hiddenItemIndexView = (TextView) testItemMyAnswerArea.getChildAt(0);
		// Here the hidden index TextView is child 0 of the area itself, unlike the option area,
		// where it sits inside a row. As with options, the same index keeps the existing answer
		// views unchanged.
		hiddenItemIndex = Integer.parseInt(hiddenItemIndexView.getText().toString());				
		if( testItemInfo.getItemIndex() != hiddenItemIndex){			
		    /* Remove the existed answer views, and append all new answer views */
		    testItemMyAnswerArea.removeAllViews();
		    appendAllAnswerView();
		} 	
	    }
	}
    }
    
    
    /**
     * Append all option views
     */
    private void appendAllOptionView(){	    
	hiddenItemIndexLay = new LinearLayout(context);
	hiddenItemIndexLay.setOrientation(LinearLayout.HORIZONTAL);
	// The index row is inserted at position 0 so that appendOptionView finds it at child 0 on
	// later calls.
	testItemOptionArea.addView(hiddenItemIndexLay,0);
	
	hiddenItemIndexImageView = new ImageView(context);
	hiddenItemIndexImageView.setBackgroundResource(R.drawable.icon_answersmark);
	LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	hiddenItemIndexImageView.setLayoutParams(params);	
	// The marker image in the index row is GONE and takes no space, so the whole row stays
	// invisible.
	hiddenItemIndexImageView.setVisibility(View.GONE);	
	hiddenItemIndexLay.addView(hiddenItemIndexImageView,0);
	
	/* The hidden iteMIndex view for comparing with next testItem index */
	hiddenItemIndexView = new TextView(context);
	hiddenItemIndexView.setVisibility(View.GONE);
	hiddenItemIndexView.setText(Integer.toString(testItem.getItemIndex()));
	hiddenItemIndexLay.addView(hiddenItemIndexView,1);
	
	
	// With an empty correct answer, only the hidden index row is added and no option rows appear.
	if(! testItem.getAnswer().isEmpty()){
	    for(int i=0;i<optionListSize; i++){
		optionViewLay = new LinearLayout(context);
		optionViewLay.setOrientation(LinearLayout.HORIZONTAL);
		
		optionImageView = new ImageView(context);
		optionImageView.setBackgroundResource(R.drawable.icon_answersmark);
		optionViewLay.addView(optionImageView,0);
		// INVISIBLE rather than GONE keeps the marker's width, so option texts stay aligned
		// whether or not their marker is shown.
		optionImageView.setVisibility(View.INVISIBLE);
		
		Pattern pattern = Pattern.compile("[0-9]*"); 
		Matcher isNum = pattern.matcher(testItem.getMyAnswer());
		// A non-numeric correct answer makes parseInt fail and leaves AnswerValue at 0. In that
		// case only the exact single-choice match below can show a marker.
		int AnswerValue = 0;
		try{
		    AnswerValue =Integer.parseInt(testItem.getAnswer());
		}catch(NumberFormatException e){
		    
		}
		if ( ( !testItem.getMyAnswer().isEmpty()) 
			&& ( testItem.getMyAnswer().length() == 0 ) 
			&& ( !(isNum.matches()) ) 
			&& (!testItem.getAnswer().equals("")) ){
		    
		}else{
		    // The marker shows for option i when the learner's answer is exactly its 1-based
		    // number, so answer "2" marks the second row. When the correct answer parses above 6,
		    // such as "13", each character of the learner's answer is checked, so "13" marks rows
		    // 1 and 3.
		    if(testItem.getMyAnswer().equals(String.valueOf(i+1))){	
			    optionImageView.setVisibility(View.VISIBLE);
			}else if(AnswerValue > 6){
			    for(int j=0;j<testItem.getMyAnswer().length();j++){
				if(testItem.getMyAnswer().substring(j, j+1).equals(String.valueOf(i+1))){
				    optionImageView.setVisibility(View.VISIBLE);
				}
			    }
			}  
		}
		
		option = optionList.get(i);
		optionView = new TextView(context);	    
		optionView.setTextSize( TypedValue.COMPLEX_UNIT_DIP, testItemOptionTextSize);
		optionView.setTypeface(Typeface.DEFAULT_BOLD);
		optionIDStr = Integer.toString(option.getqOptionID());		
		// The row text is the option ID in parentheses followed by its description, for example
		// "(2) " plus the description.
		optionView.setText("(" + optionIDStr +  ") " + option.getDesc());		
		// Only the exact string "T" colors an option as correct; any other value leaves it black.
		optionView.setTextColor((option.getIsCorrect().equals("T")) ? correctAnswerColor : Color.BLACK);
		optionView.setTextAppearance(context, R.dimen.commonTestItemSubjectTextSize);
		
		if(isDebugMode){
		    CommonLogger.log(getClass().getSimpleName(), "Add itemIndex/optionItemIndex/optionDesc = " + testItem.getItemIndex() + "/" + option.getItemIndex() + "/"  + option.getDesc() + "/" + option.getIsCorrect());
		}
		
		optionViewLay.addView(optionView,1);
		testItemOptionArea.addView(optionViewLay);	
	    }
	}
	
    }
    
    /**
     * Append all answer views
     */
    private void appendAllAnswerView(){
	hiddenItemIndexView = new TextView(context);
	hiddenItemIndexView.setVisibility(View.GONE);
	hiddenItemIndexView.setText(Integer.toString(testItem.getItemIndex()));
	// This view is added first, so it is child 0 when markMyAnswerColor looks for it on the next
	// call.
	testItemMyAnswerArea.addView(hiddenItemIndexView);
	
	for(char mySingleAns : myAnswerCharArray){
	    mySingleAnswerView = new TextView(context);	    
	    mySingleAnswerView.setTextSize( TypedValue.COMPLEX_UNIT_DIP, testItemAnswerTextSize);
	    mySingleAnswerView.setTypeface(Typeface.DEFAULT_BOLD);
	    // A character counts as right if it occurs anywhere in the trimmed correct answer,
	    // regardless of position. With answer "13" and my answer "31", both characters get the
	    // correct color, even though isMyAnswerCorrect returns false.
	    mySingleAnswerView.setTextColor((answer.indexOf(mySingleAns)!=-1)
		    ? correctAnswerColor : wrongAnswerColor );
	    mySingleAnswerView.setText(String.valueOf(mySingleAns));
	    testItemMyAnswerArea.addView(mySingleAnswerView);	
	}
    }
    
    
}
