/*
 * Fills one row of a notification list from a single Notify record. It picks an icon and builds
 * one line of text for the record's type, then writes both into the row holder's remind_item_image
 * and remind_item_values views. The constructor only stores the context, the record and the
 * holder, and showText does all the work in one call using those three fields plus string and
 * drawable resources. The text also depends on the region of the device locale. The CN branch and
 * the fallback branch build identical strings, while the GB, UK and US branch leaves off the
 * closing label resource for seven types.
 */
package com.velnedor.aclassOne.notify;

import android.content.Context;

import com.velnedor.aclassOne.R;
import com.velnedor.iesClient.metadata.Notify;
import com.velnedor.iesInterface.interfaceDef.IESInterface;
import com.velnedor.utils.DateUtils;

/**
 * Both interfaces are met here through showText alone. Because showText calls setText and
 * setImageResource on Android views, it should run on the UI thread like any other view update.
 */
public class NotifyFragmentTextForm implements NotifyFragmentItemAdapterInterface, IESInterface {

	/**
	 * Serves two purposes: its configuration picks the branch in showText, and it resolves every
	 * label string. A change to its locale therefore changes both the layout of the text and the
	 * language of the labels.
	 */
	private Context context;
	/**
	 * Its type string selects the block that runs, and that block reads only the fields it needs.
	 * For example, material reads the file name and deadline but no course name, while the
	 * bracketed types read the course name first.
	 */
	private Notify entity;
	/**
	 * Supplies the two views that showText overwrites; this class never creates or inflates views
	 * itself.
	 */
	private NotifyFragmentItemAdapter.ViewHolder viewHolder;
	
	/**
	 * Stores the three references without any checks. A null context throws at the locale lookup
	 * in showText. A null entity throws at the first type test. A null holder throws only once a
	 * type matches and a view is written.
	 */
	public NotifyFragmentTextForm(Context context, Notify entity, NotifyFragmentItemAdapter.ViewHolder viewHolder) {
		this.context = context;
		this.entity = entity;
		this.viewHolder = viewHolder;
	}
	
