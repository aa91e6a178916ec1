/*
 * Shows one exam's score statistics from a Score object: text figures, the HardScore layout, two
 * score bars, two correct/wrong count bars, two pie charts and a score-rate bar chart.
 * setScoreDetail and setFragmentTrace must be called before the activity is created.
 * onActivityCreated returns early when no Score is set, and the menu grid needs both the
 * visibility map and the trace. It then builds the menu grid, looks up the chart views, fills the
 * text and draws the charts, in that order, each step reading views from the inflated layout. Bar
 * widths are scaled against one of three fixed maxima, picked from the display height in pixels.
 */
package com.velnedor.aclassOne.scoreRecord;

import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnedor.aclassCommonUI.ScoreMenuButtonGridHandleListener;
import com.velnedor.aclassCommonUI.ScoreMenuButtonGridHandler;
import com.velnedor.aclassCommonUI.ScoreMenuButtonGridUtil;
import com.velnedor.aclassOne.R;
import com.velnedor.aclassOne.adapter.HardScore;
import com.velnedor.iesClient.interfaceDef.AClassOneClient;
import com.velnedor.iesClient.interfaceDef.AClassOneFragmentTraceInterface;
import com.velnedor.iesClient.metadata.Score;
import com.velnedor.utils.CommonLogger;
import com.velnedor.utils.NumberUtils;

public class ScoreDetailStatGraphicFragment extends Fragment implements AClassOneFragmentTraceInterface {
    /**
     * Host activity, cast in onActivityCreated and used by onResume and onPause to set the current
     * trace, the page title and the home logo.
     */
    private AClassOneClient mainActivity;
    /**
     * Identifier of this page, reported to the host on resume and used to mark the matching menu
     * button as pressed.
     */
    private String fragmentTrace;
    private Score scoreDetail;
    /**
     * Computed from the Score in setScoreDetail and handed to the menu grid handler, which decides
     * from it which buttons appear.
     */
    private short[] menuButtonVisibleMap;
    private LinearLayout scoreMenuArea;
    private OnClickListener menuBtnListener;
    private ScoreMenuButtonGridHandler scoreMenuButtonGridHandler;

    /**
     * Correct and wrong parts of the own-score and average-score bars; their widths are set in
     * singleHighScore.
     */
    private RelativeLayout myScoreCorrect = null;
    private RelativeLayout myScoreWrong = null;
    private RelativeLayout averageCorrect = null;
    private RelativeLayout averageWrong = null;
    /**
     * Correct and wrong parts of the two question-count bars, sized in singleQuestionCount.
     */
    private RelativeLayout myCorrectCount = null;
    private RelativeLayout myWrongCount = null;
    private RelativeLayout averageCorrectCount = null;
    private RelativeLayout averageWrongCount = null;
    /**
     * Containers that receive the custom pie and chart views; the button paired with each
     * container is hidden once its view is added.
     */
    private LinearLayout myPie = null;
    private Button myPieButtonTemp = null;
    private LinearLayout averagePie = null;
    private Button averagePieButtonTemp = null;
    private LinearLayout barChart = null;
    private Button barChartButtonTemp = null;

    private TextView scoreDetailStatMyScoreRateTitle;
    private TextView scoreDetailStatMyScoreRate;
    private TextView scoreDetailStuCount;
    private TextView scoreDetailCourseName;
    private LinearLayout scoreDetailStatFalseRatioLayout;


    // for when you want to view my score on this page
    private TextView scoreDetailMyScore;

    // for when you want to view correct rate at here
    private TextView scoreDetailMyScoreRate;

    // top total score text area
    private TextView scoreDetailTotalScore;

    // stat info area
    private TextView scoreDetailMiddleAreaMyScore;
    private TextView scoreDetailMiddleAreaAvgScore;
    private TextView scoreDetailMiddleAreaMyTrueCount;
    private TextView scoreDetailMiddleAreaTrueCount;

    /**
     * Gates only the lifecycle log lines; the creation log in onCreate is written either way.
     */
    private boolean isDebugMode = false;

    @Override
    public void setDebugMode(boolean isDebugMode) {
        this.isDebugMode = isDebugMode;
    }

    @Override
    public void setFragmentTrace(String fragmentTrace) {
        this.fragmentTrace = fragmentTrace;
    }

