/*
 * Shows the flipped-class home page. It fills a list with outlines taken from the hosting activity
 * and puts a row of items into a ViewFlipper. The hosting activity must implement AClassOneClient,
 * because onActivityCreated casts getActivity() to it and the lifecycle methods call it for the
 * fragment trace, the page title and the home logo. onActivityCreated runs the init steps in a
 * fixed order: initializeView looks up the widgets that initializeListView and initializeItem then
 * use. updateOutlineList pushes the activity's current outlines into the adapter, and tapping any
 * row asks the activity to show the outline page.
 */
package com.velnedor.aclassOne.flippedClass;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import com.velnedor.aclassOne.R;
import com.velnedor.aclassOne.flippedClass.adapter.FlippedClassHomeItem;
import com.velnedor.aclassOne.flippedClassInterface.FlippedClassHomeFragmentInterface;
import com.velnedor.iesClient.interfaceDef.AClassOneClient;
import com.velnedor.iesClient.interfaceDef.AClassOneFragmentTraceInterface;
import com.velnedor.iesClient.metadata.Course;
import com.velnedor.utils.CommonLogger;

import java.util.HashMap;
import java.util.List;

public class FlippedClassHomeFragment
        extends Fragment
        implements AClassOneFragmentTraceInterface, FlippedClassHomeFragmentInterface
{
    private List<Course> courseList;
    /**
     * Set in onActivityCreated; onResume, onPause and updateOutlineList dereference it, so they
     * rely on that step having run first.
     */
    private AClassOneClient mainActivity
            = null;

    private ImageView flippedClassHomeLeftLayButton;
    private ImageView flippedClassHomeRightLayButton;
    private Spinner flippedClassTitle;

    private LinearLayout flippedClassItemView = null;
    private LinearLayout homeItemLay = null;
    private FlippedClassHomeItem flippedClassHomeItem;

    /**
     * Slot index 0 to 6 mapped to an item key, handed to FlippedClassHomeItem together with
     * homeItemLay and flippedClassItemView; the left button replaces it with a map whose seven
     * values are all "download".
     */
    private HashMap<Integer, String> iesData = null;
    private ViewFlipper viewFlipper;

    private ListView flippedClassListView = null;
    private FlippedClassHomeFragmentAdapter flippedClassOutlineFragmentAdapter = null;

    /**
     * When true, onResume, onPause and onDestroy log lifecycle messages; onCreate logs whatever
     * its value.
     */
    private boolean isDebugMode
            = false;

    public void setDebugMode(boolean debugMode)
    {
        isDebugMode = debugMode;
    }

    //
    // (1) override of the functions of the fragment itself.
    //
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        CommonLogger.log(this.getClass().getSimpleName(),
                "Flipped class home page is created!");
    }

    @Override
    // 内嵌flipped_class_home.xml，回傳view。
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; container only supplies layout parameters.
        View view = inflater.inflate(R.layout.flipped_class_home, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The later init steps call getView(), which is non-null here because onCreateView has
        // already returned the inflated layout.
        mainActivity = (AClassOneClient)getActivity();
        initializeView();
        initializeListView();
        initializeItem();
        initializeItemView();
        initializeQueryCriteriaArea();
        initializeSummaryGridView();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Records this page as the current one under a fixed key each time it comes to the front.
        mainActivity.setCurrentFragmentTrace("FLIPPED_CLASS_HOME_FRAGMENT");

        if (isDebugMode == true)
        {
            CommonLogger.log(this.getClass().getSimpleName(),
                    "Flipped class home page is resumed!");
        }

        mainActivity.showPageTitle(R.string.flip_classroom);
    }

    @Override
    public void onPause()
    {
        if (isDebugMode == true)
        {
            CommonLogger.log(this.getClass().getSimpleName(),
                    "Flipped class home page is paused!");
        }

        // Pairs with showPageTitle in onResume, so the header switches back to the logo whenever
        // the page leaves the front.
        mainActivity.showHomeLogo();

        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        if (isDebugMode == true)
        {
            CommonLogger.log(this.getClass().getSimpleName(),
                    "Flipped class home page is destroy!");
        }

        super.onDestroy();
    }

    // FlippedClassHomeFragmentInterface
    @Override
    public void updateOutlineList()
    {
        // setOutlineList only swaps the list reference; notifyDataSetChanged is what makes the
        // ListView re-read the count and redraw its rows.
        flippedClassOutlineFragmentAdapter.setOutlineList(mainActivity.getOutlineList());
        flippedClassOutlineFragmentAdapter.notifyDataSetChanged();
    }

    /**
     * 获取view来设置
     */
    private void initializeView()
    {
        viewFlipper = (ViewFlipper) getView().findViewById(R.id.viewFlipper);
        flippedClassListView = (ListView) getView().findViewById(R.id.flippedClassListView);
        flippedClassItemView = (LinearLayout) getView().findViewById(R.id.flippedClassItemView);
        flippedClassHomeLeftLayButton = (ImageView) getView().findViewById(R.id.flippedClassHomeLeftLayButton);
    }

    private void initializeListView()
    {
        // The adapter must exist before updateOutlineList is called below, since that method
        // dereferences it.
        flippedClassOutlineFragmentAdapter = new  FlippedClassHomeFragmentAdapter(getActivity());
        flippedClassListView.setAdapter(flippedClassOutlineFragmentAdapter);
        // The outlines loaded so far; coming back to the page, the list is there again.
        updateOutlineList();
        // The handler passes none of its arguments on, so every row opens the same outline call on
        // the activity.
        flippedClassListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mainActivity.showFlippedClassOutline();
            }
        });

    }

    /**
     * Suppresses lint's advice to use SparseArray for a map keyed by Integer.
     */
    @SuppressLint("UseSparseArrays")
    private void initializeItem()
    {
        iesData = new HashMap<Integer, String>();
        iesData.put(0,"download");
        iesData.put(1,"downup");
        iesData.put(2,"html");
        iesData.put(3,"teastud");
        iesData.put(4,"test");
        iesData.put(5,"video");
        iesData.put(6,"ppt");
        // A horizontal row that FlippedClassHomeItem fills, then added as the flipper's child.
        homeItemLay = new LinearLayout(getActivity());
        homeItemLay.setOrientation(LinearLayout.HORIZONTAL);
        flippedClassHomeItem = new FlippedClassHomeItem(getActivity(),homeItemLay,iesData,flippedClassItemView);
        flippedClassHomeItem.createFlippedClassHomeItem();
        viewFlipper.addView(homeItemLay);
        // Each tap rebuilds the map, row and FlippedClassHomeItem from scratch, so repeated taps
        // give the same result as a single one.
        flippedClassHomeLeftLayButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseSparseArrays")
            @Override
            public void onClick(View v) {
                flippedClassHomeLeftLayButton.setImageResource(R.drawable.item_back_selected);
                iesData = new HashMap<Integer, String>();
                iesData.put(0,"download");
                iesData.put(1,"download");
                iesData.put(2,"download");
                iesData.put(3,"download");
                iesData.put(4,"download");
                iesData.put(5,"download");
                iesData.put(6,"download");
                homeItemLay = new LinearLayout(getActivity());
                homeItemLay.setOrientation(LinearLayout.HORIZONTAL);
                flippedClassHomeItem = new FlippedClassHomeItem(getActivity(),homeItemLay,iesData,flippedClassItemView);
                flippedClassHomeItem.createFlippedClassHomeItem();
                // Clearing first keeps the new row as the flipper's only child; a ViewFlipper
                // shows one child at a time, so a second child added behind the old row would stay
                // hidden.
                viewFlipper.removeAllViews();
                viewFlipper.addView(homeItemLay);
            }
        });
    }

    private void initializeItemView()
    {

    }

    private void initializeQueryCriteriaArea()
    {

    }

    private void initializeSummaryGridView()
    {

    }
}
