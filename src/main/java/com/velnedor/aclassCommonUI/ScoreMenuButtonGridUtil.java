/*
 * Turns a Score's flags into the five-slot visibility array that ScoreMenuButtonGridHandler reads.
 * Slot 3, for film, is always 0.
 */
package com.velnedor.aclassCommonUI;

import com.velnedor.iesClient.interfaceDef.IESClientInterface;
import com.velnedor.iesClient.metadata.Score;
import com.velnedor.iesInterface.interfaceDef.IESInterface;

public class ScoreMenuButtonGridUtil implements IESInterface, IESClientInterface {

	private final static int MENU_BUTTON_GRID_SIZE = 5;
	
	private Score score;
	
	public ScoreMenuButtonGridUtil(Score score) {
		this.score = score;
	}
	
	public short[] getMenuButtonVisibleMap() {
		short resultMap[] = new short[MENU_BUTTON_GRID_SIZE];
		// A flag counts as set only when it equals "T". With a note, exam type "H" sets slot 0
		// (HiTeach note) and any other type sets slot 1, so at most one note button shows. A null
		// flag makes equals throw.
		if (score.getExHasNote().equals("T")) { // has note
			if (score.getExType().equals("H")) {
				resultMap[0] = 1;
				resultMap[1] = 0;
			} else {
				resultMap[1] = 1;
				resultMap[0] = 0;
			}
		} else {
			resultMap[0] = 0;
			resultMap[1] = 0;
		}
		resultMap[2] = (score.getMyHasOMR().equals("T")) ? (short) 1 : (short) 0;
		resultMap[3] = (short) 0;
		resultMap[4] = (score.getMyHasCloudas().equals("T")) ? (short) 1 : (short) 0;
		return resultMap;
	}
	
}
