/*
 * Checks four rules behind the score record pages against Robolectric's Android runtime.
 * Score.calculateScoreRateGroup is checked on a built score, and TestItemInfoDAO on a small exam
 * cache that cachedItems loads fresh for each test that uses it. IESFileLoader downloads from the
 * IESStandIn server, which the class rule starts once for all tests and whose port the loader test
 * reads. Loader results arrive as Messages on a main-looper Handler, so that test polls until the
 * expected number of answers has been collected.
 */
package com.velnedor.aclassOne.scoreRecord;

import static com.velnedor.aclassOne.AppDriver.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velnedor.iesClient.dataSynchronizer.IESFileLoader;
import com.velnedor.iesClient.dbCache.CacheDBHelper;
import com.velnedor.iesClient.dbCache.TestItemInfoDAO;
import com.velnedor.iesClient.metadata.Score;
import com.velnedor.iesClient.metadata.ScoreGroup;
import com.velnedor.iesClient.metadata.TestItemInfo;
import com.velnedor.iesInterface.IESHTTPClient;
import com.velnedor.testsupport.IESStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules under the score record pages that ScoreRecordJobsTest does not reach: the score-rate
 * bands of the histogram at their edges, the wrong-item filter and the tag update of the cache,
 * and the file names and answers of the loader for the types no score page asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreRecordRulesTest {
    @ClassRule
    public static final IESStandIn server = new IESStandIn();

    @Test
    public void scoreRateGroupsCountMembersByShareOfTheTotal() {
        Score score = new Score();
        score.setTotalScore(60);
        List<ScoreGroup> groups = new ArrayList<>();
        // score -> rate: 0, 49.8, 50, 60, 75, 89.8, 90, 100 and 101.7 (counted nowhere)
        double[] scores = {0, 29.9, 30, 36, 45, 53.9, 54, 60, 61};
        for (int i = 0; i < scores.length; i++) {
            ScoreGroup group = new ScoreGroup();
            group.setScore(scores[i]);
            group.setMemberCount(i + 1);
            groups.add(group);
        }
        score.setScoreGroupList(groups);

        // With a total of 60 the rate is score / 60 * 100, and member counts run 1 to 9. Scores 0
        // and 29.9 (rates 0 and 49.8) share the first band (1+2). Rates 50, 60, 75 and 89.8 each
        // start or fill the next band, so lower edges are inclusive. 90 and 100 share the last
        // band (7+8), and 61 (rate 101.7) adds its 9 nowhere.
        assertArrayEquals(new int[] {1 + 2, 3, 4, 5, 6, 7 + 8}, score.calculateScoreRateGroup());
        // A page opened again on the same score counts afresh.
        assertArrayEquals(new int[] {1 + 2, 3, 4, 5, 6, 7 + 8}, score.calculateScoreRateGroup());
    }

    @Test
    public void wrongItemsAreTheExamsItemsAnsweredOtherwiseOrNotAtAll() {
        TestItemInfoDAO dao = cachedItems();
        // Item 2 answered "1" against "2" and item 3 answered "" both come back in index order.
        // Item 1 matches the answer, and exam 8002's wrong item is not in exam 8001's list.
        assertEquals(List.of(2, 3), indexes(dao.getTestItemInfoList(8001, 92503)));
    }

    @Test
    public void tagUpdateSetsOneColumnOfOneCachedItem() {
        TestItemInfoDAO dao = cachedItems();
        assertTrue(dao.updateTag(8001, 2, 81302, 1));
        // Returns false when no cached row matches the exam and item index.
        assertFalse("no such item", dao.updateTag(8001, 9, 81301, 1));

        List<TestItemInfo> items = dao.getTestItemInfoList(8001, 92502);
        // After updateTag with 81302 only item 2's know tag reads 1; its major tag and every other
        // item stay 0.
        for (TestItemInfo item : items)
            assertEquals("item " + item.getItemIndex(), List.of(0, item.getItemIndex() == 2 ? 1 : 0),
                    List.of(item.getMajorTag(), item.getKnowTag()));
        // Exam 8002 also has an item 1, so this shows the update was limited to exam 8001.
        assertEquals(0, dao.getTestItemInfoList(8002, 92502).get(0).getKnowTag());
    }

    @Test
    public void loaderSavesANoteUnderTheHiTeachNameAndRefusesUnknownTypes() throws Exception {
        IESHTTPClient client = new IESHTTPClient();
        client.setConnectionConfig("http://", IESStandIn.HOST, server.getPort());
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "score");
        // mkdirs returns false if the folder already exists, so this also asserts the app's files
        // directory starts without it.
        assertTrue(folder.mkdirs());
        String path = folder.getPath() + "/";
        List<Message> answers = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message because Android recycles the original once
                // handleMessage returns.
                answers.add(Message.obtain(msg));
            }
        };
        IESFileLoader loader = new IESFileLoader(client, handler, false);
        loader.setFileStoragePath(path, path, path, path);

        // A plain note is asked for as type note and saved as the HiTeach note the page opens.
        loader.loadDocumentFile(1001, 7001, "note", 92701);
        assertTrue(waitFor(() -> answers.size() == 1));
        // The request's 92701 comes back as arg2 and its type string as obj.
        assertEquals(List.of(85512, 51001, 92701, "note"), List.of(answers.get(0).what, answers.get(0).arg1, answers.get(0).arg2, answers.get(0).obj));
        assertArrayEquals(Files.readAllBytes(new File("stubs/ies-server/files/note.pdf").toPath()),
                Files.readAllBytes(new File(path + "7001_hiteach.pdf").toPath()));

        // A type without a file name is not asked for.
        loader.loadDocumentFile(1001, 7001, "video", 92702);
        assertTrue(waitFor(() -> answers.size() == 2));
        assertEquals(83603, answers.get(1).arg1);
        // Only the note's file is in the folder, so the refused type wrote nothing.
        assertEquals(List.of("7001_hiteach.pdf"), List.of(folder.list()));
    }

    /** Exam 8001: item 1 right, 2 wrong, 3 unanswered; exam 8002: item 1 wrong. */
    private static TestItemInfoDAO cachedItems() {
        SQLiteDatabase db = CacheDBHelper.getDatabase(RuntimeEnvironment.getApplication(), "rules.db", false);
        TestItemInfoDAO dao = new TestItemInfoDAO(db, false);
        // Every item's correct answer is "2", so only myAnswer decides right, wrong or unanswered.
        List<TestItemInfo> items = List.of(item(8001, 1, "2"), item(8001, 2, "1"), item(8001, 3, ""), item(8002, 1, "1"));
        // Each call inserts the same rows into rules.db.
        assertTrue(dao.loadBulkData(items));
        return dao;
    }

    private static TestItemInfo item(int exNo, int itemIndex, String myAnswer) {
        TestItemInfo item = new TestItemInfo();
        item.setExNo(exNo);
        item.setItemIndex(itemIndex);
        item.setQType("0");
        item.setAnswer("2");
        item.setMyAnswer(myAnswer);
        item.setOptionList(new ArrayList<>());
        return item;
    }

    private static List<Integer> indexes(List<TestItemInfo> items) {
        List<Integer> indexes = new ArrayList<>();
        for (TestItemInfo item : items) indexes.add(item.getItemIndex());
        return indexes;
    }
}
