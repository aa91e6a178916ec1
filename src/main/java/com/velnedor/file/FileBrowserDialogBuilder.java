/*
 * Browses the file system in a custom Dialog whose title, path text, list and close button come
 * from resource IDs the caller supplies. setUIResource and createFilePathTraverseList must run
 * before createDialog, which needs those IDs and currentRootPath. The other setters are optional,
 * because their fields default to empty or are null-checked. Item taps go through
 * handleFileItemSelected, which enters a directory, goes back up through visitList, or takes a
 * file and closes the dialog.
 */
package com.velnedor.file;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class FileBrowserDialogBuilder {
	public static final String DEFAULT_SD_PATH = "/sdcard";
	public static final String DEFAULT_SD_PATH2 = "/mnt/sdcard";
	
	/**
	 * isCreated blocks a second createDialog while one is open; isClosed is what callers read
	 * through isClosed().
	 */
	private boolean isCreated;
	private boolean isClosed;
	private String titleString;
	
	private File currentRootPath;
	private Dialog dialog;
	private Context context;
	private ListView fileItemList;
	private ListAdapter listAdapter;
	private FileItemAdapterBuilder dataBuilder;
	private TextView filePathText;
	private ArrayList<String> visitList;
	private TextView selectItemText;
	private Toast message;
	
	// string/utility resource IDs
	private int titleResID;
	private int layoutResID;
	private int filePathResID;
	private int listViewResID;
	private int closeBtnResID;
	private int noItemResID;
	
	
	public FileBrowserDialogBuilder(Context context, int[] basicFileIconRes, int[] MIMEIconRes)
	{	
		this.context = context;
		isCreated = false;
		isClosed = false;
		titleString = "";
		
		dataBuilder = FileItemAdapterBuilder.getInstance();
		visitList = new ArrayList<String>();
		
		dataBuilder.setBasicIconResources(basicFileIconRes);
		dataBuilder.setMIMEIconResources(MIMEIconRes);
	}		
	
	public void setListViewLayoutResID(int listViewItemLayoutResID, 
			int listViewTextViewResID)
	{
		dataBuilder.setListViewLayoutResID(listViewItemLayoutResID, 
				listViewTextViewResID);
	}
	
	public void setUIResource(int dialogLayoutResID, 
			int titleResourceID, 
			int filePathStringResID,
			int listViewResID, 
			int closebtnResID,
			int noItemStringResID)
	{
		layoutResID = dialogLayoutResID;
		titleResID = titleResourceID;
		filePathResID = filePathStringResID;
		this.listViewResID = listViewResID;
		closeBtnResID = closebtnResID;
		noItemResID = noItemStringResID;
	}
	
	public void setUIInterface(TextView itemText, Toast toast)
	{
		selectItemText = itemText;
		message = toast;
	}
	
	public void setTitleString(String title)
	{
		titleString = title;
	}	
		
	/**
	 * Stores each prefix of the absolute root, so /storage/emulated/0 gives [/storage,
	 * /storage/emulated, /storage/emulated/0]; the Up handling relies on the last entry being the
	 * current directory.
	 */
	public void createFilePathTraverseList(File rootPath)
	{		
		currentRootPath = rootPath;
		visitList.clear();
		
		String absRootPath = currentRootPath.getAbsolutePath();
				
		StringTokenizer parser = new StringTokenizer(absRootPath, "/");
		StringBuffer path = new StringBuffer("");		
				
		while(parser.hasMoreTokens())
		{
			path.append("/");
			path.append(parser.nextToken());
			visitList.add(path.toString());			
		}		
	}
	
	public void createDialog()
	{
		// Does nothing while a dialog from this builder is still open; onCancel clears isCreated
		// so the next call builds a fresh one.
		if(!isCreated)
		{
			isCreated = true;
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));			
			// dialogOnCancelListener is a field initializer, which runs before the constructor
			// body, so it is already non-null here even though it is declared further down.
			dialog.setOnCancelListener(dialogOnCancelListener);
			
			dialog.setContentView(layoutResID);	
			// The content view must be set first, because initializeUI looks up the title, button,
			// path text and list inside it.
			initializeUI();			
			
			// 31004: the directory has no items to show
			if( dataBuilder.loadFileItemList(currentRootPath) == FileItemAdapterBuilder.NO_ITEM )			
			{
				if( message != null )
				{
					message.setText(noItemResID);
					message.show();
				}				
			}			
			// The list is shown even when the directory is empty; the toast only reports that
			// case.
			updateFileItemList();
			
			isClosed = false;
			dialog.show();			
		}
	}	
	
	public void closeDialog()
	{
		if( dialog != null)
		{
			isClosed = true;
			// cancel() also fires dialogOnCancelListener, which clears isCreated so createDialog
			// can run again. The history is emptied here, so createFilePathTraverseList is needed
			// again before Up works in a new dialog.
			dialog.cancel();					
			visitList.clear();
		}
	}
	
	public void hideDialog(boolean hide)
	{
		if( dialog != null)
		{
			// Hiding keeps the Dialog and its list, so showing brings back the same state; neither
			// isClosed nor isCreated changes.
			if(hide)
			{
				dialog.hide();
			}
			else
			{
				dialog.show();
			}
		}
	}
	
	public boolean isClosed()
	{
		return isClosed;
	}
	
	private void initializeUI()
	{		
		TextView title = (TextView)dialog.findViewById(titleResID);
		title.setText(titleString);
		
		Button btn = (Button)dialog.findViewById(closeBtnResID);
		btn.setOnClickListener(closeBtnOnClickListener);
		
		filePathText = (TextView)dialog.findViewById(filePathResID);
		updateFilePathText();			
		
		fileItemList = (ListView)dialog.findViewById(listViewResID);
		fileItemList.setOnItemClickListener(fileItemOnClickListener);					
	}
	
	protected void loadFileItemList(File rootPath)
	{
		dataBuilder.loadFileItemList(rootPath);		
	}
	
	/**
	 * Rebuilds the adapter from what dataBuilder last loaded, so it must follow loadFileItemList.
	 */
	protected void updateFileItemList()
	{		
		listAdapter = dataBuilder.getFileItemAdapter(context);		
		
		fileItemList.setAdapter(listAdapter);
		fileItemList.invalidate();
		
	}	
	
	private void updateFilePathText()
	{
		filePathText.setText(currentRootPath.getAbsolutePath());		
	}
	
	private void handleFileItemSelected(int which)
	{
		FileItemAdapterBuilder.Item item = (FileItemAdapterBuilder.Item)listAdapter.getItem(which);
			
		File selection = new File(currentRootPath + "/" + item.toString());
		
		if( selection.exists() && selection.isDirectory() )
		{
			currentRootPath = selection;
			updateFilePathText();
			
			if( selectItemText != null)
			{
				selectItemText.setText(selection.getAbsolutePath());
			}
			
			int result = dataBuilder.loadFileItemList(currentRootPath);
			// The same dialog is reused: only the adapter and path text change, and the directory
			// is pushed onto visitList even when it is empty.
			updateFileItemList();
			
			// add dir path to list
			visitList.add(currentRootPath.getAbsolutePath());	
						
			if( result == FileItemAdapterBuilder.NO_ITEM )
			{
				if( message != null )
				{
					message.setText(noItemResID);
					message.show();
				}						
			}
		}
		else if( selection.getName().equals("Up") && !selection.exists())
		{
			// pop 2 records: one is the current one, the other is the previous one
			// the previous record		
			if (visitList.size() > 1) visitList.remove(visitList.size() - 1);
			// Drop the current directory, take its parent, then push the parent back so it is the
			// last entry again. At the top only that one entry is left: it is taken and pushed back.
			String lastPathString = visitList.remove(visitList.size() - 1);
			
				
			// A tapped Up that is not on disk goes to the parent. With [/mnt, /mnt/sdcard,
			// /mnt/sdcard/DCIM], the two removals leave [/mnt] and return /mnt/sdcard, which is
			// loaded and then pushed back as the last entry.
			currentRootPath = new File(lastPathString);
			updateFilePathText();
			dataBuilder.loadFileItemList(currentRootPath);
			updateFileItemList();
			// add new visit record
			visitList.add(currentRootPath.getAbsolutePath());					
		}
		else if( selection.exists() && selection.isFile() )
		{
			if( selectItemText != null)
			{
				selectItemText.setText(selection.getAbsolutePath());
			}
			
			// Picking a file ends browsing: its path stays in selectItemText and the dialog is
			// cancelled.
			closeDialog();
		}
		else
		{
			if( selectItemText != null)
			{
				selectItemText.setText("Error! file not exist " + selection.getAbsolutePath());
			}					
		}		
	}
	
	// CLOSE button on click listener 
	private View.OnClickListener closeBtnOnClickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View arg0) { 						
			closeDialog();
		}
	};
	
	private AdapterView.OnItemClickListener fileItemOnClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int which,
				long arg3) {			
			handleFileItemSelected(which);			
		}		
	};
	
	private DialogInterface.OnCancelListener dialogOnCancelListener = new DialogInterface.OnCancelListener() {
		
		@Override
		public void onCancel(DialogInterface arg0) {
			// Runs both after closeDialog and after a user cancel, so either way the builder can
			// create a dialog again.
			isClosed = true;
			isCreated = false;			
		}
	};
	
	public void cleanResources()
	{
		// After this visitList is null, so createFilePathTraverseList, or closeDialog with a
		// dialog present, would throw; call it only when the builder is finished.
		if( visitList != null )
		{
			visitList.clear();
			visitList = null;
		}
	}
	
}