	/**
	 * Reads the locale region once, then compares the record's type against sixteen literal names
	 * in a chain of separate ifs rather than else-ifs. The names are distinct, so at most one
	 * block runs, but all sixteen comparisons are still evaluated. A type that matches none leaves
	 * both views holding whatever they showed before. A null type throws NullPointerException at
	 * the first equals call. Every path returns false.
	 */
	@Override
	public boolean showText() {
		// The region part of the current locale, not the language. A
		// locale with no region gives an empty string, which matches neither test below and falls
		// through to the last branch. Matching is exact and case-sensitive.
		String country = context.getResources().getConfiguration().locale.getCountry();
		
		// Mainland China
		if (country.equals("CN")) {
			// Text is the send date part, then the label wrapped in parentheses that come from
			// resources rather than literals, then the raw content. With content "Hi", the result
			// is date + left + label + right + "Hi". A null content is concatenated as the four
			// characters "null", since that is how Java string concatenation treats null.
			if (entity.getNotifyType().equals("generalnotify")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_message);
				viewHolder.remind_item_values.setText(
						DateUtils.getIESTimeStampDatePart(entity.getSendDTDate()) + 
						context.getString(R.string.notifyPresentStringLeftParentheses) + 
						context.getString(R.string.notifyPresentStringGeneralNotify) +
						context.getString(R.string.notifyPresentStringRightParentheses) +
						entity.getContent());
			}
			// Shares the general message icon with generalnotify and shows no date. The sender
			// name sits inside resource parentheses first, then comes the label, then the content
			// inside a second pair of parentheses.
			if (entity.getNotifyType().equals("elec_paper")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_message);
				viewHolder.remind_item_values.setText(
						context.getString(R.string.notifyPresentStringLeftParentheses) +
						entity.getSenderName() +
						context.getString(R.string.notifyPresentStringRightParentheses) +
						context.getString(R.string.notifyPresentStringElecPaper) +
						context.getString(R.string.notifyPresentStringLeftParentheses) +
						entity.getContent() +
						context.getString(R.string.notifyPresentStringRightParentheses));
			}
			// Same shape as generalnotify, except that the text ends with the course name instead
			// of the content.
			if (entity.getNotifyType().equals("course_add")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_course_add);
				viewHolder.remind_item_values.setText(
						DateUtils.getIESTimeStampDatePart(entity.getSendDTDate()) + 
						context.getString(R.string.notifyPresentStringLeftParentheses) + 
						context.getString(R.string.notifyPresentStringCourseAdd) + 
						context.getString(R.string.notifyPresentStringRightParentheses) + 
						entity.getCourseName());
			}
			// Differs from course_add only in its icon and its label resource; the date,
			// parentheses and course name are assembled the same way.
			if (entity.getNotifyType().equals("course_del")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_course_del);
				viewHolder.remind_item_values.setText(
						DateUtils.getIESTimeStampDatePart(entity.getSendDTDate()) + 
						context.getString(R.string.notifyPresentStringLeftParentheses) + 
						context.getString(R.string.notifyPresentStringCourseDelete) + 
						context.getString(R.string.notifyPresentStringRightParentheses) + 
						entity.getCourseName());
			}
			// The only type here that reads the file name and the deadline date, and the only one
			// that wraps nothing in brackets or parentheses. The file name sits between two label
			// pieces, and the text ends with the deadline's date part.
			if (entity.getNotifyType().equals("material")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_material);
				viewHolder.remind_item_values.setText(
						context.getString(R.string.notifyPresentStringMaterial_1) + 
						entity.getFileName() +
						context.getString(R.string.notifyPresentStringMaterial_2) + 
						DateUtils.getIESTimeStampDatePart(entity.getDeadLineDTDate()));
			}
			// The full-width brackets 【】 and the full-width comma are hard-coded literals, not
			// resources, so they look the same in every locale. The date shown is the creation
			// date, not the send date.
			if (entity.getNotifyType().equals("flipclass")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_flipclass);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" + 
						context.getString(R.string.notifyPresentStringFlipclass_1) + 
						"【" + entity.getEventName() + "】，" +
						context.getString(R.string.notifyPresentStringFlipclass_2) + 
						DateUtils.getIESTimeStampDatePart(entity.getCreatedDTDate()));
			}
			// Carries two dates. For course "Math" and title "Ch1", the text is "【Math】" + label 1
			// + "【Ch1】，" + label 2 + send date part + "，" + label 3 + end date part.
			if (entity.getNotifyType().equals("homework")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_homework);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" +
				        context.getString(R.string.notifyPresentStringHomework_1) + 
				        "【" + entity.getHomeworkTitle() + "】，" +
				        context.getString(R.string.notifyPresentStringHomework_2) + 
				        DateUtils.getIESTimeStampDatePart(entity.getSendDTDate()) + "，" +
				        context.getString(R.string.notifyPresentStringHomework_3) + 
				        DateUtils.getIESTimeStampDatePart(entity.getEndDTDate()));
			}
			// Takes the name from getExName and shows the end date. A full-width comma and a third
			// label follow the date, so the text ends with a label rather than a date.
			if (entity.getNotifyType().equals("exam")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_exam);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" +
				        context.getString(R.string.notifyPresentStringExam_1) + 
				        "【" + entity.getExName() + "】" + 
				        context.getString(R.string.notifyPresentStringExam_2) + 
				        DateUtils.getIESTimeStampDatePart(entity.getEndDTDate()) + "，" +
				        context.getString(R.string.notifyPresentStringExam_3));
			}
			// Takes the bracketed name from getRname, not getExName. It has no date and no
			// trailing label, so its text ends with the closing bracket in all three branches.
			if (entity.getNotifyType().equals("movie")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_movie);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" +
				        context.getString(R.string.notifyPresentStringMovie) + 
				        "【" + entity.getRname() + "】");
			}
			// Starts the run of seven types (hiteach through adas_grade) built as course in
			// brackets, label 1, name in brackets, label 2. Of these seven, only ez takes its name
			// from getRname; the rest use getExName.
			if (entity.getNotifyType().equals("hiteach")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_hiteach);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" + 
				        context.getString(R.string.notifyPresentStringHiteach_1) + 
				        "【" + entity.getExName() + "】" + 
				        context.getString(R.string.notifyPresentStringHiteach_2));
			}
			// Same pattern as hiteach, with its own icon and its own pair of labels.
			if (entity.getNotifyType().equals("hiteach_file")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_hiteach_file);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" + 
				        context.getString(R.string.notifyPresentStringHiteachFile_1) + 
				        "【" + entity.getExName() + "】" + 
				        context.getString(R.string.notifyPresentStringHiteachFile_2));
			}
			// Reads getRname like movie, but unlike movie it appends a second label after the
			// bracketed name.
			if (entity.getNotifyType().equals("ez")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_ez);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" + 
				        context.getString(R.string.notifyPresentStringEz_1) + 
				        "【" + entity.getRname() + "】" + 
				        context.getString(R.string.notifyPresentStringEz_2));
			}
			// Same four-part pattern, with the name from getExName.
			if (entity.getNotifyType().equals("omr")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_omr);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" + 
				        context.getString(R.string.notifyPresentStringOmr_1) + 
				        "【" + entity.getExName() + "】" + 
				        context.getString(R.string.notifyPresentStringOmr_2));
			}
			// Same four-part pattern, with its own icon and label pair.
			if (entity.getNotifyType().equals("omr_file")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_omr_file);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" + 
				        context.getString(R.string.notifyPresentStringOmrFile_1) + 
				        "【" + entity.getExName() + "】" + 
				        context.getString(R.string.notifyPresentStringOmrFile_2));
			}
			// Same four-part pattern, with the name from getExName.
			if (entity.getNotifyType().equals("adas")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_adas);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" + 
				        context.getString(R.string.notifyPresentStringAdas_1) + 
				        "【" + entity.getExName() + "】" + 
				        context.getString(R.string.notifyPresentStringAdas_2));
			}
			// Last test in this branch. There is no final else, so an unrecognised type falls
			// through silently and the views keep their earlier content.
			if (entity.getNotifyType().equals("adas_grade")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_adas_grade);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" + 
				        context.getString(R.string.notifyPresentStringAdasGrade_1) + 
				        "【" + entity.getExName() + "】" + 
				        context.getString(R.string.notifyPresentStringAdasGrade_2));
			}
		}
		
		// UK / US: no trailing suffix text
		else if (country.equals("GB") || country.equals("UK") || country.equals("US")) {
			// The first nine types here (generalnotify through movie) build exactly the same text
			// as in the CN branch. A change to any shared type has to be repeated in all three
			// branches, or the regions will start to show different text.
			if (entity.getNotifyType().equals("generalnotify")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_message);
				viewHolder.remind_item_values.setText(
						DateUtils.getIESTimeStampDatePart(entity.getSendDTDate()) + 
						context.getString(R.string.notifyPresentStringLeftParentheses) + 
						context.getString(R.string.notifyPresentStringGeneralNotify) +
						context.getString(R.string.notifyPresentStringRightParentheses) +
						entity.getContent());
			}
			// Identical to the elec_paper block in the CN branch.
			if (entity.getNotifyType().equals("elec_paper")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_message);
				viewHolder.remind_item_values.setText(
						context.getString(R.string.notifyPresentStringLeftParentheses) +
						entity.getSenderName() +
						context.getString(R.string.notifyPresentStringRightParentheses) +
						context.getString(R.string.notifyPresentStringElecPaper) +
						context.getString(R.string.notifyPresentStringLeftParentheses) +
						entity.getContent() +
						context.getString(R.string.notifyPresentStringRightParentheses));
			}
			if (entity.getNotifyType().equals("course_add")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_course_add);
				viewHolder.remind_item_values.setText(
						DateUtils.getIESTimeStampDatePart(entity.getSendDTDate()) + 
						context.getString(R.string.notifyPresentStringLeftParentheses) + 
						context.getString(R.string.notifyPresentStringCourseAdd) + 
						context.getString(R.string.notifyPresentStringRightParentheses) + 
						entity.getCourseName());
			}
			if (entity.getNotifyType().equals("course_del")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_course_del);
				viewHolder.remind_item_values.setText(
						DateUtils.getIESTimeStampDatePart(entity.getSendDTDate()) + 
						context.getString(R.string.notifyPresentStringLeftParentheses) + 
						context.getString(R.string.notifyPresentStringCourseDelete) + 
						context.getString(R.string.notifyPresentStringRightParentheses) + 
						entity.getCourseName());
			}
			// Identical to the material block in the CN branch, including the deadline date.
			if (entity.getNotifyType().equals("material")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_material);
				viewHolder.remind_item_values.setText(
						context.getString(R.string.notifyPresentStringMaterial_1) + 
						entity.getFileName() +
						context.getString(R.string.notifyPresentStringMaterial_2) + 
						DateUtils.getIESTimeStampDatePart(entity.getDeadLineDTDate()));
			}
			if (entity.getNotifyType().equals("flipclass")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_flipclass);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" + 
						context.getString(R.string.notifyPresentStringFlipclass_1) + 
						"【" + entity.getEventName() + "】，" +
						context.getString(R.string.notifyPresentStringFlipclass_2) + 
						DateUtils.getIESTimeStampDatePart(entity.getCreatedDTDate()));
			}
			// Identical to the homework block in the CN branch, with both the send and end dates.
			if (entity.getNotifyType().equals("homework")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_homework);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" +
						context.getString(R.string.notifyPresentStringHomework_1) + 
						"【" + entity.getHomeworkTitle() + "】，" +
						context.getString(R.string.notifyPresentStringHomework_2) + 
						DateUtils.getIESTimeStampDatePart(entity.getSendDTDate()) + "，" +
						context.getString(R.string.notifyPresentStringHomework_3) + 
						DateUtils.getIESTimeStampDatePart(entity.getEndDTDate()));
			}
			if (entity.getNotifyType().equals("exam")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_exam);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" +
						context.getString(R.string.notifyPresentStringExam_1) + 
						"【" + entity.getExName() + "】" + 
						context.getString(R.string.notifyPresentStringExam_2) + 
						DateUtils.getIESTimeStampDatePart(entity.getEndDTDate()) + "，" +
						context.getString(R.string.notifyPresentStringExam_3));
			}
			if (entity.getNotifyType().equals("movie")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_movie);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" +
						context.getString(R.string.notifyPresentStringMovie) + 
						"【" + entity.getRname() + "】");
			}
			// From here to the end of this branch, the second label is never appended. For exName
			// "Quiz 1" in course "Math", the text is "【Math】" + label 1 + "【Quiz 1】", with nothing
			// after the closing bracket.
			if (entity.getNotifyType().equals("hiteach")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_hiteach);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" + 
						context.getString(R.string.notifyPresentStringHiteach_1) + 
						"【" + entity.getExName() + "】");
			}
			// Stops at the closing bracket, as hiteach does in this branch.
			if (entity.getNotifyType().equals("hiteach_file")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_hiteach_file);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" + 
						context.getString(R.string.notifyPresentStringHiteachFile_1) + 
						"【" + entity.getExName() + "】");
			}
			// Stops after the getRname name; the ez second label is not read in this branch.
			if (entity.getNotifyType().equals("ez")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_ez);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" + 
						context.getString(R.string.notifyPresentStringEz_1) + 
						"【" + entity.getRname() + "】");
			}
			// Stops after the bracketed getExName name.
			if (entity.getNotifyType().equals("omr")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_omr);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" + 
						context.getString(R.string.notifyPresentStringOmr_1) + 
						"【" + entity.getExName() + "】");
			}
			// Stops after the bracketed getExName name.
			if (entity.getNotifyType().equals("omr_file")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_omr_file);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" + 
						context.getString(R.string.notifyPresentStringOmrFile_1) + 
						"【" + entity.getExName() + "】");
			}
			// Stops after the bracketed getExName name.
			if (entity.getNotifyType().equals("adas")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_adas);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" + 
						context.getString(R.string.notifyPresentStringAdas_1) + 
						"【" + entity.getExName() + "】");
			}
			// Last of the seven shortened types; like the others, it ends at the closing bracket.
			if (entity.getNotifyType().equals("adas_grade")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_adas_grade);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" + 
						context.getString(R.string.notifyPresentStringAdasGrade_1) + 
						"【" + entity.getExName() + "】");
			}
		}
		
		// All other regions
		else {
			// Also reached when the region is empty or is any code other than CN, GB, UK or US.
			// Every block below matches its CN counterpart text for text, so editing one branch
			// without the other makes the two diverge.
			if (entity.getNotifyType().equals("generalnotify")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_message);
				viewHolder.remind_item_values.setText(
						DateUtils.getIESTimeStampDatePart(entity.getSendDTDate()) + 
						context.getString(R.string.notifyPresentStringLeftParentheses) + 
						context.getString(R.string.notifyPresentStringGeneralNotify) +
						context.getString(R.string.notifyPresentStringRightParentheses) +
						entity.getContent());
			}
			if (entity.getNotifyType().equals("elec_paper")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_message);
				viewHolder.remind_item_values.setText(
						context.getString(R.string.notifyPresentStringLeftParentheses) +
						entity.getSenderName() +
						context.getString(R.string.notifyPresentStringRightParentheses) +
						context.getString(R.string.notifyPresentStringElecPaper) +
						context.getString(R.string.notifyPresentStringLeftParentheses) +
						entity.getContent() +
						context.getString(R.string.notifyPresentStringRightParentheses));
			}
			// Identical to the course_add block in the CN branch.
			if (entity.getNotifyType().equals("course_add")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_course_add);
				viewHolder.remind_item_values.setText(
						DateUtils.getIESTimeStampDatePart(entity.getSendDTDate()) + 
						context.getString(R.string.notifyPresentStringLeftParentheses) + 
						context.getString(R.string.notifyPresentStringCourseAdd) + 
						context.getString(R.string.notifyPresentStringRightParentheses) + 
						entity.getCourseName());
			}
			if (entity.getNotifyType().equals("course_del")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_course_del);
				viewHolder.remind_item_values.setText(
						DateUtils.getIESTimeStampDatePart(entity.getSendDTDate()) + 
						context.getString(R.string.notifyPresentStringLeftParentheses) + 
						context.getString(R.string.notifyPresentStringCourseDelete) + 
						context.getString(R.string.notifyPresentStringRightParentheses) + 
						entity.getCourseName());
			}
			if (entity.getNotifyType().equals("material")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_material);
				viewHolder.remind_item_values.setText(
						context.getString(R.string.notifyPresentStringMaterial_1) + 
						entity.getFileName() +
						context.getString(R.string.notifyPresentStringMaterial_2) + 
						DateUtils.getIESTimeStampDatePart(entity.getDeadLineDTDate()));
			}
			if (entity.getNotifyType().equals("flipclass")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_flipclass);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" + 
						context.getString(R.string.notifyPresentStringFlipclass_1) + 
						"【" + entity.getEventName() + "】，" +
						context.getString(R.string.notifyPresentStringFlipclass_2) + 
						DateUtils.getIESTimeStampDatePart(entity.getCreatedDTDate()));
			}
			// Identical to the homework block in the CN branch, with two dates and two full-width
			// commas.
			if (entity.getNotifyType().equals("homework")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_homework);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" +
				        context.getString(R.string.notifyPresentStringHomework_1) + 
				        "【" + entity.getHomeworkTitle() + "】，" +
				        context.getString(R.string.notifyPresentStringHomework_2) + 
				        DateUtils.getIESTimeStampDatePart(entity.getSendDTDate()) + "，" +
				        context.getString(R.string.notifyPresentStringHomework_3) + 
				        DateUtils.getIESTimeStampDatePart(entity.getEndDTDate()));
			}
			if (entity.getNotifyType().equals("exam")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_exam);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" +
						context.getString(R.string.notifyPresentStringExam_1) + 
						"【" + entity.getExName() + "】" + 
						context.getString(R.string.notifyPresentStringExam_2) + 
						DateUtils.getIESTimeStampDatePart(entity.getEndDTDate()) + "，" +
						context.getString(R.string.notifyPresentStringExam_3));
			}
			if (entity.getNotifyType().equals("movie")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_movie);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" +
						context.getString(R.string.notifyPresentStringMovie) + 
						"【" + entity.getRname() + "】");
			}
			// As in the CN branch, the second label is appended after the bracketed name.
			if (entity.getNotifyType().equals("hiteach")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_hiteach);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" + 
						context.getString(R.string.notifyPresentStringHiteach_1) + 
						"【" + entity.getExName() + "】" + 
						context.getString(R.string.notifyPresentStringHiteach_2));
			}
			if (entity.getNotifyType().equals("hiteach_file")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_hiteach_file);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" + 
						context.getString(R.string.notifyPresentStringHiteachFile_1) + 
						"【" + entity.getExName() + "】" + 
						context.getString(R.string.notifyPresentStringHiteachFile_2));
			}
			// Keeps the second label after the getRname name, as the CN branch does.
			if (entity.getNotifyType().equals("ez")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_ez);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" + 
						context.getString(R.string.notifyPresentStringEz_1) + 
						"【" + entity.getRname() + "】" + 
						context.getString(R.string.notifyPresentStringEz_2));
			}
			if (entity.getNotifyType().equals("omr")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_omr);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" + 
						context.getString(R.string.notifyPresentStringOmr_1) + 
						"【" + entity.getExName() + "】" + 
						context.getString(R.string.notifyPresentStringOmr_2));
			}
			if (entity.getNotifyType().equals("omr_file")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_omr_file);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" + 
						context.getString(R.string.notifyPresentStringOmrFile_1) + 
						"【" + entity.getExName() + "】" + 
						context.getString(R.string.notifyPresentStringOmrFile_2));
			}
			if (entity.getNotifyType().equals("adas")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_adas);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" + 
						context.getString(R.string.notifyPresentStringAdas_1) + 
						"【" + entity.getExName() + "】" + 
						context.getString(R.string.notifyPresentStringAdas_2));
			}
			// Last test in this branch. As elsewhere, no else follows, so an unknown type writes
			// nothing.
			if (entity.getNotifyType().equals("adas_grade")) {
				viewHolder.remind_item_image.setImageResource(R.drawable.icon_dynamic_adas_grade);
				viewHolder.remind_item_values.setText(
						"【" + entity.getCourseName() + "】" + 
						context.getString(R.string.notifyPresentStringAdasGrade_1) + 
						"【" + entity.getExName() + "】" + 
						context.getString(R.string.notifyPresentStringAdasGrade_2));
			}
		}
		
		// The result never varies, so a caller cannot tell from it whether a type matched or
		// whether the views were written.
		return false;
	}

}
