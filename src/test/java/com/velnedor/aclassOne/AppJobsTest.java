/*
 * Runs MainActivity end to end against the IESStandIn server held as a class rule, checking login,
 * the home tiles, the notify list, settings, per-student caches and the online quiz clock. Each
 * test starts its own activity through AppDriver.start, which saves the server settings and closes
 * the cached databases first. Results that come back from the data layer later are awaited with
 * waitFor, which keeps polling the main looper. Effects that follow a click straight away only
 * need one idle() call to run the work posted on the main looper.
 */
package com.velnedor.aclassOne;

import static com.velnedor.aclassOne.AppDriver.idle;
import static com.velnedor.aclassOne.AppDriver.shown;
import static com.velnedor.aclassOne.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.bvideoviewsample1.VideoViewPlayingActivity;
import com.velnedor.aclassOne.eNote.ENoteHomeFragment;
import com.velnedor.aclassOne.flippedClass.FlippedClassHomeFragment;
import com.velnedor.aclassOne.home.HomeFragment;
import com.velnedor.aclassOne.learningFilm.LearningFilmHomeFragment;
import com.velnedor.aclassOne.login.LoginFragment;
import com.velnedor.aclassOne.onlineQuiz.OnlineQuizHomeFragment;
import com.velnedor.aclassOne.scoreRecord.ScoreDetailStatGraphicFragment;
import com.velnedor.aclassOne.scoreRecord.ScoreRecordHomeFragment;
import com.velnedor.aclassOne.setting.PreferencesFragment;
import com.velnedor.aclassOne.setting.SettingFragment;
import com.velnedor.iesClient.metadata.Course;
import com.velnedor.iesClient.metadata.Notify;
import com.velnedor.iesClient.metadata.Semester;
import com.velnedor.testsupport.IESStandIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Run from MainActivity against the IES stand-in: login, home tiles, the
 * notify list, settings and the online quiz clock.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    /**
     * The stand-in's data plus an upcoming semester (2027/0, not current, no courses) that the
     * cache lists before the current one.
     */
    @ClassRule
    public static final IESStandIn server = new IESStandIn(IESStandIn.dataWithEntries("semesters",
            "{\"academic_year\": 2027, \"sorder\": 0, \"is_current\": \"F\"}"));

    /**
     * Starts a fresh activity on the rule's port and logs in as student1. The calling test fails
     * here if the home screen does not appear within AppDriver's timeout.
     */
    private MainActivity loggedIn() {
        MainActivity activity = AppDriver.start(IESStandIn.HOST, server.getPort());
        assertTrue("home after login", AppDriver.login(activity, "student1", "pass1"));
        return activity;
    }

    /** Waits a second, lets the page's one-second tick run and answers the clock's seconds. */
    private static int tickAfterASecond(TextView clock) throws InterruptedException {
        // Both clocks move: the thread sleeps just over a second of real time, then the paused
        // main looper is advanced by one second so that a tick posted one second ahead runs.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The clock text must have three colon-separated numbers, otherwise parsing throws and the
        // test fails; for example "00:01:05" gives 0*3600 + 1*60 + 5 = 65.
        String[] hms = clock.getText().toString().split(":");
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    /**
     * Keeps the order of the given list, so assertEquals on the result also checks the order in
     * which the courses are cached.
     */
    private static List<String> courseNames(List<Course> courses) {
        List<String> names = new ArrayList<>();
        for (Course course : courses) names.add(course.getCourseName());
        return names;
    }

    /**
     * Exercises the login chain: user info, semesters and courses are fetched, cached and read
     * back through the activity's getters.
     */
    @Test
    public void loginSyncsUserSemestersAndCoursesThenShowsHome() {
        MainActivity activity = loggedIn();

        // What the cache gives back after the login chain.
        assertEquals("Mei-Ling Chen", activity.getUserInfo().getRealName());
        assertEquals("Mei-Ling Chen", ((TextView) activity.findViewById(R.id.userName)).getText().toString());
        List<Semester> semesters = activity.getSemesterList();
        // Three entries, including the upcoming semester added by the class rule.
        assertEquals(3, semesters.size());
        assertEquals(List.of("Mathematics 7A", "English 7A", "Physics Club"), courseNames(activity.getCourseList()));
        // The saved year is that of the semester marked current, not that of the upcoming semester
        // listed first.
        assertEquals(2026, PreferencesFragment.getCurrentYear(activity));
        // After login the top bar is shown; on the login screen it is GONE, as MainActivityTest
        // checks.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.barLay).getVisibility());
        // API version 1.0 (the default) dims the flipped class label on the home screen.
        assertEquals(0.6f, shown(activity).getView().findViewById(R.id.flip_classroomText).getAlpha(), 0.001f);
    }

    @Test
    public void loginErrorsAreShownOnTheLoginScreen() {
        // No login here: the login screen stays shown, so its view and error text are captured
        // once and reused for every case.
        MainActivity activity = AppDriver.start(IESStandIn.HOST, server.getPort());
        View login = shown(activity).getView();
        EditText host = login.findViewById(R.id.hostAddressEdit);
        TextView error = login.findViewById(R.id.errorMessageText);
        String empty = activity.getString(com.velnedor.commonNetworkSystemResource.R.string.server_ip_empty);
        String badAddress = activity.getString(com.velnedor.commonNetworkSystemResource.R.string.url_format_error);
        String blank = activity.getString(com.velnedor.commonNetworkSystemResource.R.string.password_blank);

        // The first three cases are refused before any request is sent, so the message can be read
        // right after the click without waiting.
        host.setText("");
        assertEquals(empty, loginError(activity, error, "student1", "pass1"));
        host.setText("localhost");
        assertEquals(badAddress, loginError(activity, error, "student1", "pass1"));
        host.setText(IESStandIn.HOST);
        assertEquals(blank, loginError(activity, error, "", "pass1"));

        // The server refuses the password.
        String wrongPassword = activity.getString(com.velnedor.commonNetworkSystemResource.R.string.password_error);
        // A wrong password is only refused by the server, so the message arrives later; the value
        // returned right after the click is ignored and waitFor polls instead.
        loginError(activity, error, "student1", "wrong");
        assertTrue(waitFor(() -> wrongPassword.equals(error.getText().toString())));
        assertTrue(shown(activity) instanceof LoginFragment);
    }

    /** Clears the message, presses login and answers the message shown right away. */
    private static String loginError(MainActivity activity, TextView error, String loginID, String password) {
        // Clearing first means a message left by the previous case cannot make the next comparison
        // pass.
        error.setText("");
        AppDriver.typeLogin(activity, loginID, password);
        return error.getText().toString();
    }

    @Test
    public void homeTilesOpenTheirScreens() {
        // Set before login so the home screen is built under API version 1.2.
        PreferencesFragment.setAPIVersion(RuntimeEnvironment.getApplication(), "1.2");
        MainActivity activity = loggedIn();
        View home = shown(activity).getView();
        // Under API version 1.2 the flipped class label is bright; the learning resource one stays dim.
        assertEquals(1f, home.findViewById(R.id.flip_classroomText).getAlpha(), 0.001f);
        // The learning film label is bright under this version as well.
        assertEquals(1f, home.findViewById(R.id.learning_filmText).getAlpha(), 0.001f);
        assertEquals(0.6f, home.findViewById(R.id.learning_resourcesText).getAlpha(), 0.001f);

        // Parallel arrays: tiles[i] must open screens[i], so both must keep the same length and
        // order.
        int[] tiles = {R.id.learning_filmLay, R.id.electronic_notesLay, R.id.assessment_recordsLay,
                R.id.flip_classroomLay, R.id.assessment_quizLay};
        Class<?>[] screens = {LearningFilmHomeFragment.class, ENoteHomeFragment.class, ScoreRecordHomeFragment.class,
                FlippedClassHomeFragment.class, OnlineQuizHomeFragment.class};
        for (int i = 0; i < tiles.length; i++) {
            // The home view is looked up again on each pass instead of reusing home, since going
            // back may recreate it.
            shown(activity).getView().findViewById(tiles[i]).performClick();
            idle();
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(shown(activity)));
            // The back button belongs to the activity's top bar, not to the fragment's view.
            activity.findViewById(R.id.backBtn).performClick();
            idle();
            assertTrue(shown(activity) instanceof HomeFragment);
        }
    }

    @Test
    public void notifyListOpensScoreDetailAndVideoPlayer() {
        MainActivity activity = loggedIn();
        activity.findViewById(R.id.toNotifyBtn).performClick();
        idle();
        ListView list = shown(activity).getView().findViewById(R.id.remindList2);
        // student1's notices on the stand-in: 16 past or now (history), 1 future.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 16));

        // Rows are found by notice type rather than by fixed index, so the test does not depend on
        // the order of the history list; getView with a null convertView builds a fresh row for
        // each check.
        int hiteach = position(activity, "hiteach"), movie = position(activity, "movie");
        View movieRow = list.getAdapter().getView(movie, null, list);
        // getCreatedFromResId tells which drawable resource the row's icon was loaded from.
        assertEquals(R.drawable.icon_dynamic_movie,
                shadowOf(((ImageView) movieRow.findViewById(R.id.remind_item_image)).getDrawable()).getCreatedFromResId());
        assertEquals("【Mathematics 7A】" + activity.getString(R.string.notifyPresentStringMovie) + "【Adding fractions】",
                ((TextView) movieRow.findViewById(R.id.remind_item_values)).getText().toString());
        View hiteachRow = list.getAdapter().getView(hiteach, null, list);
        assertEquals(R.drawable.icon_dynamic_hiteach,
                shadowOf(((ImageView) hiteachRow.findViewById(R.id.remind_item_image)).getDrawable()).getCreatedFromResId());

        // The hiteach notice's score is not cached yet: it is loaded first, then its page shows.
        assertNull(activity.getScoreDetailFromCacheDB(301, 7001));
        // The score is fetched before the page changes, so the fragment switch is awaited rather
        // than expected after a single idle.
        list.performItemClick(hiteachRow, hiteach, hiteach);
        assertTrue(waitFor(() -> shown(activity) instanceof ScoreDetailStatGraphicFragment));
        assertEquals("Fractions HiTeach quiz", ((TextView) activity.findViewById(R.id.pageTitleText)).getText().toString());

        // Back at the list, the same notice now opens straight from the cache.
        activity.findViewById(R.id.backBtn).performClick();
        idle();
        ListView again = shown(activity).getView().findViewById(R.id.remindList2);
        // A null view is enough for this click; the notice is picked by its position.
        again.performItemClick(null, hiteach, hiteach);
        // A single idle is enough this time because the score is read from the cache without a
        // request.
        idle();
        assertTrue(shown(activity) instanceof ScoreDetailStatGraphicFragment);

        // A movie notice plays the resource's stream in the video player.
        activity.findViewById(R.id.backBtn).performClick();
        idle();
        again = shown(activity).getView().findViewById(R.id.remindList2);
        again.performItemClick(null, movie, movie);
        // Robolectric records the started intent instead of launching the player, so its target
        // and data can be checked.
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewPlayingActivity.class.getName(), player.getComponent().getClassName());
        // The stream URL is built from the saved protocol, host and port, with rid naming the
        // movie resource.
        assertEquals("http://" + IESStandIn.HOST + ":" + server.getPort() + "/cms/aclass_one/api_movie/play_video?rid=501",
                player.getDataString());
    }

    /**
     * Returns the first index of the type in getHistoryNotifyList, which the tests use as the list
     * position. The AssertionError fails the test and names the missing type.
     */
    private static int position(MainActivity activity, String notifyType) {
        List<Notify> history = activity.getHistoryNotifyList();
        for (int i = 0; i < history.size(); i++)
            if (history.get(i).getNotifyType().equals(notifyType)) return i;
        throw new AssertionError("no " + notifyType + " notice");
    }

    @Test
    public void settingsShowServerAndUserChangeSemesterAndLogout() {
        MainActivity activity = loggedIn();
        activity.findViewById(R.id.toSettingBtn).performClick();
        idle();
        assertTrue(shown(activity) instanceof SettingFragment);
        View setting = shown(activity).getView();
        // The address shown joins the saved protocol, host and port.
        assertEquals("http://" + IESStandIn.HOST + ":" + server.getPort(),
                ((TextView) setting.findViewById(R.id.settingAreaServerAddressText)).getText().toString());
        assertEquals("student1", ((TextView) setting.findViewById(R.id.userLoginIDText)).getText().toString());
        assertEquals("Mei-Ling Chen", ((TextView) setting.findViewById(R.id.userNameText)).getText().toString());
        assertEquals("meiling.chen@students.example.edu", ((TextView) setting.findViewById(R.id.userEMailText)).getText().toString());

        // The current semester (2026) is preselected, not the upcoming one listed first.
        Spinner semesters = setting.findViewById(R.id.settingAreaSemesterList);
        assertEquals(2026, ((Semester) semesters.getSelectedItem()).getAcademicYear());

        // Index 2 is the third semester in the list, an earlier year than the current one.
        semesters.setSelection(2);
        idle();
        assertEquals(2025, ((Semester) semesters.getSelectedItem()).getAcademicYear());
        // Applying the semester reloads data from the server; the success toast marks the end, so
        // it is awaited before the courses and the saved year are checked.
        setting.findViewById(R.id.changeCurrentSemesterBtn).performClick();
        String updated = activity.getString(com.velnedor.commonNetworkSystemResource.R.string.update_success);
        assertTrue(waitFor(() -> updated.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(List.of("History 6B"), courseNames(activity.getCourseList()));
        assertEquals(2025, PreferencesFragment.getCurrentYear(activity));

        // Logout first asks for confirmation; the settings screen stays until the positive button
        // is pressed.
        setting.findViewById(R.id.logout).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.confirm_to_logout), shadowOf(dialog).getTitle().toString());
        assertTrue(shown(activity) instanceof SettingFragment);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> shown(activity) instanceof LoginFragment));
    }

    /** Student 1 then student 2 on one device: each sees only their own courses, notices and scores. */
    @Test
    public void eachStudentSeesOnlyTheirOwnCache() {
        MainActivity activity = loggedIn();
        // Fetches student1's score for exam 7001 into student1's cache, so it can later be
        // compared across users.
        double scoreOfStudent1 = loadScore(activity, 7001);
        activity.logout();
        idle();

        assertTrue(AppDriver.login(activity, "student2", "pass2"));
        assertEquals(List.of("Mathematics 7A", "English 7A"), courseNames(activity.getCourseList()));
        // Not cached for student 2 yet: it is fetched, and it is student 2's own score.
        assertNull(activity.getScoreDetailFromCacheDB(301, 7001));
        assertTrue(loadScore(activity, 7001) != scoreOfStudent1);
        // Loaded directly because this test never opens the notify screen.
        activity.loadNotifyList();
        assertTrue(waitFor(() -> !activity.getHistoryNotifyList().isEmpty()));
        for (Notify notify : activity.getHistoryNotifyList())
            assertTrue("notice " + notify.getNotifyID(), notify.getNotifyID() != 11 && notify.getCourseNo() != 303);
        activity.logout();
        idle();

        assertTrue(AppDriver.login(activity, "student1", "pass1"));
        assertEquals(List.of("Mathematics 7A", "English 7A", "Physics Club"), courseNames(activity.getCourseList()));
        // Student1's score is still in student1's cache after student2's session and is read back
        // without another fetch.
        assertEquals(scoreOfStudent1, activity.getScoreDetailFromCacheDB(301, 7001).getMyScore(), 0.001);
    }

    /**
     * Requests the score, waits until it appears in the cache under course 301, and returns it.
     */
    private static double loadScore(MainActivity activity, int exNo) {
        activity.loadSingleScore(exNo);
        assertTrue(waitFor(() -> activity.getScoreDetailFromCacheDB(301, exNo) != null));
        return activity.getScoreDetailFromCacheDB(301, exNo).getMyScore();
    }

    @Test
    public void onlineQuizClockRuns() throws InterruptedException {
        MainActivity activity = loggedIn();
        shown(activity).getView().findViewById(R.id.assessment_quizLay).performClick();
        idle();
        TextView clock = shown(activity).getView().findViewById(R.id.online_quiz_home_remainTime);
        // The clock shows the time elapsed since the page opened, ticking once a second.
        int first = tickAfterASecond(clock);
        // After at least one second has passed, the clock must show at least one second.
        assertTrue(first >= 1);
        assertTrue(tickAfterASecond(clock) > first);
        // Leaving the screen stops the tick; coming back starts it again.
        AppDriver.controller.pause().resume();
        int resumed = tickAfterASecond(clock);
        assertTrue(tickAfterASecond(clock) > resumed);
    }
}
