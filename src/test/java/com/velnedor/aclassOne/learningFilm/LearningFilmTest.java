/*
 * Logs in, opens the learning films home and checks the film grid for the first course: each
 * cell's text, thumbnails decoded from bitmaps fetched by URL, and the player intent a tap starts.
 * The second test opens the film view page for a film and checks that the top bar hides while it
 * shows and returns when the page is closed. It then checks the same return through the device
 * back key, which must not finish the activity.
 */
package com.velnedor.aclassOne.learningFilm;

import static com.velnedor.aclassOne.AppDriver.idle;
import static com.velnedor.aclassOne.AppDriver.shown;
import static com.velnedor.aclassOne.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.bvideoviewsample1.VideoViewPlayingActivity;
import com.velnedor.aclassOne.AppDriver;
import com.velnedor.aclassOne.MainActivity;
import com.velnedor.aclassOne.R;
import com.velnedor.testsupport.IESStandIn;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From MainActivity against the IES stand-in: the films grid of the course in the
 * spinner with thumbnails fetched from their URLs, a tapped film played from its stream URL, and
 * the film view page.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningFilmTest {
    /**
     * One server for both tests; each test starts its own activity against its port.
     */
    @ClassRule
    public static final IESStandIn server = new IESStandIn();

    /** Logs in, opens the learning films and waits for the first course's (301) two films. */
    private GridView filmsOfFirstCourse(MainActivity activity) {
        // Shared by both tests: a login, then a wait until course 301's two films are laid out,
        // since the grid fills asynchronously.
        assertTrue(AppDriver.login(activity, "student1", "pass1"));
        activity.showLearningFilmHome();
        assertTrue(waitFor(() -> shown(activity) instanceof LearningFilmHomeFragment));
        GridView grid = shown(activity).getView().findViewById(R.id.filmSummaryGrid);
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 2));
        return grid;
    }

    /**
     * Reads a TextView's text inside a cell or page by id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void filmsShowWithThumbnailsAndATappedFilmPlaysItsStream() {
        MainActivity activity = AppDriver.start(IESStandIn.HOST, server.getPort());
        GridView grid = filmsOfFirstCourse(activity);

        View first = grid.getChildAt(0);
        // Newest first.
        assertEquals("One-step equations", text(first, R.id.filmNameText));
        // The creation date is shown as it is formatted, down to the second.
        assertEquals("2026-11-03 10:00:00", text(first, R.id.filmCreateDateText));
        assertEquals("6", text(first, R.id.filmViewCountText));
        assertEquals("Adding fractions", text(grid.getChildAt(1), R.id.filmNameText));
        // Each thumbnail arrives from its URL on the stand-in (thumb.png).
        for (int i = 0; i < 2; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.filmThumbnail);
            // Thumbnails arrive after the text, so each cell waits for a BitmapDrawable that
            // really holds a bitmap.
            assertTrue("thumbnail " + i, waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap() != null));
        }

        // Tapping the second cell, "Adding fractions", starts the player.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewPlayingActivity.class.getName(), player.getComponent().getClassName());
        // The stream URL is built on the app's server host and port with the film's rid as a query
        // parameter.
        assertEquals("http://" + IESStandIn.HOST + ":" + server.getPort() + "/cms/aclass_one/api_movie/play_video?rid=501",
                player.getDataString());
    }

    @Test
    public void filmViewShowsTheNameWithoutTopBarAndClosesBack() {
        MainActivity activity = AppDriver.start(IESStandIn.HOST, server.getPort());
        filmsOfFirstCourse(activity);

        // Item 1 of the course resource list is the film in the grid's second cell, "Adding
        // fractions".
        activity.showLearningFilmView(activity.getCourseResourceList().get(1));
        idle();
        assertTrue(shown(activity) instanceof LearningFilmViewFragment);
        assertEquals("Adding fractions", text(shown(activity).getView(), R.id.filmViewNameText));
        // The film view hides the top bar (barLay) while it is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.barLay).getVisibility());

        shown(activity).getView().findViewById(R.id.closeLearningFilmViewBtn).performClick();
        idle();
        // The close button returns to the films home and restores the bar.
        assertTrue(shown(activity) instanceof LearningFilmHomeFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.barLay).getVisibility());
        // The films page comes back with its course's films.
        GridView grid = shown(activity).getView().findViewById(R.id.filmSummaryGrid);
        // The films home reloads its grid on return, so the count of two is polled.
        assertTrue(waitFor(() -> grid.getChildCount() == 2));

        // The device back key goes back a page too, and the app stays.
        activity.showLearningFilmView(activity.getCourseResourceList().get(1));
        idle();
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof LearningFilmHomeFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.barLay).getVisibility());
        // The back key is handled as a page step, so the activity does not finish.
        assertFalse(activity.isFinishing());
    }
}
