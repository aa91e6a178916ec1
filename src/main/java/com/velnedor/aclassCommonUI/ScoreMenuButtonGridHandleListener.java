/*
 * Sends clicks from the score menu buttons to the matching score-detail screen on the client,
 * passing the Score stored at construction. The view id of the clicked button picks which show
 * method runs. The single listener field is what a caller hands to the buttons.
 */
package com.velnedor.aclassCommonUI;

import android.view.View;

import com.velnedor.iesClient.interfaceDef.AClassOneClient;
import com.velnedor.iesClient.metadata.Score;

public class ScoreMenuButtonGridHandleListener {
	
	public AClassOneClient mainActivity;
	public Score scoreDetail;
	
	public ScoreMenuButtonGridHandleListener(AClassOneClient activity, Score score) {
		mainActivity = activity;
		scoreDetail = score;
	}
	
	public View.OnClickListener menuButtonOnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// The ids are tested one after another with no else. A view has one id, so one branch
			// matches. A click on the film button matches its branch, which does nothing.
			int buttonID = view.getId();
			if (buttonID == R.id.scoreMenuStatBtn) {
				mainActivity.showScoreRecordDetailStatGraphic(scoreDetail);
			}	
			if (buttonID == R.id.scoreMenuTestItemBtn) {
				mainActivity.showScoreRecordDetailTestItem(scoreDetail);
			}
			if (buttonID == R.id.scoreMenuHiteachNoteBtn) {
				mainActivity.showScoreRecordDetailHiTeachNote(scoreDetail);
			}
			if (buttonID == R.id.scoreMenuOnlineQuizNoteBtn) {
				mainActivity.showScoreRecordDetailOtherNote(scoreDetail);
			}
			if (buttonID == R.id.scoreMenuOMRBtn) {
				mainActivity.showScoreRecordDetailOMR(scoreDetail);
			}
			if (buttonID == R.id.scoreMenuFilmBtn) {
			}
			if (buttonID == R.id.scoreMenuCloudasBtn) {
				mainActivity.showScoreRecordDetailCloudas(scoreDetail);
			}
			if (buttonID == R.id.scoreMenuRemedyBtn) {
				mainActivity.showScoreRecordDetailErrorRemedy(scoreDetail);
			}
		}
	};
	
}
