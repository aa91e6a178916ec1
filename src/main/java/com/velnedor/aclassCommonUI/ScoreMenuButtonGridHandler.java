/*
 * Builds the score menu. It inflates the button layout into the given area, finds the eight image
 * buttons, attaches one click listener to them and hides optional buttons according to a five-slot
 * visibility array, such as the one ScoreMenuButtonGridUtil builds. The constructor runs these
 * steps in order. It first refills the static map from fragment trace names to "selected"
 * drawables. setCurrentButtonPressedState later reads that map to mark the button of the fragment
 * being shown. All instances share the map, so building a new handler refills it for every
 * existing one.
 */
package com.velnedor.aclassCommonUI;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.velnedor.iesClient.interfaceDef.AClassOneFragmentTraceInterface;
import com.velnedor.iesClient.interfaceDef.IESClientInterface;
import com.velnedor.iesInterface.interfaceDef.IESInterface;

import java.util.HashMap;

public class ScoreMenuButtonGridHandler implements IESInterface, IESClientInterface, AClassOneFragmentTraceInterface {

	/**
	 * Must be filled before setCurrentButtonPressedState runs. If
	 * cleanMenuButtonPressedStateResIDMap has emptied it, get returns null for a matching trace,
	 * and null cannot unbox to the int that setImageResource takes.
	 */
	private static HashMap<String, Integer> menuButtonPressedStateResIDMap;
	
	private LayoutInflater inflater; 
	private LinearLayout menuArea;
	/**
	 * Slots 0 to 4 control the HiTeach note, other note, OMR, film and Cloudas buttons. A 1 shows
	 * the button and any other value makes it GONE. The stat, test item and remedy buttons are
	 * never changed by this array.
	 */
	private short[] menuButtonVisibleMap;
	private ImageButton scoreMenuStatBtn;
	private ImageButton scoreMenuTestItemBtn;
	private ImageButton scoreMenuHiTeachNoteBtn;
	private ImageButton scoreMenuOtherNoteBtn;
	private ImageButton scoreMenuOMRBtn;
	private ImageButton scoreMenuFilmBtn;
	private ImageButton scoreMenuCloudasBtn;
	private ImageButton scoreMenuRemedyBtn;
	private View.OnClickListener listener;
	
	/**
	 * The steps must stay in this order: showMenuButton uses the button fields, which
	 * loadMenuButton sets only after it inflates the layout.
	 */
	public ScoreMenuButtonGridHandler(Activity activity, LinearLayout menuArea, short[] menuButtonVisibleMap, View.OnClickListener listener) {
		inflater = activity.getLayoutInflater();
		this.menuArea = menuArea;
		this.menuButtonVisibleMap = menuButtonVisibleMap;
		this.listener = listener;
		createMenuButtonPressedStateResIDMap();
		loadMenuButton();
		showMenuButton();
	}
	
	public static void createMenuButtonPressedStateResIDMap() {
		menuButtonPressedStateResIDMap = new HashMap<String, Integer>();
		menuButtonPressedStateResIDMap.put("SCORE_DETAIL_STAT_GRAPHIC_FRAGMENT", R.drawable.item_quizdata_selected_01);
		menuButtonPressedStateResIDMap.put("SCORE_DETAIL_TESTITEM_FRAGMENT", R.drawable.item_quizinfo_selected_01);
		menuButtonPressedStateResIDMap.put("SCORE_DETAIL_HITEACH_NOTE_FRAGMENT", R.drawable.item_hiteach_selected_01);
		menuButtonPressedStateResIDMap.put("SCORE_DETAIL_OTHER_NOTE_FRAGMENT", R.drawable.item_attachment_selected_01);
		menuButtonPressedStateResIDMap.put("SCORE_DETAIL_OMR_FRAGMENT", R.drawable.item_answers_selected_01);
		menuButtonPressedStateResIDMap.put("SCORE_DETAIL_FILM_FRAGMENT", R.drawable.item_videoclip_selected);
		menuButtonPressedStateResIDMap.put("SCORE_DETAIL_CLOUDAS_FRAGMENT", R.drawable.item_cloudas_selected_01);
		menuButtonPressedStateResIDMap.put("SCORE_DETAIL_REMEDY_FRAGMENT", R.drawable.item_remediation_selected_01);
	}
	
	public static void cleanMenuButtonPressedStateResIDMap() {
		menuButtonPressedStateResIDMap.clear();
	}
	
