/*
 * List adapter for the notification history. It keeps the list passed to its constructor, so count
 * and items follow that list's current contents. Each row is inflated from remind_item once, its
 * views are kept in a ViewHolder stored as the row's tag, and recycled rows reuse them. For every
 * row the icon and text are cleared, NotifyFragmentTextForm fills them from the Notify, and only
 * the date part of its send time is shown.
 */
package com.velnedor.aclassOne.notify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnedor.aclassOne.R;
import com.velnedor.iesClient.metadata.Notify;
import com.velnedor.iesInterface.interfaceDef.IESInterface;
import com.velnedor.utils.DateUtils;

import java.util.List;

public class NotifyFragmentItemAdapter extends BaseAdapter implements IESInterface, NotifyFragmentItemAdapterInterface{
	private List<Notify> data;
	private LayoutInflater mInflater;
	private Context context;
    
	/**
	 * Holds the caller's list itself, so any change made to it is seen on the next getCount or
	 * getView.
	 */
	public NotifyFragmentItemAdapter(Context context, List<Notify> historyNotifyList) {
		this.data = historyNotifyList;
		this.context = context;        
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}
	
	@Override
    public Object getItem(int position) {
        Notify title = data.get(position);
        return title;
    }
    
	@Override
    public long getItemId(int position) {
        // Row position doubles as the item ID, so IDs are not stable if the list order changes.
        return position;
    }
    
    /**
     * Keeps the three row views so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        ImageView remind_item_image = null;
        TextView remind_item_values = null;
        TextView remind_time = null;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {  
    
        Notify entity = data.get(position);
               
        ViewHolder viewHolder;
        
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.remind_item, null);                    
            viewHolder = new ViewHolder();
            
            viewHolder.remind_item_image = (ImageView) convertView.findViewById(R.id.remind_item_image);
            viewHolder.remind_item_values = (TextView) convertView.findViewById(R.id.remind_item_values);
            viewHolder.remind_time = (TextView) convertView.findViewById(R.id.remind_time);
                    
        } 
        else {
        	// Recycled rows always carry a holder, because each call below sets the tag before the
        	// row is returned.
        	viewHolder = (ViewHolder) convertView.getTag();
        }
        
        
        // Cleared first so a recycled row does not keep the previous notification's icon or text
        // if the text form does not set them.
        viewHolder.remind_item_image.setImageDrawable(null);
        viewHolder.remind_item_values.setText("");

        NotifyFragmentTextForm notifyFragmentTextForm = new NotifyFragmentTextForm(this.context, entity, viewHolder);
        notifyFragmentTextForm.showText();
        // Show date only
        viewHolder.remind_time.setText(DateUtils.getIESTimeStampDatePart(entity.getSendDTDate()));        

        convertView.setTag(viewHolder);
        
        return convertView;
    }
    
}
