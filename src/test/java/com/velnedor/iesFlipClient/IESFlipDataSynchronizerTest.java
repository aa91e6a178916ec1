/*
 * Starts the app against the IES server held by the class rule, logs in as student1, and builds an
 * IESFlipDataSynchronizer on the app's HTTP client with a main-looper handler that records each
 * reply and runs onAnswer while handling it. Loads are asynchronous: a test calls a load method,
 * waits for the reply code with answer, then calls the matching parse method and reads results
 * through getMessageID and the list getters. Outline detail results are written through the two
 * DAOs into a cache database and read back with raw SQL; forum changes are checked by reading the
 * server's forum state over HTTP.
 */
package com.velnedor.iesFlipClient;

import static com.velnedor.aclassOne.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velnedor.aclassOne.AppDriver;
import com.velnedor.aclassOne.MainActivity;
import com.velnedor.iesClient.dbCache.CacheDBHelper;
import com.velnedor.iesClient.interfaceDef.IESClientInterface;
import com.velnedor.iesFlipClient.dataSynchronizer.IESFlipDataSynchronizer;
import com.velnedor.iesFlipClient.dbCache.LearnResourceDAO;
import com.velnedor.iesFlipClient.dbCache.LearnTargetDAO;
import com.velnedor.iesFlipClient.metadata.LearnResource;
import com.velnedor.iesFlipClient.metadata.LearnTarget;
import com.velnedor.iesInterface.interfaceDef.IESInterface;
import com.velnedor.testsupport.IESStandIn;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Against the IES stand-in: IESFlipDataSynchronizer loads and parses an outline's detail,
 * which the learn resource and target DAOs store; and it adds and updates forum subjects.
 */
@RunWith(RobolectricTestRunner.class)
public class IESFlipDataSynchronizerTest {
    @ClassRule
    public static final IESStandIn server = new IESStandIn();

    private final List<Message> answers = new ArrayList<>();
    /** Run on each answer while it is handled, as the program's handler parses there. */
    private Consumer<Message> onAnswer = msg -> {};
    private Handler handler;
    private MainActivity activity;