	/**
	 * Only the button whose trace name equals fragmentTrace gets its selected drawable. Other
	 * buttons keep their current image, because nothing here resets them. A null or unknown name
	 * changes nothing. For example, "SCORE_DETAIL_OMR_FRAGMENT" gives the OMR button
	 * item_answers_selected_01.
	 */
	public void setCurrentButtonPressedState(String fragmentTrace) {
		if (fragmentTrace != null) {
			if (fragmentTrace.equals("SCORE_DETAIL_STAT_GRAPHIC_FRAGMENT")) {
				scoreMenuStatBtn.setImageResource(menuButtonPressedStateResIDMap.get(fragmentTrace));
			}
			if (fragmentTrace.equals("SCORE_DETAIL_TESTITEM_FRAGMENT")) {
				scoreMenuTestItemBtn.setImageResource(menuButtonPressedStateResIDMap.get(fragmentTrace));
			}
			if (fragmentTrace.equals("SCORE_DETAIL_HITEACH_NOTE_FRAGMENT")) {
				scoreMenuHiTeachNoteBtn.setImageResource(menuButtonPressedStateResIDMap.get(fragmentTrace));
			}
			if (fragmentTrace.equals("SCORE_DETAIL_OTHER_NOTE_FRAGMENT")) {
				scoreMenuOtherNoteBtn.setImageResource(menuButtonPressedStateResIDMap.get(fragmentTrace));
			}
			if (fragmentTrace.equals("SCORE_DETAIL_OMR_FRAGMENT")) {
				scoreMenuOMRBtn.setImageResource(menuButtonPressedStateResIDMap.get(fragmentTrace));
			}
			if (fragmentTrace.equals("SCORE_DETAIL_FILM_FRAGMENT")) {
				scoreMenuFilmBtn.setImageResource(menuButtonPressedStateResIDMap.get(fragmentTrace));
			}
			if (fragmentTrace.equals("SCORE_DETAIL_CLOUDAS_FRAGMENT")) {
				scoreMenuCloudasBtn.setImageResource(menuButtonPressedStateResIDMap.get(fragmentTrace));
			}
			if (fragmentTrace.equals("SCORE_DETAIL_REMEDY_FRAGMENT")) {
				scoreMenuRemedyBtn.setImageResource(menuButtonPressedStateResIDMap.get(fragmentTrace));
			}
		}
	}
	
	private void loadMenuButton() {
		// Inflating with menuArea as root attaches the layout's views to it, which is why
		// findViewById on menuArea can find the buttons.
		inflater.inflate(R.layout.score_menu_button_layout, menuArea);
        scoreMenuStatBtn = (ImageButton) menuArea.findViewById(R.id.scoreMenuStatBtn);
        scoreMenuTestItemBtn = (ImageButton) menuArea.findViewById(R.id.scoreMenuTestItemBtn);
        scoreMenuHiTeachNoteBtn = (ImageButton) menuArea.findViewById(R.id.scoreMenuHiteachNoteBtn);
        scoreMenuOtherNoteBtn = (ImageButton) menuArea.findViewById(R.id.scoreMenuOnlineQuizNoteBtn);
        scoreMenuOMRBtn = (ImageButton) menuArea.findViewById(R.id.scoreMenuOMRBtn);
        scoreMenuFilmBtn = (ImageButton) menuArea.findViewById(R.id.scoreMenuFilmBtn);
        scoreMenuCloudasBtn = (ImageButton) menuArea.findViewById(R.id.scoreMenuCloudasBtn);
        scoreMenuRemedyBtn = (ImageButton) menuArea.findViewById(R.id.scoreMenuRemedyBtn);
        // With a null listener the buttons are still found and shown but have no click handler.
        if (listener != null) {
        	scoreMenuStatBtn.setOnClickListener(listener);
        	scoreMenuTestItemBtn.setOnClickListener(listener);
        	scoreMenuHiTeachNoteBtn.setOnClickListener(listener);
        	scoreMenuOtherNoteBtn.setOnClickListener(listener);
        	scoreMenuOMRBtn.setOnClickListener(listener);
        	scoreMenuFilmBtn.setOnClickListener(listener);
        	scoreMenuCloudasBtn.setOnClickListener(listener);
        	scoreMenuRemedyBtn.setOnClickListener(listener);
        }
    }
	
	private void showMenuButton() {
		// A null array leaves every button as the layout declares it. A non-null array needs at
		// least five slots. Example: {0,1,1,0,0} shows the other-note and OMR buttons and hides
		// the HiTeach note, film and Cloudas buttons.
		if (menuButtonVisibleMap != null) {
			scoreMenuHiTeachNoteBtn.setVisibility((menuButtonVisibleMap[0] == 1) ? View.VISIBLE : View.GONE);
			scoreMenuOtherNoteBtn.setVisibility((menuButtonVisibleMap[1] == 1) ? View.VISIBLE : View.GONE);
			scoreMenuOMRBtn.setVisibility((menuButtonVisibleMap[2] == 1) ? View.VISIBLE : View.GONE);
			scoreMenuFilmBtn.setVisibility((menuButtonVisibleMap[3] == 1) ? View.VISIBLE : View.GONE);
			scoreMenuCloudasBtn.setVisibility((menuButtonVisibleMap[4] == 1) ? View.VISIBLE : View.GONE);
		}
	}
	
}
