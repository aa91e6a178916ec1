/*
 * Drives MainActivity to the flipped class home, then reads the outline list back as text rows of
 * name, target count, resource count and completion. The main test taps each icon of the home's
 * icon bar in turn. For each icon it checks what fills the shared panel, the intents it starts,
 * the download requests recorded by the shadow DownloadManager and the file browser dialog. It
 * then opens the outline page from a row and returns. The server is built with one extra outline
 * for course 201, which the second test reaches by switching to semester 2025/1.
 */
package com.velnedor.aclassOne.flippedClass;

import static com.velnedor.aclassOne.AppDriver.idle;
import static com.velnedor.aclassOne.AppDriver.shown;
import static com.velnedor.aclassOne.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velnedor.aclassOne.AppDriver;
import com.velnedor.aclassOne.MainActivity;
import com.velnedor.aclassOne.R;
import com.velnedor.aclassOne.flippedClassInterface.FlippedClassHomeFragmentItemViewUploadInterface;
import com.velnedor.iesFlipClient.metadata.Outline;
import com.velnedor.testsupport.IESStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * From MainActivity against the IES stand-in: the flipped class page loads the current
 * course's outline list and its panels work; then the outline page shows.
 */
@RunWith(RobolectricTestRunner.class)
public class FlippedClassTest {
    /** The stand-in's data plus an outline of course 201, the course of semester 2025/1. */
    @ClassRule
    public static final IESStandIn server = new IESStandIn(IESStandIn.dataWithEntries("outlines",
            "{\"id\": 5, \"course_no\": 201, \"name\": \"Dynasties\", \"outline_level\": 1, \"outline_order\": 1, \"resources\": [], \"targets\": []}"));