    /**
     * Must run before onActivityCreated or the page stays unbound; the menu visibility map is
     * derived here from the same Score.
     */
    public void setScoreDetail(Score scoreDetail) {
        this.scoreDetail = scoreDetail;

        ScoreMenuButtonGridUtil scoreGridUtil = new ScoreMenuButtonGridUtil(scoreDetail);
        menuButtonVisibleMap = scoreGridUtil.getMenuButtonVisibleMap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonLogger.log(getClass().getSimpleName(), "Score detail stat graphic page is created!");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, as the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.scorerecord_stat_graphic, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Taken on each activity creation so that onResume and onPause can reach the host.
        mainActivity = (AClassOneClient) getActivity();
        // Without a Score nothing is bound, and the views keep their layout defaults.
        if (scoreDetail == null) {
            return;
        }
        initializeMenuButtonGrid();

        // The view references must exist before showStatGraphic, which resizes and fills them.
        initStatGraphic();

        showScoreDetail();
        showStatGraphic();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reported on every resume, so the host knows which page is in front again after returning
        // from another page.
        mainActivity.setCurrentFragmentTrace(fragmentTrace);

        if (isDebugMode) {
            CommonLogger.log(getClass().getSimpleName(), "Score detail stat graphic page is resumed!");
        }
        if (isDebugMode) {
            CommonLogger.log(getClass().getSimpleName(),
                    "ExNo/Name = " + scoreDetail.getExNo() + "/"
                            + scoreDetail.getExName());
        }

        // An empty title is shown when no Score was set.
        mainActivity.showPageTitle(scoreDetail != null ? scoreDetail.getExName() : "");
    }

    @Override
    public void onPause() {
        if (isDebugMode) {
            CommonLogger.log(getClass().getSimpleName(), "Score detail stat graphic page is paused!");
        }
        // Puts the host's home logo back before the fragment pauses.
        mainActivity.showHomeLogo();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (isDebugMode) {
            CommonLogger.log(getClass().getSimpleName(), "Score detail stat graphic page is destroy!");
        }
        super.onDestroy();
    }

    private void initializeMenuButtonGrid() {
        scoreMenuArea = (LinearLayout) (getView().findViewById(R.id.scoreMenuArea));
        // The click listener comes from a helper built around the host and this Score, so button
        // clicks are handled for this exam.
        menuBtnListener = new ScoreMenuButtonGridHandleListener(mainActivity, scoreDetail).menuButtonOnClickListener;
        scoreMenuButtonGridHandler = new ScoreMenuButtonGridHandler(getActivity(), scoreMenuArea, menuButtonVisibleMap, menuBtnListener);

        // Set the current button pressed status
        scoreMenuButtonGridHandler.setCurrentButtonPressedState(fragmentTrace);
    }

    private void initStatGraphic() {
        // Only stores references; sizes and contents are applied later in showStatGraphic.
        myPie = (LinearLayout) (getView().findViewById(R.id.myPie));
        averagePie = (LinearLayout) (getView().findViewById(R.id.averagePie));
        barChart = (LinearLayout) (getView().findViewById(R.id.barChart));
        barChartButtonTemp = (Button) (getView().findViewById(R.id.barChartButtonTemp));
        myPieButtonTemp = (Button) (getView().findViewById(R.id.myPieButtonTemp));
        averagePieButtonTemp = (Button) (getView().findViewById(R.id.averagePieButtonTemp));
        myScoreCorrect = (RelativeLayout) (getView().findViewById(R.id.myScoreCorrect));
        myScoreWrong = (RelativeLayout) (getView().findViewById(R.id.myScoreWrong));
        averageCorrect = (RelativeLayout) (getView().findViewById(R.id.averageCorrect));
        averageWrong = (RelativeLayout) (getView().findViewById(R.id.averageWrong));
        myCorrectCount = (RelativeLayout) (getView().findViewById(R.id.myCorrectCount));
        myWrongCount = (RelativeLayout) (getView().findViewById(R.id.myWrongCount));
        averageCorrectCount = (RelativeLayout) (getView().findViewById(R.id.averageCorrectCount));
        averageWrongCount = (RelativeLayout) (getView().findViewById(R.id.averageWrongCount));
    }

