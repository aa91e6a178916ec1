/*
 * Builds the upload panel of the flipped-class home page inside a supplied parent and wires its
 * controls to one local file held in direct. The download button fetches that file through
 * DownloadUtil, or, when it already exists, asks whether to delete it and fetch it again or open
 * the existing copy in another app. The upload button opens a file-browser dialog rooted at the
 * testcard3 folder under DIRECTFILEPATH, and any change to the path text then replaces direct with
 * the new path. createUploadView must run before any click or call to deleteFile, since those use
 * the fields it fills.
 */
package com.velnedor.aclassOne.flippedClass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnedor.aclassOne.R;
import com.velnedor.aclassOne.flippedClass.adapter.DownloadUtil;
import com.velnedor.aclassOne.flippedClassInterface.FlippedClassHomeFragmentItemViewUploadInterface;
import com.velnedor.file.FileBrowserDialogBuilder;

import java.io.File;

public class FlippedClassHomeFragmentItemViewUpload extends View implements FlippedClassHomeFragmentItemViewUploadInterface {

	private ImageView flippedClassHomeDownloadSubmitButton;
	private LinearLayout flippedClassHomeUploadButton;
	private TextView selectFilePath;

	private ViewGroup root;
	private LayoutInflater mInflater;
	private String urlStr =	"http://school.example/ezfiles/1/1001/img/epaper/1000328/2-1.ppt";
	/**
	 * Target of download, open and delete; it starts as test.ppt in the testcard3 folder and is
	 * reassigned by pathChange.
	 */
	private File direct = new File(DIRECTFILEPATH+ "/testcard3" + "/test.ppt");
	private Activity activity;
	private View view;
	
	/**
	 * Holds the File object that direct referred to when it was built, so reassigning direct does
	 * not change what it downloads until deleteFile builds a new one.
	 */
	DownloadUtil downloadUtil;

	public FlippedClassHomeFragmentItemViewUpload(Context context,
			ViewGroup root) {
		super(context);
		// The context must be an Activity or this cast throws ClassCastException; the activity is
		// needed to show dialogs and start other apps.
		activity = (Activity) context;
		downloadUtil = new DownloadUtil(activity , urlStr , direct);
		this.root = root;
		mInflater = LayoutInflater.from(context);
	}

	public void createUploadView() {
		// With a non-null root the layout is attached to root and root itself is returned, so the
		// lookups below search the whole parent.
		view = mInflater.inflate(R.layout.flipped_class_home_upload, root);
		flippedClassHomeDownloadSubmitButton = (ImageView) 
				view.findViewById(R.id.flippedClassHomeDownloadSubmitButton);
		flippedClassHomeUploadButton = (LinearLayout) 
				view.findViewById(R.id.flippedClassHomeUploadButton);
		flippedClassHomeDownloadSubmitButton.setOnClickListener(downloadFile);
		selectFilePath = (TextView) view.findViewById(R.id.selectFilePath);
		flippedClassHomeUploadButton.setOnClickListener(uploadFile);
		selectFilePath.setVisibility(TextView.VISIBLE);
		selectFilePath.addTextChangedListener(pathChange);
 	}

	OnClickListener downloadFile = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// With no existing file the download starts at once; otherwise the user must choose,
			// and setCancelable(false) keeps the dialog open until a button is pressed.
			if (!direct.exists()) {
				downloadUtil.fileDownload();
			} else { 
				AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
				dialog.setTitle("系統提示");
				dialog.setMessage("你已經下載過檔案!\n "
						+ "重新下載:重新下載並覆蓋原有檔案, 原來被修改的檔案將會消失 \n "
						+ "繼續編輯:編輯原來下載的檔案");
				dialog.setPositiveButton("重新下載",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The old copy is removed first so the new download replaces it,
								// and any edits made to it are lost.
								deleteFile();
								downloadUtil.fileDownload();
							}
						});
				dialog.setNegativeButton("繼續編輯",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								// The wildcard application type lets the system offer any app that
								// claims such files; if none does, startActivity throws
								// ActivityNotFoundException.
								intent.setDataAndType(
										Uri.fromFile(direct), "application/*");
								activity.startActivity(intent);
							}
						});
				dialog.setCancelable(false);
				dialog.show();
			}
		}
	};

	OnClickListener uploadFile = new OnClickListener() {
		@Override
		public void onClick(View v) {
			File currentRootPath = new File(DIRECTFILEPATH +"/testcard3");
			FileBrowserDialogBuilder fileBrowserDialogBuilder = new FileBrowserDialogBuilder(activity, new int[]{
					R.drawable.icon_file, R.drawable.icon_folder,
					R.drawable.icon_up },new int[]{
					R.drawable.type_txt, R.drawable.type_image,
					R.drawable.type_pdf, R.drawable.type_zip,
					R.drawable.type_apk });
			fileBrowserDialogBuilder.createFilePathTraverseList(currentRootPath);
			fileBrowserDialogBuilder.setUIResource(R.layout.file_browser_dialog,
					R.id.fileBrowserDialogTitleText,
					R.id.fileBrowserDialogFilePathText,
					R.id.fileBrowserDialogFileItemList,
					R.id.closeBrowserDialogBtn, R.string.no_file_item);
			fileBrowserDialogBuilder.setTitleString("選擇路徑");
			// selectFilePath is handed to the builder together with the toast shown for an empty
			// folder; any text written into it fires pathChange.
			fileBrowserDialogBuilder.setUIInterface(selectFilePath, Toast.makeText(activity, "沒有檔案", Toast.LENGTH_LONG));
			fileBrowserDialogBuilder.createDialog();
		}
	};
	/**
	 * Rebuilds downloadUtil so it targets the current direct, then removes that file; the toast
	 * uses view, so createUploadView must have run first.
	 */
	public void deleteFile() {
		downloadUtil = new DownloadUtil(activity, urlStr, direct);
		downloadUtil.isExist(DIRECTFILEPATH+"/testcard3");
		direct.delete();
		Toast.makeText(view.getContext(), "原檔案已刪除 重新下載檔案", Toast.LENGTH_LONG).show();
	}
	private TextWatcher pathChange = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Runs on every single edit, so direct follows the current text, and the upload button
			// switches to its completed background even when the text is cleared.
			direct = new File(selectFilePath.getText().toString());
			flippedClassHomeUploadButton.setBackgroundResource(R.drawable.uploadsheet_background_complete);
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		public void afterTextChanged(Editable s) {
		 	
		}
	};
 
}
