/*
 * Binds a list of Notify records to list rows, one row per record, each showing an icon, a message
 * built from the record's type, and the record's send date. getCount and getItem read the list
 * given to the constructor. getView inflates a new row or reuses a recycled one, and keeps the
 * row's three child views in a ViewHolder stored as the row's tag. Each row's icon and text are
 * cleared first, then set by the branch whose type string matches. The date line is filled for
 * every row.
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

public class NotifyFragmentTodoAdapter extends BaseAdapter implements
		IESInterface, NotifyFragmentItemAdapterInterface
{
	/**
	 * Holds the three child views of one row, so a recycled row can be bound again without new
	 * findViewById lookups. It moves with the row through setTag and getTag.
	 */
	static class ViewHolder
	{
		ImageView remind_todo_item_image = null;
		TextView remind_todo_item_text = null;
		TextView remind_todo_time = null;
	}

	/**
	 * Kept by reference from the constructor, not copied. Count, items and rows all read this same
	 * list, so it must not be null.
	 */
	private List<Notify> data = null;
	private LayoutInflater mInflater;

	public NotifyFragmentTodoAdapter(Context context, List<Notify> notifyList)
	{
		super();
		this.data = notifyList;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount()
	{
		return data.size();
	}

	public Object getItem(int position)
	{
		Notify title = data.get(position);
		return title;
	}

	public long getItemId(int position)
	{
		// The row position is used as the id, so an id stays tied to a record only while the list
		// order is unchanged.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		Notify entity = data.get(position);

		// A new row is inflated only when the list view offers no recycled view. Otherwise the
		// cached holder is reused.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.remind_todo_item, null);
			viewHolder = new ViewHolder();

			viewHolder.remind_todo_item_image = (ImageView) convertView.findViewById(R.id.remind_todo_item_image);
			viewHolder.remind_todo_item_text = (TextView) convertView.findViewById(R.id.remind_todo_item_text);
			viewHolder.remind_todo_time = (TextView) convertView.findViewById(R.id.remind_todo_time);
		}
		else
		{
			// The cast expects every recycled row to come from this adapter, carrying the
			// ViewHolder set at the end of this method.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Clearing first matters because a recycled row still shows the last record's icon and
		// text. A record whose type matches none of the strings below ends up with a blank icon
		// and empty text instead of stale content.
		viewHolder.remind_todo_item_image.setImageDrawable(null);
		viewHolder.remind_todo_item_text.setText("");

		/***** 一般通知 *******/
		if (entity.getNotifyType().equals("generalnotify"))
		{
			// Each type check is a separate if that calls equals on getNotifyType(), so that value
			// must not be null. The type strings are all different, so at most one branch sets the
			// row.
			viewHolder.remind_todo_item_image.setImageResource(R.drawable.icon_dynamic_flippedclassroom);
			viewHolder.remind_todo_item_text.setText("【一般通知】  " + entity.getContent());
		}

		/*****  電子紙條 *******/
		if (entity.getNotifyType().equals("elec_paper"))
		{
			viewHolder.remind_todo_item_image.setImageResource(R.drawable.icon_dynamic_flippedclassroom);
			viewHolder.remind_todo_item_text.setText("【電子紙條】 " + entity.getContent());
		}

		/***** 加入課程 *******/
		if (entity.getNotifyType().equals("course_add"))
		{
			viewHolder.remind_todo_item_image.setImageResource(R.drawable.icon_dynamic_flippedclassroom);
			viewHolder.remind_todo_item_text.setText("加入課程【" + entity.getCourseName() + "】");
		}

		/***** 退出課程 *******/
		if (entity.getNotifyType().equals("course_del"))
		{
			viewHolder.remind_todo_item_image.setImageResource(R.drawable.icon_dynamic_flippedclassroom);
			viewHolder.remind_todo_item_text.setText("退出課程【" + entity.getCourseName() + "】");
		}

		/********教材*/
		if (entity.getNotifyType().equals("material"))
		{
			viewHolder.remind_todo_item_image.setImageResource(R.drawable.icon_dynamic_onlinequiz);
			// Material rows show the file name and the deadline. Only the date part of the
			// deadline is shown, produced by DateUtils.getIESTimeStampDatePart, the same helper
			// used for every date in this method.
			viewHolder.remind_todo_item_text.setText("發佈教材【" + entity.getFileName() + "】到期日【" + DateUtils.getIESTimeStampDatePart(entity.getDeadLineDTDate()) + "】");
		}
		/*******************翻轉課堂*************/
		if (entity.getNotifyType().equals("flipclass"))
		{
			viewHolder.remind_todo_item_image.setImageResource(R.drawable.icon_dynamic_flippedclassroom);
			viewHolder.remind_todo_item_text.setText("【" + entity.getCourseName() + "】發佈了一門翻轉課堂【" + entity.getEventName() + "】，發佈日期為" + DateUtils.getIESTimeStampDatePart(entity.getCreatedDTDate()));
		}
		/*******************家庭作業*************/
		if (entity.getNotifyType().equals("homework"))
		{
			viewHolder.remind_todo_item_image.setImageResource(R.drawable.icon_dynamic_eportfolio);
			// Homework rows carry two dates, the send date and the end date, both cut to their
			// date part.
			viewHolder.remind_todo_item_text.setText("【" + entity.getCourseName() + "】發佈了一份家庭作業【" + entity.getHomeworkTitle() + "】，發佈日期為" + DateUtils.getIESTimeStampDatePart(entity.getSendDTDate()) + "，結束日期為" + DateUtils.getIESTimeStampDatePart(entity.getEndDTDate()));
		}
		/*******************線上測驗***************/
		if (entity.getNotifyType().equals("exam"))
		{
			viewHolder.remind_todo_item_image.setImageResource(R.drawable.icon_dynamic_assessmentrecords);
			viewHolder.remind_todo_item_text.setText("【" + entity.getCourseName() + "】發佈了一份線上測驗【" + entity.getExName() + "】結束日期為" + DateUtils.getIESTimeStampDatePart(entity.getEndDTDate()) + "，請記得及早完成。");
		}

		/**********************學習影片********************/
		if (entity.getNotifyType().equals("movie"))
		{
			viewHolder.remind_todo_item_image.setImageResource(R.drawable.icon_dynamic_learningclip);
			viewHolder.remind_todo_item_text.setText("【" + entity.getCourseName() + "】產生了一份學習影片 【" + entity.getRname());
		}
		/**********************教學資料*****************/
		if (entity.getNotifyType().equals("hiteach"))
		{
			viewHolder.remind_todo_item_image.setImageResource(R.drawable.icon_dynamic_learningresource);
			// The "hiteach" and "hiteach_file" rows both show getExName with the learning-resource
			// icon and differ only in the closing label.
			viewHolder.remind_todo_item_text.setText("【" + entity.getCourseName() + "】發佈了一份名為 【" + entity.getExName() + "】 的HiTeach評量紀錄");
		}

		if (entity.getNotifyType().equals("hiteach_file"))
		{
			viewHolder.remind_todo_item_image.setImageResource(R.drawable.icon_dynamic_learningresource);
			viewHolder.remind_todo_item_text.setText("【" + entity.getCourseName() + "】發佈了一份名為 【" + entity.getExName() + "】 的HiTeach電子筆記");
		}

		if (entity.getNotifyType().equals("ez"))
		{
			viewHolder.remind_todo_item_image.setImageResource(R.drawable.icon_dynamic_learningclip);
			viewHolder.remind_todo_item_text.setText("【" + entity.getCourseName() + "】發佈了一份名為 【" + entity.getRname() + "】學習影片");
		}
		/********************OMR******************/
		if (entity.getNotifyType().equals("omr"))
		{
			viewHolder.remind_todo_item_image.setImageResource(R.drawable.icon_dynamic_onlinequiz);
			// The "omr" and "omr_file" rows share the quiz icon and the exam name and differ only
			// in the trailing label. The two adas types below follow the same pattern.
			viewHolder.remind_todo_item_text.setText("【" + entity.getCourseName() + "】發佈了一份名為 【" + entity.getExName() + "】 閱卷評量紀錄");
		}
		if (entity.getNotifyType().equals("omr_file"))
		{
			viewHolder.remind_todo_item_image.setImageResource(R.drawable.icon_dynamic_onlinequiz);
			viewHolder.remind_todo_item_text.setText("【" + entity.getCourseName() + "】發佈了一份名為 【" + entity.getExName() + "】 閱卷附件");
		}
		/***********************ADAS******************/
		if (entity.getNotifyType().equals("adas"))
		{
			viewHolder.remind_todo_item_image.setImageResource(R.drawable.icon_dynamic_cloudasreport);
			viewHolder.remind_todo_item_text.setText("【" + entity.getCourseName() + "】發佈了一份名為 【" + entity.getExName() + "】 診斷報告");
		}
		if (entity.getNotifyType().equals("adas_grade"))
		{
			viewHolder.remind_todo_item_image.setImageResource(R.drawable.icon_dynamic_cloudasreport);
			viewHolder.remind_todo_item_text.setText("【" + entity.getCourseName() + "】發佈了一份名為 【" + entity.getExName() + "】 年級報告");
		}

		//************ 加上日期 *****************************/
		viewHolder.remind_todo_time.setText(DateUtils.getIESTimeStampDatePart(entity.getSendDTDate()));

		// The tag is set on every call, for new and recycled rows alike. This is what lets the
		// getTag branch above always find a holder.
		convertView.setTag(viewHolder);

		return convertView;
	}
}