    private void showScoreDetail() {
        /*** New Stat Area ***/
        scoreDetailStatMyScoreRateTitle = (TextView) getView().findViewById(R.id.scoreDetailStatMyScoreRateTitle);
        scoreDetailStatMyScoreRate = (TextView) getView().findViewById(R.id.scoreDetailStatMyScoreRate);

        // The rate title and its value in the new stat area start hidden.
        scoreDetailStatMyScoreRateTitle.setVisibility(View.GONE); // GONE
        scoreDetailStatMyScoreRate.setVisibility(View.GONE); // GONE

        scoreDetailStuCount = (TextView) getView().findViewById(R.id.scoreDetailStatStuCount);
        scoreDetailStuCount.setText(Integer.toString(scoreDetail.getStuCount()));

        scoreDetailCourseName = (TextView) getView().findViewById(R.id.scoreDetailStatCourseName);

        String scoreDetailCourseNameTemp = scoreDetail.getCourseName();

        // Names longer than 15 characters are cut to their first 15 and followed by " ..."; a
        // 20-character name shows 15 characters plus the dots, while a 15-character name is shown
        // whole.
        if (scoreDetailCourseNameTemp.length() > 15) {
            scoreDetailCourseName.setText(scoreDetailCourseNameTemp.substring(0, 15) + " ...");
        } else {
            scoreDetailCourseName.setText(scoreDetailCourseNameTemp);
        }

        scoreDetailStatFalseRatioLayout = (LinearLayout) getView().findViewById(R.id.scoreDetailStatFalseRatioLayout);

        // HardScore fills this layout from the Score's true rate when CreateHardScore is called.
        HardScore hardScore = new HardScore(getActivity(), scoreDetailStatFalseRatioLayout, scoreDetail.getTrueRate());
        hardScore.CreateHardScore();

        scoreDetailMyScore = (TextView) getView().findViewById(R.id.scoreDetailStatMyScore);
        // Scores are rounded to whole numbers for display, so 72.5 shows as 73.
        scoreDetailMyScore.setText(Long.toString(Math.round(scoreDetail.getMyScore())));

        // total score
        scoreDetailTotalScore = (TextView) getView().findViewById(R.id.scoreDetailStatTotalScore);
        // Shown after a slash, for example "/ 100", next to the own score.
        scoreDetailTotalScore.setText("/ " + Long.toString(Math.round(scoreDetail.getTotalScore())));

        // correct rate
        scoreDetailMyScoreRate = (TextView) getView().findViewById(R.id.scoreDetailStatMyScoreRate);
        // Own score over the total as a percentage with one decimal: 45 of 60 gives 75.0; a zero
        // total gives a non-finite double before formatting.
        scoreDetailMyScoreRate.setText((NumberUtils.doubleFormater(scoreDetail.getMyScore() / scoreDetail.getTotalScore() * 100, 1)) + "%)");

        // stat info area
        scoreDetailMiddleAreaMyScore = (TextView) getView().findViewById(R.id.scoreDetailMiddleAreaMyScore);
        scoreDetailMiddleAreaMyScore.setText(Long.toString(Math.round(scoreDetail.getMyScore())));

        scoreDetailMiddleAreaAvgScore = (TextView) getView().findViewById(R.id.scoreDetailMiddleAreaAvgScore);
        // The average score keeps one decimal instead of being rounded like the own score.
        scoreDetailMiddleAreaAvgScore.setText(NumberUtils.doubleFormater(scoreDetail.getAvgScore(), 1));

        scoreDetailMiddleAreaMyTrueCount = (TextView) getView().findViewById(R.id.scoreDetailMiddleAreaMyTrueCount);
        scoreDetailMiddleAreaMyTrueCount.setText(Integer.toString(scoreDetail.getMyTrueCount()));

        scoreDetailMiddleAreaTrueCount = (TextView) getView().findViewById(R.id.scoreDetailMiddleAreaTrueCount);
        // The average correct count is a double, so it gets one decimal, while the own count above
        // stays an integer.
        scoreDetailMiddleAreaTrueCount.setText(NumberUtils.doubleFormater(scoreDetail.getTrueCount(), 1));
    }

