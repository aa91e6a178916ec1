/*
 * Renders two wrong-item rows through ScoreDetailWrongTestItemListAdapter, feeding the first row
 * back as the convertView for the second, and checks the row's difficulty bar after the reuse. The
 * bar must hold a single child, and only the fifth of its five markers may be visible: the marker
 * for item 2, whose true rate is 10.
 */
package com.velnedor.aclassOne.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velnedor.aclassOne.R;
import com.velnedor.aclassOne.scoreRecord.ScoreDetailWrongTestItemListAdapter;
import com.velnedor.iesClient.metadata.TestItemInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * HardScore's difficulty bar in the rows of the error remedy list, which the list recycles.
 */
@RunWith(RobolectricTestRunner.class)
public class HardScoreRowTest {
    /**
     * Builds a minimal item: the given index and true rate, question type "0", and an empty option
     * list so the row has no options to lay out.
     */
    private static TestItemInfo item(int index, double trueRate) {
        TestItemInfo item = new TestItemInfo();
        item.setItemIndex(index);
        item.setQType("0");
        item.setTrueRate(trueRate);
        item.setOptionList(new ArrayList<>());
        return item;
    }

    @Test
    public void aRecycledRowShowsOneBarWithItsOwnItemsMarker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScoreDetailWrongTestItemListAdapter adapter = new ScoreDetailWrongTestItemListAdapter(activity,
                R.layout.score_errorremedy_list_item, List.of(item(1, 90), item(2, 10)), false);
        ListView list = new ListView(activity);

        View row = adapter.getView(0, null, list);
        // assertSame confirms that the adapter bound item 2 into the recycled view rather than
        // inflating a new one, which is the case being tested.
        assertSame(row, adapter.getView(1, row, list));
        ViewGroup bar = row.findViewById(R.id.wrongTestItemHardRatioLayout);
        // One child means the bar from item 1 was replaced on rebind, not added to.
        assertEquals(1, bar.getChildCount());
        // Item 2: 90% wrong is the fifth marker.
        int[] markers = {R.id.scoreDetailStatFalseRatioValue1, R.id.scoreDetailStatFalseRatioValue2, R.id.scoreDetailStatFalseRatioValue3,
                R.id.scoreDetailStatFalseRatioValue4, R.id.scoreDetailStatFalseRatioValue5};
        for (int i = 0; i < markers.length; i++)
            assertEquals("marker " + (i + 1), i == 4 ? View.VISIBLE : View.INVISIBLE, bar.findViewById(markers[i]).getVisibility());
    }
}