    /** The outline rows a list shows: name, counts and completion. */
    private static List<String> rows(ListView list) {
        // Each row is built fresh with a null convertView, so the text comes from the adapter's
        // data and not from whatever views happen to be on screen.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Joining the four fields with " | " gives strings that compare directly with the
            // expected lists.
            rows.add(((TextView) row.findViewById(R.id.flippedClassCharitemTitle)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.flippedClassCharitemQuestionCountText)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.flippedClassCharitemQuestionCurrentlyCountText)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.flippedClassCharitemQuestionCompletionText)).getText());
        }
        return rows;
    }

    private static List<String> names(List<Outline> outlines) {
        List<String> names = new ArrayList<>();
        for (Outline outline : outlines) names.add(outline.getName());
        return names;
    }

    /**
     * Requests accumulate on this shadow across the whole test, so the request counts checked
     * later are running totals.
     */
    private static ShadowDownloadManager downloads(MainActivity activity) {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void homeLoadsTheCourseOutlinesItsPanelsWorkAndTheOutlinePageShows() throws Exception {
        MainActivity activity = AppDriver.start(IESStandIn.HOST, server.getPort());
        assertTrue(AppDriver.login(activity, "student1", "pass1"));
        activity.showFlippedClassHome();
        assertTrue(waitFor(() -> shown(activity) instanceof FlippedClassHomeFragment));
        // Course 301, the current course: its outlines by level, then order.
        assertTrue(waitFor(() -> activity.getOutlineList().size() == 3));
        assertEquals(List.of("Unit 1 Fractions", "Unit 2 Equations", "1.1 Equivalent fractions"), names(activity.getOutlineList()));
        // The first outline's course number ties the list to course 301, the course current after
        // login.
        assertEquals(301, activity.getOutlineList().get(0).getCourseNo());
        ListView outlines = shown(activity).getView().findViewById(R.id.flippedClassListView);
        // Kept so that the outline page, and the home page after going back, can be checked
        // against the same rows.
        List<String> course301 = List.of("Unit 1 Fractions | Targets: 3 | Resources: 5 | Completed: 50%",
                "Unit 2 Equations | Targets: 0 | Resources: 0 | Completed: 0%",
                "1.1 Equivalent fractions | Targets: 1 | Resources: 1 | Completed: 50%");
        assertEquals(course301, rows(outlines));

        View page = shown(activity).getView();
        ViewGroup panel = page.findViewById(R.id.flippedClassItemView);
        // The first child of the flipper is the row of icons, kept to check at the end that
        // repeated taps never add a second set.
        ViewGroup iconRow = (ViewGroup) ((ViewGroup) page.findViewById(R.id.viewFlipper)).getChildAt(0);

        page.findViewById(R.id.flippedClassHomeItemLayImage1).performClick();   // download
        assertNotNull(panel.findViewById(R.id.flippedClassHomeDownloadViewImage));

        page.findViewById(R.id.flippedClassHomeItemLayImage3).performClick();   // web
        // The web panel's screen opens its URL through an ACTION_VIEW intent rather than inside
        // the app.
        panel.findViewById(R.id.filppedClWebomeWebViewScreenLay).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.google.com.tw", web.getDataString());

        page.findViewById(R.id.flippedClassHomeItemLayImage5).performClick();   // quiz: its answer record opens the quiz data
        panel.findViewById(R.id.flippedClassHomeExamInformationGrayRightAnswerRecord).performClick();
        // Tapping the answer record swaps it out of the panel, so the record view is no longer
        // found and the panel's first child is now the quiz data.
        assertEquals(null, panel.findViewById(R.id.flippedClassHomeExamInformationGrayRightAnswerRecord));
        View quizData = panel.getChildAt(0);

        page.findViewById(R.id.flippedClassHomeItemLayImage6).performClick();   // video: its panel takes the place
        assertEquals(1, panel.getChildCount());
        // A different first child shows that the video panel replaced the quiz data instead of
        // stacking on it.
        assertTrue(quizData != panel.getChildAt(0));

        page.findViewById(R.id.flippedClassHomeItemLayImage7).performClick();   // slides: downloaded
        panel.findViewById(R.id.flippedClassHomePttImageButton).performClick();
        // The first request of the test; its destination is the card folder testcard3 under
        // DIRECTFILEPATH with the file name test.ppt.
        assertEquals(1, downloads(activity).getRequestCount());
        File slides = new File(FlippedClassHomeFragmentItemViewUploadInterface.DIRECTFILEPATH + "/testcard3", "test.ppt");
        assertEquals(Uri.fromFile(slides), shadowOf(downloads(activity).getRequest(0)).getDestination());

        page.findViewById(R.id.flippedClassHomeItemLayImage2).performClick();   // sheet: download, then upload a file
        panel.findViewById(R.id.flippedClassHomeDownloadSubmitButton).performClick();
        // The sheet's download is the second request overall, after the slides.
        assertEquals(2, downloads(activity).getRequestCount());
        assertEquals("http://school.example/ezfiles/1/1001/img/epaper/1000328/2-1.ppt",
                shadowOf(downloads(activity).getRequest(1)).getUri().toString());

        File answer = new File(FlippedClassHomeFragmentItemViewUploadInterface.DIRECTFILEPATH + "/testcard3", "answer.txt");
        // A one-byte file is written so that the file browser has an entry to pick.
        try (FileOutputStream out = new FileOutputStream(answer)) { out.write('x'); }
        panel.findViewById(R.id.flippedClassHomeUploadButton).performClick();
        Dialog browser = ShadowDialog.getLatestDialog();
        assertTrue(browser.isShowing());
        ListView files = browser.findViewById(R.id.fileBrowserDialogFileItemList);
        // The row stays -1 if answer.txt is not listed, which makes the click below fail.
        int row = -1;
        for (int i = 0; i < files.getAdapter().getCount(); i++)
            if (files.getAdapter().getItem(i).toString().equals("answer.txt")) row = i;
        files.performItemClick(null, row, row);
        // Idling lets the pick reach the panel and close the dialog.
        idle();
        assertEquals(answer.getAbsolutePath(), ((TextView) panel.findViewById(R.id.selectFilePath)).getText().toString());
        assertFalse(browser.isShowing());

        // However often the icons are tapped, the row holds one set of them.
        assertEquals(1, iconRow.getChildCount());

        // A row opens the outline page, which lists the outlines too, under the page's title.
        outlines.performItemClick(null, 0, 0);
        // Tapping a row replaces the home with the outline page.
        assertTrue(waitFor(() -> shown(activity) instanceof FlippedClassOutlineFragment));
        ListView outlinePage = shown(activity).getView().findViewById(R.id.flippedClassOutlineListView);
        // The outline page fills its list asynchronously, so the rows are polled until they equal
        // the home's.
        assertTrue(waitFor(() -> course301.equals(rows(outlinePage))));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pageTitleText).getVisibility());
        assertEquals(activity.getString(R.string.flip_classroom), ((TextView) activity.findViewById(R.id.pageTitleText)).getText().toString());
        activity.findViewById(R.id.backBtn).performClick();
        idle();
        assertTrue(shown(activity) instanceof FlippedClassHomeFragment);
        // After going back, the home page shows the same rows again.
        assertEquals(course301, rows(shown(activity).getView().findViewById(R.id.flippedClassListView)));
    }

    @Test
    public void anotherSemesterListsItsCourseOutlines() {
        MainActivity activity = AppDriver.start(IESStandIn.HOST, server.getPort());
        assertTrue(AppDriver.login(activity, "student1", "pass1"));
        // Switching the semester reloads the course list; course 201 then becomes current.
        activity.changeCurrentSemesterAndLoadCourseList(2025, 1);
        assertTrue(waitFor(() -> activity.getCurrentCourseNo() == 201));
        // The flipped class page is opened from its home tile here, after the course change has
        // settled.
        activity.findViewById(R.id.flip_classroomLay).performClick();
        idle();
        ListView outlines = shown(activity).getView().findViewById(R.id.flippedClassListView);
        // The extra outline has no resources or targets, so its row shows zero counts and 0%
        // completed.
        assertTrue(waitFor(() -> List.of("Dynasties | Targets: 0 | Resources: 0 | Completed: 0%").equals(rows(outlines))));
    }
}