    private void showStatGraphic() {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills the metrics from the default display; heightPixels picks the bar scale and density
        // scales the pie and chart views.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // set the high score bar width
        int screenHeightDip = dm.heightPixels;
        // Both scores are rounded before scaling, so the bar widths follow whole-number scores.
        singleHighScore(Math.round(scoreDetail.getMyScore()), Math.round(scoreDetail.getAvgScore()), screenHeightDip);

        // set the question correct/wrong count width
        singleQuestionCount(scoreDetail.getMyTrueCount(), scoreDetail.getTrueCount(), scoreDetail.getQuesCount(), screenHeightDip);

        // set pie of correct ratio
        ScoreDetailStatGraphicmyCircleView myCircleView = new ScoreDetailStatGraphicmyCircleView(getActivity(), scoreDetail.getMyTrueRate(), dm.density);
        myCircleView.invalidate();
        // Each custom view is attached to its container, and the placeholder button there is then
        // hidden.
        myPie.addView(myCircleView);
        myPieButtonTemp.setVisibility(View.GONE);

        // set pie of average correct ratio
        ScoreDetailStatGraphicmyCircleView averageCircleView = new ScoreDetailStatGraphicmyCircleView(getActivity(), scoreDetail.getTrueRate(), dm.density);
        averageCircleView.invalidate();
        // This pie gets the Score's overall true rate, while the pie above uses the own true rate.
        averagePie.addView(averageCircleView);
        averagePieButtonTemp.setVisibility(View.GONE);

        // set score percentage bar chart
        ScoreDetailStatGraphicChartView ChartView = new ScoreDetailStatGraphicChartView(getActivity(), dm.density, scoreDetail.calculateScoreRateGroup());
        // The chart receives the score-rate groups computed by the Score itself.
        ChartView.invalidate();
        barChart.addView(ChartView);
        barChartButtonTemp.setVisibility(View.GONE);
    }

