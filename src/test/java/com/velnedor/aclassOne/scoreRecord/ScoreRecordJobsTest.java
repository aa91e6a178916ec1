/*
 * Each test starts from a fresh student1 login and reaches the score pages the way a user would,
 * through helpers layered on one another. openScoreHome taps the home tile and openStatistics taps
 * a summary row of course 301. openFromMenu taps a score menu button and checks that the exam
 * title carries over; openRemedy and openPdf build on it. pressInViewer finishes a MuPDFActivity
 * built from the started intent and hands its result to MainActivity. The screen readers rebuild
 * rows from the adapters, resolve drawables to the resource ids they came from, and draw chart
 * views on a canvas whose legacy shadow records arcs and text. Downloaded files under
 * AclassOne/user/student1 are compared byte for byte with stubs/ies-server/files.
 */
package com.velnedor.aclassOne.scoreRecord;

import static com.velnedor.aclassOne.AppDriver.shown;
import static com.velnedor.aclassOne.AppDriver.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnedor.aclassOne.AppDriver;
import com.velnedor.aclassOne.MainActivity;
import com.velnedor.aclassOne.R;
import com.velnedor.aclassOne.home.HomeFragment;
import com.velnedor.iesClient.dbCache.CacheDBHelper;
import com.velnedor.iesClient.dbCache.TestItemInfoDAO;
import com.velnedor.iesClient.metadata.Course;
import com.velnedor.iesClient.metadata.Score;
import com.velnedor.iesClient.metadata.TestItemInfo;
import com.velnedor.mupdf.MuPDFActivity;
import com.velnedor.testsupport.IESStandIn;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

