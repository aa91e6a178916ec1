/*
 * Browses the file system in an AlertDialog list through one shared instance from getInstance.
 * initializeResources and setUIInterface supply icons and UI hooks, initialize seeds the root and
 * the visit history, and createDialog shows the items dataBuilder last loaded. Tapping a directory
 * loads it and opens a new dialog for it, tapping Up returns to the parent, and tapping a file
 * writes its path to selectItemText. visitList holds the absolute paths from the top down to the
 * current directory.
 */
package com.velnedor.file;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class FileBrowserDialog {
	public static final int MODE_DIR = 42001;
	public static final int MODE_FILE = 42002;
	public static final String DEFAULT_SD_PATH = "/sdcard";
	public static final String DEFAULT_SD_PATH2 = "/mnt/sdcard";
		
	private ListAdapter listAdapter;
	/**
	 * Created when the class loads, so every caller shares one browser with its path, mode and
	 * history.
	 */
	private static FileBrowserDialog builder = new FileBrowserDialog();
	
	private FileItemAdapterBuilder dataBuilder;
	private File currentRootPath;
	private int mode;
	private ArrayList<String> visitList;
	/**
	 * These UI hooks are static and set only by setUIInterface; until then the toast and text view
	 * are null and are skipped.
	 */
	private static int titleResID;
	private static int noItemResID;
	private static TextView selectItemText;
	private static Toast message;	
	private DialogInterface.OnCancelListener dialogOnCancelListener;	

	private FileBrowserDialog()
	{	
		dataBuilder = FileItemAdapterBuilder.getInstance();
		visitList = new ArrayList<String>();
	}
		
	public static FileBrowserDialog getInstance()
	{
		return builder;
	}
	
	public void initializeResources(int[] basicFileIconRes, int[] MIMEIconRes)
	{		
		dataBuilder.setBasicIconResources(basicFileIconRes);
		dataBuilder.setMIMEIconResources(MIMEIconRes);
	}		
		
	/**
	 * Stores each prefix of the absolute root, so /mnt/sdcard gives visitList [/mnt, /mnt/sdcard],
	 * with the root as the last entry.
	 */
	public void initialize(File rootPath, int mode)
	{		
		currentRootPath = rootPath;
		this.mode = mode;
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
	
	public void loadFileItemList(File rootPath)
	{
		dataBuilder.loadFileItemList(rootPath);		
	}
	
	public void setUIInterface(int titleResourceID, int noItemStringResID, TextView itemText, Toast toast)
	{
		titleResID = titleResourceID;
		noItemResID = noItemStringResID;		
		selectItemText = itemText;
		message = toast;
	}
	
	public void createDialog(Context context)
	{
		// The adapter reflects whatever dataBuilder loaded last, so loadFileItemList must run for
		// the current root before this call.
		listAdapter = dataBuilder.getFileItemAdapter(context);
		
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);		
		String spaceTxt = context.getString(titleResID);
		
		dialogBuilder
		.setTitle(spaceTxt)
		.setAdapter(listAdapter, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				FileItemAdapterBuilder.Item item = (FileItemAdapterBuilder.Item)listAdapter.getItem(which);
								
				File selection = new File(currentRootPath + "/" + item.toString());
				
				if( selection.exists() && selection.isDirectory() )
				{
					currentRootPath = selection;
					
					if( selectItemText != null)
					{
						selectItemText.setText(selection.getAbsolutePath());
					}
					
					int result = dataBuilder.loadFileItemList(currentRootPath);
										
					// 31004: the directory has no items to show
					if( result == FileItemAdapterBuilder.NO_ITEM )
					{
						if( message != null )
						{
							message.setText(noItemResID);
							message.show();
						}						
					}
					else if( (mode == MODE_FILE && result != FileItemAdapterBuilder.NO_ITEM) ||
							(mode == MODE_DIR && result != FileItemAdapterBuilder.NO_ITEM 
							&& result != FileItemAdapterBuilder.NO_DIR ) )	
					{
						// In MODE_FILE any non-empty directory gets a new dialog. In MODE_DIR a
						// result of NO_DIR gets none, and then no visit record is added although
						// currentRootPath has already moved.
						createDialog(context);
						// add dir path to list
						visitList.add(currentRootPath.getAbsolutePath());	
					}					
				}
				else if( selection.getName().equals("Up") && !selection.exists())
				{
					// pop 2 records: one is the current one, the other is the previous one
					// the previous record		
					if (visitList.size() > 1) visitList.remove(visitList.size() - 1);
					// The parent is popped and then pushed back below, so it is again the last entry. At
					// the top only that one entry is left: it is popped and pushed back.
					String lastPathString = visitList.remove(visitList.size() - 1);
					
						
					// A tapped name of Up with no such file on disk means go to the parent. With
					// [/mnt, /mnt/sdcard, /mnt/sdcard/DCIM], the two removals leave [/mnt] and
					// return /mnt/sdcard, which is reloaded, shown and pushed back.
					currentRootPath = new File(lastPathString);					
					dataBuilder.loadFileItemList(currentRootPath);
					createDialog(context);
					// add new visit record
					visitList.add(currentRootPath.getAbsolutePath());					
				}
				else if( selection.exists() && selection.isFile() )
				{
					if( selectItemText != null)
					{
						selectItemText.setText(selection.getAbsolutePath());
					}
				}
				else
				{
					if( selectItemText != null)
					{
						selectItemText.setText("Error! file not exist " + selection.getAbsolutePath());
					}					
				}
			}
		});
			
		// dialogOnCancelListener stays null until setDialogOnCancalListener is called, and until
		// then the dialog gets no cancel callback.
		dialogBuilder.setOnCancelListener(dialogOnCancelListener);
		
		AlertDialog dialog = dialogBuilder.create();			
			
		dialog.show();		
	}
		
	/**
	 * Shows a bare dialog from a caller's layout, with no title and no window background, and with
	 * no list or click handling wired.
	 */
	public void createDialog(Context context, int customizedLayoutResID)
	{		

		Dialog customizedDialog = new Dialog(context);
		
		customizedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customizedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));		 
		customizedDialog.setContentView(customizedLayoutResID);
		customizedDialog.show();
	}

	public void setDialogOnCancalListener( DialogInterface.OnCancelListener cancelListener)
	{
		dialogOnCancelListener = cancelListener;
	}
		
	/**
	 * After this visitList is null, so initialize would throw; call it only when the browser is no
	 * longer needed.
	 */
	public void cleanResources()
	{
		if( visitList != null )
		{
			visitList.clear();
			visitList = null;
		}
	}	
}