    /**
     * Splits two bars into correct and wrong widths against a maximum of 250 below a height of 700
     * pixels, 375 below 1040 and 500 above that; the wrong part is the maximum minus the correct
     * part.
     */
    private void singleQuestionCount(int myTrueCount, double averageTrueCount, int totalCount, int screenHeightDip) {
        final int RW_CAL2_MAX = 250;
        final int RW_CAL3_MAX = 375;
        final int RW_CAL4_MAX = 500;

        if (screenHeightDip < 700) {
            // The product and division use int arithmetic, so the result is truncated before it
            // becomes a double: 2 of 3 questions at 250 gives 500 / 3 = 166, leaving 84 for the
            // wrong part. A totalCount of zero throws ArithmeticException here.
            double myQuestionCorrectCount = myTrueCount * RW_CAL2_MAX / totalCount;
            double myQuestionWorngCount = RW_CAL2_MAX - myQuestionCorrectCount;
            // The average count is a double, so this division keeps its fraction: 6.5 of 10 at 250
            // gives 162.5, leaving 87.5 for the wrong part.
            double averageQuestionCorrectCount = averageTrueCount * RW_CAL2_MAX / totalCount;
            double averageQuestionWorngCount = RW_CAL2_MAX - averageQuestionCorrectCount;

            LayoutParams myCorrectCountParams = myCorrectCount.getLayoutParams();
            // The correct width goes through a zero-decimal string and back to an int, while the
            // wrong width is truncated by a cast.
            myCorrectCountParams.width = Integer.valueOf(NumberUtils.doubleFormater(myQuestionCorrectCount, 0));

            LayoutParams myWrongCountParams = myWrongCount.getLayoutParams();
            myWrongCountParams.width = (int) myQuestionWorngCount;

            LayoutParams averageCorrectCountParams = averageCorrectCount.getLayoutParams();
            averageCorrectCountParams.width = Integer.valueOf(NumberUtils.doubleFormater(averageQuestionCorrectCount, 0));

            LayoutParams averageWrongCountParams = averageWrongCount.getLayoutParams();
            // The cast drops the fraction, so 87.5 becomes 87.
            averageWrongCountParams.width = (int) averageQuestionWorngCount;
        } else if (screenHeightDip < 1040) {
            // Same split with a maximum of 375, for heights from 700 up to 1039 pixels: 7 of 10
            // gives 262 and 113.
            double myQuestionCorrectCount = myTrueCount * RW_CAL3_MAX / totalCount;
            double myQuestionWorngCount = RW_CAL3_MAX - myQuestionCorrectCount;
            double averageQuestionCorrectCount = averageTrueCount * RW_CAL3_MAX / totalCount;
            double averageQuestionWorngCount = RW_CAL3_MAX - averageQuestionCorrectCount;

            LayoutParams myCorrectCountParams = myCorrectCount.getLayoutParams();
            myCorrectCountParams.width = Integer.valueOf(NumberUtils.doubleFormater(myQuestionCorrectCount, 0));

            LayoutParams myWrongCountParams = myWrongCount.getLayoutParams();
            myWrongCountParams.width = (int) myQuestionWorngCount;

            LayoutParams averageCorrectCountParams = averageCorrectCount.getLayoutParams();
            averageCorrectCountParams.width = Integer.valueOf(NumberUtils.doubleFormater(averageQuestionCorrectCount, 0));

            LayoutParams averageWrongCountParams = averageWrongCount.getLayoutParams();
            averageWrongCountParams.width = (int) averageQuestionWorngCount;
        } else if (screenHeightDip >= 1040) {
            // Maximum of 500, for heights of 1040 pixels and above: 7 of 10 gives 350 and 150.
            double myQuestionCorrectCount = myTrueCount * RW_CAL4_MAX / totalCount;
            double myQuestionWorngCount = RW_CAL4_MAX - myQuestionCorrectCount;
            double averageQuestionCorrectCount = averageTrueCount * RW_CAL4_MAX / totalCount;
            double averageQuestionWorngCount = RW_CAL4_MAX - averageQuestionCorrectCount;

            LayoutParams myCorrectCountParams = myCorrectCount.getLayoutParams();
            myCorrectCountParams.width = Integer.valueOf(NumberUtils.doubleFormater(myQuestionCorrectCount, 0));

            LayoutParams myWrongCountParams = myWrongCount.getLayoutParams();
            myWrongCountParams.width = (int) myQuestionWorngCount;

            LayoutParams averageCorrectCountParams = averageCorrectCount.getLayoutParams();
            averageCorrectCountParams.width = Integer.valueOf(NumberUtils.doubleFormater(averageQuestionCorrectCount, 0));

            LayoutParams averageWrongCountParams = averageWrongCount.getLayoutParams();
            averageWrongCountParams.width = (int) averageQuestionWorngCount;
        } else {
            double myQuestionCorrectCount = myTrueCount * RW_CAL4_MAX / totalCount;
            double myQuestionWorngCount = RW_CAL4_MAX - myQuestionCorrectCount;
            double averageQuestionCorrectCount = averageTrueCount * RW_CAL4_MAX / totalCount;
            double averageQuestionWorngCount = RW_CAL4_MAX - averageQuestionCorrectCount;

            LayoutParams myCorrectCountParams = myCorrectCount.getLayoutParams();
            myCorrectCountParams.width = Integer.valueOf(NumberUtils.doubleFormater(myQuestionCorrectCount, 0));

            LayoutParams myWrongCountParams = myWrongCount.getLayoutParams();
            myWrongCountParams.width = (int) myQuestionWorngCount;

            LayoutParams averageCorrectCountParams = averageCorrectCount.getLayoutParams();
            averageCorrectCountParams.width = Integer.valueOf(NumberUtils.doubleFormater(averageQuestionCorrectCount, 0));

            LayoutParams averageWrongCountParams = averageWrongCount.getLayoutParams();
            averageWrongCountParams.width = (int) averageQuestionWorngCount;
        }
    }

