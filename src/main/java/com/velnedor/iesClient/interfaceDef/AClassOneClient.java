/*
 * Declares what a host object offers the screens that use it. That covers the shared IESHTTPClient
 * and its token, page chrome such as logo, title, top bar and timed hint messages, back
 * navigation, and the current course number. Many other members either start loading a list
 * (notifies, score summaries, notes, test items, course resources) or return a list already held.
 * Others open a view for one Score, a PDF, a video, or the quiz and flipped-class screens.
 */
package com.velnedor.iesClient.interfaceDef;

import android.widget.ArrayAdapter;

import com.velnedor.iesClient.adapter.CourseListAdapter;
import com.velnedor.iesClient.metadata.Course;
import com.velnedor.iesClient.metadata.CourseResource;
import com.velnedor.iesClient.metadata.Note;
import com.velnedor.iesClient.metadata.Notify;
import com.velnedor.iesClient.metadata.Score;
import com.velnedor.iesFlipClient.metadata.Outline;
import com.velnedor.iesInterface.IESHTTPClient;

import java.util.List;

public interface AClassOneClient {
	IESHTTPClient getIESHttpClient();
	String getIESHttpClientToken();
	void setCurrentFragmentTrace(String fragmentTrace);
	void showHomeLogo();
	void showPageTitle(int titleResID);
	void showPageTitle(String title);
	void showTopBar(boolean showBar);
	void displayHintMessage(String hintMessage, int interval);
	void displayHintMessage(int messageResID, int interval);
	void backToPrevFragment();
	int getCurrentCourseNo();
	List<Course> getCourseList();
	void loadNotifyList();
	void loadScoreSummaryList(int courseNo);
	void loadNoteList(int exNo);
	void showPDFViewer(String courseName, String subUnitName, String pdfFileName, short[] location);
	/**
	 * Takes the same exNo and dataRequester pair that TestItemInfoDAO.getTestItemInfoList filters
	 * on.
	 */
	void loadTestItemInfoList(int exNo, int dataRequester);
	void showScoreRecordDetailTestItem(Score score);
	void showScoreRecordDetailOMR(Score score);
	void showScoreRecordDetailHiTeachNote(Score score);
	void showScoreRecordDetailOtherNote(Score score);
	void showScoreRecordDetailStatGraphic(Score score);
	void showScoreRecordDetailErrorRemedy(Score score);
	void showScoreRecordDetailCloudas(Score score);
	String getQTypeName(String qtype);
	void updateTestItemTag(int type, int itemIndex, int tagType, int tagNo);
	ArrayAdapter<String> getExerciseTypeListAdapter();
	ArrayAdapter<String> getScoreSortTypeListAdapter();
	CourseListAdapter getCourseListAdapter();
	List<Score> getScoreSummaryList();
	void loadSingleScore(int exNo);
	List<Notify> getHistoryNotifyList();
	List<Notify> getFutureNotifyList();
	void loadExerciseFile(int fileType, String fileTitle, int classID);
	void setShowDetailFromNotifyFragment(boolean isShowDetailFromNotifyFragment);
	void showLearningFilmView(CourseResource  courseResource);
	void showCommonVideoPlayerActivity(CourseResource courseResource);
	void loadCourseResourceList(int courseNo);
	List<CourseResource> getCourseResourceList();
	void showOnlineQuizHome();
	void showFlippedClassHome();
	void showFlippedClassOutline();
	Score getScoreDetailFromCacheDB(int exNo, int courseNo);
	List<Note> getNoteList();
	List<Outline> getOutlineList();
	String getExTypeName(String sourceType);
}