    /** A synchronizer on the logged-in client of the program, answering to this test. */
    private IESFlipDataSynchronizer synchronizer() {
        // Each call starts a new activity and logs in; the assert fails the test if the login
        // fails.
        activity = AppDriver.start(IESStandIn.HOST, server.getPort());
        assertTrue(AppDriver.login(activity, "student1", "pass1"));
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is stored because the looper recycles msg, while onAnswer sees msg itself
                // as it is being handled.
                answers.add(Message.obtain(msg));
                onAnswer.accept(msg);
            }
        };
        return new IESFlipDataSynchronizer(activity.getIESHttpClient(), handler, false);
    }

    /** Waits for the answer with the code; its result (arg1). */
    private int answer(int what) {
        // Fails the test if waitFor gives up; when several replies share the code, the first
        // recorded one is used.
        assertTrue(waitFor(() -> answers.stream().anyMatch(m -> m.what == what)));
        return answers.stream().filter(m -> m.what == what).findFirst().get().arg1;
    }

    private static String column(SQLiteDatabase db, String sql) {
        try (Cursor cursor = db.rawQuery(sql, null)) {
            // Returns the first row's first column as a string, so count(*) comes back as "5".
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void outlineDetailIsParsedAndItsResourcesAndTargetsStored() {
        IESFlipDataSynchronizer flip = synchronizer();
        flip.loadOutlineDetail(301, 1);
        // The load's reply must arrive before parseOutlineDetail reads the response it fetched.
        assertEquals(IESInterface.IES_RESULT_SUCCESS, answer(85602));
        flip.parseOutlineDetail(301);
        assertEquals(IESInterface.IES_GET_DATA_SUCCESS, flip.getMessageID());

        List<LearnResource> resources = flip.getLearnResourceList();
        assertEquals(5, resources.size());
        LearnResource video = resources.get(0);
        assertEquals("Adding fractions (video)", video.getName());
        assertEquals(1, video.getOutlineId());
        assertEquals("T", video.getMyIsComplete());
        assertEquals("2026-09-12 20:00:00", video.getMyCompleteDTDate());
        assertEquals(501, video.getCmsInfoRid());
        // The video URL is built from the server's host and port plus the resource id 501.
        assertEquals("http://" + IESStandIn.HOST + ":" + server.getPort() + "/cms/aclass_one/api_movie/play_video?rid=501",
                video.getCMSInfo().getVideoURL());
        // Resource 15 has no info: nothing of resource 14's ("Fraction slides").
        assertEquals("", resources.get(4).getCMSInfo().getRname());

        List<LearnTarget> targets = flip.getLearnTargetList();
        assertEquals(3, targets.size());
        assertEquals(7002, targets.get(0).getExNo());
        assertEquals("Algebra online correction", targets.get(0).getExercise().getExName());
        LearnTarget worksheet = targets.get(1);
        assertEquals("worksheet_meiling.pdf", worksheet.getFileUploadName());
        assertEquals("2026-09-14 21:00:00", worksheet.getFileUploadTimeDate());
        assertEquals("Well done.", worksheet.getCommentReply());
        // The worksheet has no exam summary: not the quiz's exam 7002.
        assertEquals(0, worksheet.getExNo());

        // The two loadBulkData calls write both lists, and the cms_info row for resource 501 is
        // written along with the resources.
        SQLiteDatabase db = CacheDBHelper.getDatabase(activity, "flipDetail.db", false);
        assertTrue(LearnResourceDAO.loadBulkData(resources, db, false));
        assertTrue(LearnTargetDAO.loadBulkData(targets, db, false));
        assertEquals("fraction", column(db, "select keyword from learn_resource where id = 11"));
        assertEquals("Adding fractions", column(db, "select rname from cms_info where rid = 501"));
        assertEquals("Well done.", column(db, "select comment_reply from learn_target where id = 22"));
        assertEquals("7002", column(db, "select ex_no from learn_target where id = 21"));

        // Stored again, the rows are updated in place.
        video.setKeyword("fractions");
        worksheet.setCommentReply("Well done again.");
        assertTrue(LearnResourceDAO.loadBulkData(resources, db, false));
        assertTrue(LearnTargetDAO.loadBulkData(targets, db, false));
        // The counts stay at 5 and 3, so the second store updated rows rather than adding new
        // ones.
        assertEquals("5", column(db, "select count(*) from learn_resource"));
        assertEquals("3", column(db, "select count(*) from learn_target"));
        assertEquals("fractions", column(db, "select keyword from learn_resource where id = 11"));
        assertEquals("Well done again.", column(db, "select comment_reply from learn_target where id = 22"));
    }

    @Test
    public void listAndDetailLoadedTogetherAreEachParsedFromTheirOwnResponse() throws Exception {
        IESFlipDataSynchronizer flip = synchronizer();
        List<Integer> parsed = new ArrayList<>();
        // Each reply is parsed while it is handled, by the parse that matches its code, and the
        // message id after each parse is recorded in order.
        onAnswer = msg -> {
            if (msg.what == IESClientInterface.MSG_GET_OUTLINE_LIST_FINISH) flip.parseOutlineList(301);
            if (msg.what == IESClientInterface.MSG_GET_OUTLINE_DETAIL_FINISH) flip.parseOutlineDetail(301);
            parsed.add(flip.getMessageID());
        };
        flip.loadOutlineList(301);
        flip.loadOutlineDetail(301, 1);
        // Both answers are in before the first is handled.
        long deadline = System.currentTimeMillis() + 10000;
        // Waits until both replies sit queued on the handler, so the list reply is still unparsed
        // when the detail reply arrives; draining the looper once then handles both in order.
        while (!(handler.hasMessages(IESClientInterface.MSG_GET_OUTLINE_LIST_FINISH)
                && handler.hasMessages(IESClientInterface.MSG_GET_OUTLINE_DETAIL_FINISH)) && System.currentTimeMillis() < deadline)
            Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
        // Both parses succeed, and the resources still come from the detail reply.
        assertEquals(Arrays.asList(IESInterface.IES_GET_DATA_SUCCESS, IESInterface.IES_GET_DATA_SUCCESS), parsed);
        assertEquals(5, flip.getLearnResourceList().size());
    }

    @Test
    public void forumSubjectIsAddedThenUpdated() throws Exception {
        IESFlipDataSynchronizer flip = synchronizer();
        flip.addOutlineForumSubject(301, 1, "Is 3/6 a half too?");
        assertEquals(IESInterface.IES_RESULT_SUCCESS, answer(85611));
        // Reads what the server stored rather than trusting the reply code alone.
        JSONObject mine = mySubject();
        assertEquals("Is 3/6 a half too?", mine.getString("content"));
        assertEquals(1, mine.getInt("outline_id"));

        // The subject id from the server's state picks the subject to update.
        flip.updateOutlineForumSubject(301, 1, mine.getInt("subject_id"), "Yes: 3/6 is 1/2");
        assertEquals(IESInterface.IES_RESULT_SUCCESS, answer(85612));
        assertEquals("Yes: 3/6 is 1/2", mySubject().getString("content"));

        // Cleared so answer waits for this update's reply rather than finding the earlier 85612.
        answers.clear();
        flip.updateOutlineForumSubject(301, 1, mine.getInt("subject_id"), "Yes & 2/4 = 1/2 too");
        assertEquals(IESInterface.IES_RESULT_SUCCESS, answer(85612));
        // The & and = in the text must reach the server intact.
        assertEquals("Yes & 2/4 = 1/2 too", mySubject().getString("content"));
    }

    /** The one forum subject of member 1001 the stand-in keeps. */
    private JSONObject mySubject() throws Exception {
        // Fetches the whole forum as a JSON array; the last entry for member 1001 is returned, or
        // null if there is none.
        try (InputStream in = new URL("http://" + IESStandIn.HOST + ":" + server.getPort() + "/_state/forum").openStream()) {
            JSONArray forum = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONObject mine = null;
            for (int i = 0; i < forum.length(); i++)
                if (forum.getJSONObject(i).getInt("member_id") == 1001) mine = forum.getJSONObject(i);
            return mine;
        }
    }
}