    /**
     * Treats each score as a value out of 100 and splits a bar of 250, 375 or 500 pixels, using
     * the same height thresholds as singleQuestionCount; the wrong part is the maximum minus the
     * correct part.
     */
    private void singleHighScore(long myScore, long averageScore, int screenHeightDip) {
        final int RW_STRTBAR_2_MAX = 250;
        final int RW_STRTBAR_3_MAX = 375;
        final int RW_STRTBAR_4_MAX = 500;
        final int RW_STRTBAR_1_MAX = 400; // 80*5

        if (screenHeightDip < 700) {
            // A score of 80 on a short display gives 250 / 100.0 * 80 = 200 correct and 50 wrong;
            // the cast truncates, so 33 gives 82 rather than 82.5.
            int myCorrectExtent = (int) (RW_STRTBAR_2_MAX / 100.0 * myScore);
            // A score above 100 makes this width negative, for example -50 for 120.
            int myWrongExtent = RW_STRTBAR_2_MAX - myCorrectExtent;

            int averageCorrectExtent = (int) (RW_STRTBAR_2_MAX / 100.0 * averageScore);
            int averageCorrextExtent = RW_STRTBAR_2_MAX - averageCorrectExtent;

            LayoutParams myScoreCorrectParams = myScoreCorrect.getLayoutParams();
            myScoreCorrectParams.width = myCorrectExtent;

            LayoutParams myScoreWrongParams = myScoreWrong.getLayoutParams();
            myScoreWrongParams.width = myWrongExtent;

            LayoutParams averageCorrectParams = averageCorrect.getLayoutParams();
            averageCorrectParams.width = averageCorrectExtent;

            LayoutParams averageWrongParams = averageWrong.getLayoutParams();
            averageWrongParams.width = averageCorrextExtent;
        } else if (screenHeightDip < 1040) {
            // Maximum of 375: a score of 80 gives 300 correct and 75 wrong.
            int myCorrectExtent = (int) (RW_STRTBAR_3_MAX / 100.0 * myScore);
            int myWrongExtent = RW_STRTBAR_3_MAX - myCorrectExtent;

            int averageCorrectExtent = (int) (RW_STRTBAR_3_MAX / 100.0 * averageScore);
            int averageCorrextExtent = RW_STRTBAR_3_MAX - averageCorrectExtent;

            LayoutParams myScoreCorrectParams = myScoreCorrect.getLayoutParams();
            myScoreCorrectParams.width = myCorrectExtent;

            LayoutParams myScoreWrongParams = myScoreWrong.getLayoutParams();
            myScoreWrongParams.width = myWrongExtent;

            LayoutParams averageCorrectParams = averageCorrect.getLayoutParams();
            averageCorrectParams.width = averageCorrectExtent;

            LayoutParams averageWrongParams = averageWrong.getLayoutParams();
            averageWrongParams.width = averageCorrextExtent;
        } else if (screenHeightDip >= 1040) {
            // Maximum of 500: a score of 80 gives 400 correct and 100 wrong.
            int myCorrectExtent = (int) (RW_STRTBAR_4_MAX / 100.0 * myScore);
            int myWrongExtent = RW_STRTBAR_4_MAX - myCorrectExtent;

            int averageCorrectExtent = (int) (RW_STRTBAR_4_MAX / 100.0 * averageScore);
            int averageCorrextExtent = RW_STRTBAR_4_MAX - averageCorrectExtent;

            LayoutParams myScoreCorrectParams = myScoreCorrect.getLayoutParams();
            myScoreCorrectParams.width = myCorrectExtent;

            LayoutParams myScoreWrongParams = myScoreWrong.getLayoutParams();
            myScoreWrongParams.width = myWrongExtent;

            LayoutParams averageCorrectParams = averageCorrect.getLayoutParams();
            averageCorrectParams.width = averageCorrectExtent;

            LayoutParams averageWrongParams = averageWrong.getLayoutParams();
            averageWrongParams.width = averageCorrextExtent;
        } else {
            int myCorrectExtent = (int) (RW_STRTBAR_1_MAX / 100.0 * myScore);
            int myWrongExtent = RW_STRTBAR_1_MAX - myCorrectExtent;

            int averageCorrectExtent = (int) (RW_STRTBAR_1_MAX / 100.0 * averageScore);
            int averageCorrextExtent = RW_STRTBAR_1_MAX - averageCorrectExtent;

            LayoutParams myScoreCorrectParams = myScoreCorrect.getLayoutParams();
            myScoreCorrectParams.width = myCorrectExtent;

            LayoutParams myScoreWrongParams = myScoreWrong.getLayoutParams();
            myScoreWrongParams.width = myWrongExtent;

            LayoutParams averageCorrectParams = averageCorrect.getLayoutParams();
            averageCorrectParams.width = averageCorrectExtent;

            LayoutParams averageWrongParams = averageWrong.getLayoutParams();
            averageWrongParams.width = averageCorrextExtent;
        }
    }
}