/**
 * Score records, each page reached from MainActivity as a user would (home tile,
 * course spinner, summary row, score menu) against the IES stand-in, logged in as student1.
 * Legacy graphics: the checks read what the shadows record (drawable resources, decoded files,
 * canvas calls).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ScoreRecordJobsTest {
    /**
     * One server for every test in the class; each test's login in logIn uses its port.
     */
    @ClassRule
    public static final IESStandIn server = new IESStandIn();

    /**
     * Set anew before each test by logIn; every helper reads the page shown from it.
     */
    private MainActivity activity;

    @Before
    public void logIn() {
        activity = AppDriver.start(IESStandIn.HOST, server.getPort());
        // Every test needs home reached first, because each page is opened from the home tile.
        assertTrue("home after login", AppDriver.login(activity, "student1", "pass1"));
    }

    @Test
    public void homeListsTheSelectedCourseAndOpensOnlyCompletedExams() throws Exception {
        ListView list = openScoreHome();
        // The course spinner lives on the score home page and drives which summaries are listed.
        Spinner courses = (Spinner) view(R.id.courseSpinnerList);
        assertEquals(List.of("Mathematics 7A", "English 7A", "Physics Club"), courseNames(courses));
        // Course 301, newest first: 7002 (O, completed: 50 of 100) and 7001.
        View row = row(list, 0);
        assertEquals("Algebra online correction", text(row, R.id.exItemNameText));
        // The type icon is checked by the drawable resource it was created from, which resIdOf
        // reads through the shadow.
        assertEquals(R.drawable.ex_type_onlinecorrect, resIdOf(((ImageView) row.findViewById(R.id.exItemTypeImageView)).getDrawable()));
        // Completed exam 7002: score 50 of 100, so 50.0% true rate; the class average is 75.0.
        assertEquals(List.of("50", "/100", "2026/11/02", "2026/11/02", "Online correction", "Mathematics 7A", "4", "4", "75.0", "50.0%"),
                texts(row, R.id.exItemMyScoreText, R.id.exItemTotalScoreText, R.id.exItemCreateDateText, R.id.exItemCompleteDateText,
                        R.id.exItemExTypeNameText, R.id.exItemCourseNameText, R.id.exItemQuesCountText, R.id.exItemMyAnsCountText,
                        R.id.exItemAvgScoreText, R.id.exItemMyTrueRateText));
        // A taken exam hides the "not taken" label.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.exItemNotInvolvedText).getVisibility());
        assertEquals("Fractions HiTeach quiz", text(row(list, 1), R.id.exItemNameText));

        // Another course reloads the list: 7004 (I, not taken) and 7003 (A).
        courses.setSelection(1);
        // Both the count and row 0's name are polled, because the old course's two rows also give
        // a count of two.
        assertTrue("course 302 listed", waitFor(() -> list.getCount() == 2 && text(row(list, 0), R.id.exItemNameText).equals("Mid-term mock test")));
        View notTaken = row(list, 0);
        assertEquals(R.drawable.ex_type_mockexam, resIdOf(((ImageView) notTaken.findViewById(R.id.exItemTypeImageView)).getDrawable()));
        // A not-taken exam shows N/A with an empty total, and both its labels are filled.
        assertEquals(List.of("N/A", "", "Not taken", "No score yet"),
                texts(notTaken, R.id.exItemMyScoreText, R.id.exItemTotalScoreText, R.id.exItemNotInvolvedText, R.id.exItemNoScoreText));
        assertEquals(View.VISIBLE, notTaken.findViewById(R.id.exItemNotInvolvedText).getVisibility());
        assertEquals(View.VISIBLE, notTaken.findViewById(R.id.exItemNoScoreText).getVisibility());
        // The statistics grid is hidden for an exam with no score.
        assertEquals(View.INVISIBLE, notTaken.findViewById(R.id.exItemDetailBottomGrid).getVisibility());

        list.performItemClick(notTaken, 0, 0);
        AppDriver.idle();
        // Tapping a not-taken exam opens nothing; idling first ensures a queued page change would
        // already have happened.
        assertTrue(shown(activity) instanceof ScoreRecordHomeFragment);
        list.performItemClick(row(list, 1), 1, 1);
        assertTrue("statistics page", waitFor(() -> shown(activity) instanceof ScoreDetailStatGraphicFragment));
        // The statistics page puts the exam's name in the top bar.
        assertTitle("Reading online quiz");

        // Back to the list of the course picked, with its rows and its title. The page asks for
        // that course as it comes back, before the spinner reports its course.
        activity.findViewById(R.id.backBtn).performClick();
        // Running the pending transactions brings the score home back without idling the looper.
        // The asked-for course can therefore be read before the spinner's own selection callback
        // runs.
        activity.getFragmentManager().executePendingTransactions();
        Field askedCourse = MainActivity.class.getDeclaredField("scoreListCourseNo");
        askedCourse.setAccessible(true);
        // scoreListCourseNo is private, so it is read by reflection; 302 shows that the course
        // picked before leaving is asked for, not the spinner's default.
        assertEquals(302, askedCourse.getInt(activity));
        AppDriver.idle();
        assertTrue(shown(activity) instanceof ScoreRecordHomeFragment);
        ListView again = (ListView) view(R.id.score_record_home_listView);
        assertTrue("rows again", waitFor(() -> again.getCount() == 2 && text(row(again, 1), R.id.exItemNameText).equals("Reading online quiz")));
        // Back on the list, the top bar shows the page title string from aclassCommonUI instead of
        // the exam name.
        assertTitle(activity.getString(com.velnedor.aclassCommonUI.R.string.assessment_quiz));
    }

    @Test
    public void statisticsPageDrawsTheScore() {
        openStatistics(0); // 7002: my score 50 of 100, average 75, rates 50% and 75%, groups 100 and 50
        // Two students took 7002; my score and the average are shown both in the header and in the
        // middle area.
        assertEquals(List.of("2", "Mathematics 7A", "50", "/ 100", "50", "75.0", "2", "3.0"),
                texts(shown(activity).getView(), R.id.scoreDetailStatStuCount, R.id.scoreDetailStatCourseName, R.id.scoreDetailStatMyScore,
                        R.id.scoreDetailStatTotalScore, R.id.scoreDetailMiddleAreaMyScore, R.id.scoreDetailMiddleAreaAvgScore,
                        R.id.scoreDetailMiddleAreaMyTrueCount, R.id.scoreDetailMiddleAreaTrueCount));
        // Difficulty from the overall true rate 75: 25% wrong is the second marker.
        ViewGroup hard = (ViewGroup) view(R.id.scoreDetailStatFalseRatioLayout);
        // One child means a single difficulty bar was added to the layout.
        assertEquals(1, hard.getChildCount());
        int[] markers = {R.id.scoreDetailStatFalseRatioValue1, R.id.scoreDetailStatFalseRatioValue2, R.id.scoreDetailStatFalseRatioValue3,
                R.id.scoreDetailStatFalseRatioValue4, R.id.scoreDetailStatFalseRatioValue5};
        // 75% true is 25% wrong, which falls on the second of the five markers.
        for (int i = 0; i < markers.length; i++)
            assertEquals("marker " + (i + 1), i == 1 ? View.VISIBLE : View.INVISIBLE, hard.findViewById(markers[i]).getVisibility());

        ShadowLegacyCanvas myPie = draw(R.id.myPie);
        // The sweep is the rate times 360 degrees: 50% gives 180.
        assertEquals(180f, myPie.getDrawnArc(0).sweepAngle, 0.01f);
        assertEquals("50.0%", myPie.getDrawnTextEvent(0).text);
        ShadowLegacyCanvas averagePie = draw(R.id.averagePie);
        // The 75% average gives 270 degrees.
        assertEquals(270f, averagePie.getDrawnArc(0).sweepAngle, 0.01f);
        // Histogram: the axis labels, then one count a band (one member at 50%, one at 100%).
        ShadowLegacyCanvas chart = draw(R.id.barChart);
        List<String> drawn = new ArrayList<>();
        for (int i = 0; i < chart.getTextHistoryCount(); i++)
            drawn.add(chart.getDrawnTextEvent(i).text.toString());
        // Seven axis labels come first, then six counts, one for each span between them: the 50%
        // member falls in the span starting at 50 and the 100% member in the last.
        assertEquals(List.of("0", "50", "60", "70", "80", "90", "100", "0", "1", "0", "0", "0", "1"), drawn);

        // The menu of 7002 (no note, OMR and CloudAS) shows those.
        assertMenu(R.id.scoreMenuStatBtn, R.id.scoreMenuTestItemBtn, R.id.scoreMenuOMRBtn, R.id.scoreMenuCloudasBtn, R.id.scoreMenuRemedyBtn);

        // A rotation rebuilds the page without its score, which must not crash it.
        activity.recreate();
        // Idling runs the recreated page's lifecycle; the test passes if nothing throws.
        AppDriver.idle();
    }

    @Test
    public void testItemPageShowsEveryItemWithClozeImagesFromTheTestItemFolder() throws Exception {
        openStatistics(0);
        ListView items = (ListView) openFromMenu(R.id.scoreMenuTestItemBtn, ScoreDetailTestItemFragment.class).getView()
                .findViewById(R.id.scoreDetailTestItemListView);
        // Four items are expected for exam 7002.
        assertTrue("items listed", waitFor(() -> items.getCount() == 4));
        // Cloze images are stored per exam under TestItem/7002 and named by item index, so items 2
        // and 3 give 2.jpg and 3.jpg.
        File cloze2 = userFile("/TestItem/7002/2.jpg"), cloze3 = userFile("/TestItem/7002/3.jpg");
        // The downloads finish after the list shows, so the files are polled until both are
        // non-empty.
        assertTrue("cloze images downloaded", waitFor(() -> cloze2.length() > 0 && cloze3.length() > 0));
        assertArrayEquals(served("cloze1.jpg"), Files.readAllBytes(cloze2.toPath()));
        assertArrayEquals(served("cloze2.jpg"), Files.readAllBytes(cloze3.toPath()));

        int[] marks = {R.drawable.icon_correct, R.drawable.icon_correct, R.drawable.icon_incorrect, R.drawable.icon_incorrect};
        int[] types = {R.drawable.icon_mcqsingle, R.drawable.icon_cloze, R.drawable.icon_cloze, R.drawable.icon_mcqmulti};
        for (int i = 0; i < 4; i++) {
            View row = row(items, i);
            // Item numbers are one-based and shown as "Q.n. ".
            assertEquals("Q." + (i + 1) + ". ", text(row, R.id.scoreDetailTestItemItemNo));
            assertEquals("mark " + i, marks[i], resIdOf(row.findViewById(R.id.isScoreDetailTestItemCurrectImage).getBackground()));
            assertEquals("type " + i, types[i], resIdOf(row.findViewById(R.id.scoreDetailTestItemQType).getBackground()));
            ImageView image = (ImageView) row.findViewById(R.id.testItemOMRView);
            // Only the two cloze rows, items 2 and 3, show an image; the others hide its view
            // entirely.
            assertEquals("image " + i, i == 1 || i == 2 ? View.VISIBLE : View.GONE, image.getVisibility());
        }
        View last = row(items, 3);
        // Item 4 scored 0 of 20; one of two students answered it right, so 50.0.
        assertEquals(List.of("0", "20", "Which are equations?", "1", "2", "50.0"),
                texts(last, R.id.scoreDetailTestItemMyQScore, R.id.scoreDetailTestItemQScore, R.id.scoreDetailTestItemSubject,
                        R.id.scoreDetailTestItemTrueCountValue, R.id.scoreDetailTestItemAnswerCountValue, R.id.scoreDetailTestItemTrueRateValue));
        // Options after the hidden index row, the right ones in the correct-answer colour.
        ViewGroup options = (ViewGroup) last.findViewById(R.id.scoreDetailTestItemOptionAppendArea);
        // Five children: the hidden index row plus four options.
        assertEquals(5, options.getChildCount());
        int right = activity.getResources().getColor(R.color.scoreDetailTestItemCorrectAnsColor);
        TextView second = (TextView) ((ViewGroup) options.getChildAt(2)).getChildAt(1);
        assertEquals("(2) x = 4", second.getText().toString());
        // Option (2) is a right answer, so it takes the correct-answer colour, while option (1)
        // does not.
        assertEquals(right, second.getCurrentTextColor());
        assertFalse(right == ((TextView) ((ViewGroup) options.getChildAt(1)).getChildAt(1)).getCurrentTextColor());
        // The 80x24 image, decoded at half size.
        Bitmap cloze = ((BitmapDrawable) ((ImageView) row(items, 2).findViewById(R.id.testItemOMRView)).getDrawable()).getBitmap();
        // The 80x24 cloze image comes out at 40x12, half its size in each dimension.
        assertEquals(List.of(40, 12), List.of(cloze.getWidth(), cloze.getHeight()));
    }

    /**
     * The ids of each wrong row's two tag buttons, key point and got it; assertTags alternates
     * between them.
     */
    private static final int MAJOR = R.id.wrongTestItemMajorTag, KNOW = R.id.wrongTestItemKnowTag;

    @Test
    public void errorRemedyListsWrongItemsAndKeepsToggledTags() {
        openStatistics(0);
        // Only the wrongly answered items 3 and 4 are listed.
        ListView wrong = openRemedy();
        // 7002: items 3 (key point set) and 4 (got it set) were answered wrong.
        assertEquals("Q.3 ", text(row(wrong, 0), R.id.wrongTestItemItemNo));
        assertEquals("Q.4 ", text(row(wrong, 1), R.id.wrongTestItemItemNo));
        // Order is row 0 key point, row 0 got it, row 1 key point, row 1 got it; the highlight
        // variant marks a tag that is set.
        assertTags(wrong, R.drawable.item_keypoint_highlight_01, R.drawable.item_gotit_01, R.drawable.item_keypoint_01, R.drawable.item_gotit_highlight_01);

        // Key point on, then got it off for item 4: each is put to the server, then cached.
        View row4 = wrong.getChildAt(1);
        row4.findViewById(MAJOR).performClick();
        // The button shows the change at once, before the server and cache catch up.
        assertEquals(R.drawable.item_keypoint_highlight_01, resIdOf(row4.findViewById(MAJOR).getBackground()));
        // The cache is updated only after the server accepts the change, so it is polled.
        assertTrue("key point cached", waitFor(() -> cachedItem(7002, 4).getMajorTag() == 1));
        row4.findViewById(KNOW).performClick();
        assertTrue("got it cached", waitFor(() -> cachedItem(7002, 4).getKnowTag() == 0));
        // A new page loads the items from the server again: it kept both changes.
        wrong = openRemedy();
        // Item 4 now has key point on and got it off, the reverse of before.
        assertTags(wrong, R.drawable.item_keypoint_highlight_01, R.drawable.item_gotit_01, R.drawable.item_keypoint_highlight_01, R.drawable.item_gotit_01);
    }

    /** Under native graphics, as the start runs: the sheet is decoded from its file for real. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void omrPageDownloadsAndShowsTheExamsOwnSheet() throws Exception {
        // Opens exam 7002's statistics, from which the OMR menu button is reached.
        openStatistics(0);
        // An earlier sheet of exam 70021 lies in the folder; it must not stand for 7002's.
        File other = userFile("/OMR/70021.png");
        // Written with thumb.png's bytes, the 64x36 image, so a wrong pick shows as a different
        // aspect.
        Files.write(other.toPath(), served("thumb.png"));
        ImageView sheet = (ImageView) openFromMenu(R.id.scoreMenuOMRBtn, ScoreDetailOMRViewerFragment.class).getView()
                .findViewById(R.id.scoreDetailImageView);
        File own = userFile("/OMR/7002.png");
        // The sheet is downloaded, then decoded, so the drawable is polled.
        assertTrue("sheet shown", waitFor(() -> sheet.getDrawable() != null));
        // The served 60x80 sheet (dark corner) scaled to the view's width, not the 64x36 one.
        Bitmap shownBitmap = ((BitmapDrawable) sheet.getDrawable()).getBitmap();
        // The height-to-width ratio stays 80/60, about 1.33, within 0.02 after scaling, which
        // rules out the 64x36 file.
        assertEquals(80.0 / 60, (double) shownBitmap.getHeight() / shownBitmap.getWidth(), 0.02);
        assertEquals(0xFF1E1E1E, shownBitmap.getPixel(0, 0));
        // The saved file holds exactly the served omr.png bytes.
        assertArrayEquals(served("omr.png"), Files.readAllBytes(own.toPath()));

        // 7001 has no sheet on the server: the page says the file could not be had.
        Score noSheet = activity.getScoreDetailFromCacheDB(301, 7001);
        activity.showScoreRecordDetailOMR(noSheet);
        assertTrue("failure hint", waitFor(() -> activity.getString(R.string.download_file_failure).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(shown(activity) instanceof ScoreDetailOMRViewerFragment);
        // The failed download leaves the page showing no image.
        assertEquals(null, ((ImageView) view(R.id.scoreDetailImageView)).getDrawable());
        // No partial file is left behind after the failure.
        assertFalse(userFile("/OMR/7001.png").exists());

        // A rotation rebuilds the page without its score, which must not crash it.
        activity.recreate();
        // Idling runs the recreated page's lifecycle; the test passes if nothing throws.
        AppDriver.idle();
    }

    @Test
    public void notePagesOpenTheDownloadedPdfInTheViewerWhoseButtonsLeadBack() throws Exception {
        // HiTeach note of 7001; the viewer's home button goes home.
        openStatistics(1);
        // 7001's HiTeach note is downloaded to Notes as 7001_hiteach.pdf.
        MuPDFActivity viewer = openPdf(R.id.scoreMenuHiteachNoteBtn, "/Notes/7001_hiteach.pdf", "note.pdf", "Fractions HiTeach quiz");
        // 7001 offers a HiTeach note but neither OMR nor CloudAS.
        assertMenu(R.id.scoreMenuStatBtn, R.id.scoreMenuTestItemBtn, R.id.scoreMenuHiteachNoteBtn, R.id.scoreMenuRemedyBtn);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.scoreMenuHiteachNoteBtn).getVisibility());
        // The viewer carries its own score menu, showing only the buttons that apply to this exam.
        assertEquals(View.GONE, viewer.findViewById(R.id.scoreMenuCloudasBtn).getVisibility());
        pressInViewer(viewer, R.id.toHomeBtn);
        // The home button's result makes MainActivity return to the home page.
        assertTrue(waitFor(() -> shown(activity) instanceof HomeFragment));

        // CloudAS report of 7002; the viewer's test-item button opens that page of 7002.
        openStatistics(0);
        // The CloudAS report is saved under Reports by exam number.
        viewer = openPdf(R.id.scoreMenuCloudasBtn, "/Reports/7002.pdf", "report.pdf", "Algebra online correction");
        pressInViewer(viewer, R.id.scoreMenuTestItemBtn);
        assertTrue(waitFor(() -> shown(activity) instanceof ScoreDetailTestItemFragment));
        // The test-item page keeps 7002's name as its title.
        assertEquals("Algebra online correction", ((TextView) activity.findViewById(R.id.pageTitleText)).getText().toString());

        // Other note of 7003 (course 302); the viewer's back button leaves the note page too.
        activity.findViewById(R.id.toHomeBtn).performClick();
        // The next pass starts from the home page, as the score home is reached through its tile.
        assertTrue(waitFor(() -> shown(activity) instanceof HomeFragment));
        ListView list = openScoreHome();
        ((Spinner) view(R.id.courseSpinnerList)).setSelection(1);
        // Course 302's row 1 is exam 7003.
        assertTrue(waitFor(() -> list.getCount() == 2 && text(row(list, 1), R.id.exItemNameText).equals("Reading online quiz")));
        list.performItemClick(row(list, 1), 1, 1);
        assertTrue(waitFor(() -> shown(activity) instanceof ScoreDetailStatGraphicFragment));
        // Online-quiz notes are saved with the suffix "_other".
        viewer = openPdf(R.id.scoreMenuOnlineQuizNoteBtn, "/Notes/7003_other.pdf", "note.pdf", "Reading online quiz");
        pressInViewer(viewer, R.id.backBtn);
        // Back from the viewer returns to the statistics page, not to a note page.
        assertTrue(waitFor(() -> shown(activity) instanceof ScoreDetailStatGraphicFragment));
    }

    // ---- steps ----

    private ListView openScoreHome() {
        // Taps the home tile, so the activity must be showing home.
        activity.findViewById(R.id.assessment_recordsLay).performClick();
        assertTrue("score home", waitFor(() -> shown(activity) instanceof ScoreRecordHomeFragment));
        ListView list = (ListView) view(R.id.score_record_home_listView);
        // Only checks that some summaries are listed; callers wait for the specific rows they
        // need.
        assertTrue("summaries listed", waitFor(() -> list.getAdapter() != null && list.getCount() > 0));
        return list;
    }

    /** Opens the statistics page of row {@code position} of course 301 (0: 7002, 1: 7001). */
    private void openStatistics(int position) {
        ListView list = openScoreHome();
        // Row 0 is 7002 and row 1 is 7001 because course 301 lists the newest first.
        list.performItemClick(row(list, position), position, position);
        assertTrue("statistics page", waitFor(() -> shown(activity) instanceof ScoreDetailStatGraphicFragment));
    }

    private Fragment openFromMenu(int button, Class<? extends Fragment> page) {
        // The title is read before the tap so the page opened can be checked to keep it.
        String examTitle = ((TextView) activity.findViewById(R.id.pageTitleText)).getText().toString();
        shown(activity).getView().findViewById(button).performClick();
        // The view must exist as well, because callers look up widgets in it right after.
        assertTrue(page.getSimpleName(), waitFor(() -> page.isInstance(shown(activity)) && shown(activity).getView() != null));
        assertTitle(examTitle);
        return shown(activity);
    }

    private ListView openRemedy() {
        ListView wrong = (ListView) openFromMenu(R.id.scoreMenuRemedyBtn, ScoreDetailErrorRemedyFragment.class).getView()
                .findViewById(R.id.scoreDetailWrongAnswerListView);
        // The child count is awaited as well as the count, because assertTags and the toggles read
        // laid-out children.
        assertTrue("wrong items listed", waitFor(() -> wrong.getCount() == 2 && wrong.getChildCount() == 2));
        return wrong;
    }

    /** Opens a note page from the menu; the file comes down, then the viewer is started on it. */
    private MuPDFActivity openPdf(int button, String path, String servedName, String title) throws Exception {
        File file = userFile(path);
        // The file must be absent first, so the later byte check proves it was downloaded.
        assertFalse(file.exists());
        openFromMenu(button, ScoreDetailPDFViewerFragment.class);
        // The viewer is started for a result, so the for-result queue is the one watched.
        assertTrue("viewer started", waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
        // Taking the intent removes it from the queue, so the next openPdf sees only its own
        // start.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertArrayEquals(servedName, served(servedName), Files.readAllBytes(file.toPath()));
        assertEquals(file.getPath(), started.getData().getPath());
        // The viewer is built from the exact started intent, the same way the system would launch
        // it.
        MuPDFActivity viewer = Robolectric.buildActivity(MuPDFActivity.class, started).setup().get();
        assertEquals(title, viewer.getDocumentName());
        return viewer;
    }

    /** Presses a viewer button and hands its result to MainActivity, as Android would. */
    private void pressInViewer(MuPDFActivity viewer, int button) {
        viewer.findViewById(button).performClick();
        // Every viewer button tested here finishes the viewer with a result.
        assertTrue(viewer.isFinishing());
        // The viewer's own intent, result code and result data are passed back to MainActivity.
        shadowOf(activity).receiveResult(viewer.getIntent(), shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        // Idling lets MainActivity act on the result before the caller checks the page.
        AppDriver.idle();
    }

    // ---- reading the screen ----

    /** The page title shows in the top bar, not the logo. */
    private void assertTitle(String title) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pageTitleText).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.logoView).getVisibility());
        // Detail pages keep the exam's name here.
        assertEquals(title, ((TextView) activity.findViewById(R.id.pageTitleText)).getText().toString());
    }

    /**
     * Every one of the eight menu buttons is checked: those listed must be visible and the rest
     * gone.
     */
    private void assertMenu(int... visible) {
        int[] all = {R.id.scoreMenuStatBtn, R.id.scoreMenuTestItemBtn, R.id.scoreMenuHiteachNoteBtn, R.id.scoreMenuOnlineQuizNoteBtn,
                R.id.scoreMenuOMRBtn, R.id.scoreMenuFilmBtn, R.id.scoreMenuCloudasBtn, R.id.scoreMenuRemedyBtn};
        View menu = view(R.id.scoreMenuArea);
        for (int id : all) {
            boolean expected = false;
            for (int v : visible) expected |= v == id;
            // The failure message names the button's resource entry.
            assertEquals(activity.getResources().getResourceEntryName(id), expected ? View.VISIBLE : View.GONE,
                    menu.findViewById(id).getVisibility());
        }
    }

    private void assertTags(ListView wrong, int... backgrounds) {
        // Entry i belongs to row i/2; even entries are key point and odd ones got it. Four
        // backgrounds therefore cover exactly two rows.
        for (int i = 0; i < 4; i++)
            assertEquals("tag " + i, backgrounds[i], resIdOf(wrong.getChildAt(i / 2).findViewById(i % 2 == 0 ? MAJOR : KNOW).getBackground()));
    }

    private TestItemInfo cachedItem(int exNo, int itemIndex) {
        // Reads straight from student1's cache database, bypassing the screen.
        for (TestItemInfo item : new TestItemInfoDAO(
                CacheDBHelper.getDatabase(activity, "aclassOneCache_student1.db", false), false)
                .getTestItemInfoList(exNo, 92502))
            if (item.getItemIndex() == itemIndex) return item;
        // Throws when the item is not cached.
        throw new AssertionError("item " + itemIndex + " not cached");
    }

    private ShadowLegacyCanvas draw(int container) {
        ViewGroup group = (ViewGroup) view(container);
        // The chart is the container's last child.
        View graphic = group.getChildAt(group.getChildCount() - 1);
        // Drawing onto a 300x200 bitmap makes the chart's onDraw run. Under legacy graphics the
        // canvas shadow then records each arc and text call.
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        graphic.draw(canvas);
        // The shadow holds the recorded draw history that the callers read.
        return Shadow.extract(canvas);
    }

    private View view(int id) {
        return shown(activity).getView().findViewById(id);
    }

    private static View row(ListView list, int position) {
        // A null convertView builds a fresh row, so the result is never one of the list's
        // on-screen children.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View parent, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) texts.add(text(parent, id));
        return texts;
    }

    private static List<String> courseNames(Spinner spinner) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++)
            texts.add(((Course) spinner.getItemAtPosition(i)).getCourseName());
        return texts;
    }

    private static int resIdOf(Drawable drawable) {
        // The null check gives a clear failure before the shadow lookup.
        assertNotNull(drawable);
        // Legacy graphics keep, in each drawable's shadow, the resource id it was created from.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static File userFile(String path) {
        // Downloaded files live under student1's folder on external storage, so paths here are
        // relative to it.
        return new File(Environment.getExternalStorageDirectory(), "AclassOne/user/student1" + path);
    }

    private static byte[] served(String name) throws Exception {
        // Reads the bytes that the server serves for a file name.
        return Files.readAllBytes(new File("stubs/ies-server/files", name).toPath());
    }
}
