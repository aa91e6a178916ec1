/*
 * Adapter over a list of strings for a grid of flipped_class_home_item cells. getCount and getItem
 * read dataList. getView inflates or recycles a cell holding one image and stores the requested
 * position in a field that getPosition returns. mLastPosition is held only for callers of its
 * getter and setter.
 */
package com.velnedor.aclassOne.flippedClass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velnedor.aclassOne.R;

import java.util.List;

public class FlippedClassHomeFragmentGridViewAdapter
        extends BaseAdapter
{
    private LayoutInflater mInflater = null;
    private Context context = null;
    /**
     * Taken as given in the constructor and never copied, so the caller's later changes to the
     * list change getCount.
     */
    private List<String> dataList = null;
    private int mLastPosition ;
    public int getPosition()
    {
        return position;
    }

    /**
     * The position of the most recent getView call; the grid asks for cells in scroll order, so
     * this is the last cell drawn, not a selected one.
     */
    private int position ;

    // cusname reference to flipped_class_home_item.xml
    static class ViewHolder
    {
        ImageView flippedClassItem1 = null;  // flippedClassItem1
    }

    public FlippedClassHomeFragmentGridViewAdapter(Context context,List<String> dataList)
    {
        super();

        this.context = context;
        this.dataList = dataList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public int getmLastPosition() {
        return mLastPosition;
    }

    public void setmLastPosition(int mLastPosition) {
        this.mLastPosition = mLastPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        viewHolder = null;

        // Overwritten on every call, so getPosition reports whichever cell was built last.
        this.position = position;
        //讲道理这就是一个存放data的list
        String item = dataList.get(position);

        if(convertView == null)
        {
            convertView = mInflater.inflate(R.layout.flipped_class_home_item, null);

            viewHolder = new ViewHolder();

            viewHolder.flippedClassItem1              = (ImageView)convertView.findViewById(R.id.flippedClassItem1);

        }
        else
        {
            // A recycled cell carries the holder stored in its tag by an earlier call.
            viewHolder = (ViewHolder)convertView.getTag();
        }
        convertView.getVerticalScrollbarPosition();
        convertView.setTag(viewHolder);

        return convertView;
    }

}
