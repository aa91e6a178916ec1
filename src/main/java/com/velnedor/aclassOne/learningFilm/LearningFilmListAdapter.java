/*
 * Adapts a list of course resources to grid cells, filling each cell's thumbnail, name, creation
 * date and view count. getView reuses a recycled cell when one is passed in. For each bind it
 * creates a new GetAPictureFromInternet, which loads the thumbnail from the resource's URL into
 * the cell's image view. The row views, the current item and the URL are kept in fields, so each
 * bind overwrites them and they only mean something during the current getView call. The list is
 * held by reference, not copied.
 */
package com.velnedor.aclassOne.learningFilm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnedor.aclassOne.R;
import com.velnedor.aclassOne.adapter.GetAPictureFromInternet;
import com.velnedor.iesClient.metadata.CourseResource;

import java.util.List;

public class LearningFilmListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CourseResource> filmItemList; // 影片內容物
	private CourseResource filmItem; // 呼叫回傳來的影片內容物
	private Context context;
	
	private ImageView filmThumbnail; // 影片縮圖
	private TextView filmNameText; // 影片名稱字串
	private TextView filmCreateDateText; // 影片建立日期字串	
	private TextView filmViewCountText; // 影片瀏覽次數字串
	private String filmThumbnailUrl;  // 影片縮圖網址
	private GetAPictureFromInternet getAPictureFromInternet; // 從網路取得縮圖的物件
	
	/**
	 * Learning film list adapter constructor
	 * 
	 * @param context The context of current activity
	 * @param filmItemList The list of film items
	 */
	public LearningFilmListAdapter(Context context, List<CourseResource> filmItemList){
		inflater = LayoutInflater.from(context);
		this.filmItemList = filmItemList;
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = null;

		if (convertView == null){ 
			// Inflating with a null parent drops the layout parameters of the item layout's root
			// element.
			itemView = inflater.inflate(R.layout.learning_film_item, null);
		}
		else{
			itemView = convertView;
		}

		// If the position is at or beyond the list size, the cell is returned unfilled, so a
		// recycled cell keeps whatever it showed before.
		if(position < filmItemList.size()){
			filmItem = filmItemList.get(position);
			
			filmThumbnail = (ImageView)itemView.findViewById(R.id.filmThumbnail);
			filmThumbnailUrl = filmItem.getThumbnail();
			getAPictureFromInternet = new GetAPictureFromInternet(context, 
					                                              filmThumbnailUrl,
					                                              filmThumbnail,
					                                              R.id.filmThumbnail);
			getAPictureFromInternet.showImage();
			
			filmNameText = (TextView)itemView.findViewById(R.id.filmNameText); 
			filmNameText.setText(filmItem.getRname());
			
			filmCreateDateText = (TextView)itemView.findViewById(R.id.filmCreateDateText); 
			filmCreateDateText.setText(filmItem.getCreateDTDate());
			
			filmViewCountText = (TextView)itemView.findViewById(R.id.filmViewCountText); 
			// Converted to a String because setText(int) would treat the number as a string
			// resource id.
			filmViewCountText.setText(Integer.toString(filmItem.getViewCount()));		
		}

		return itemView;
	}
	
	@Override
    public int getCount() { 
		return filmItemList.size(); 
	}
	
    @Override 
    public Object getItem(int position) { 
    	return filmItemList.get(position); 
    }
    
    @Override 
    public long getItemId(int position) { 
    	// The position serves as the id, so ids are not stable if the list changes.
    	return position; 
    }
}
