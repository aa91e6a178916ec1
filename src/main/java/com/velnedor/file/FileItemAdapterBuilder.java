/*
 * Builds a list of name-and-icon items for a directory listing and wraps it in an ArrayAdapter
 * that draws each item's icon to the left of its text. A single shared instance holds the icon
 * IDs, the row layout IDs and the current item array, so every caller sees the same state. The
 * icon setters must run before loadFileItemList, because each Item copies its icon ID when it is
 * created. loadFileItemList or loadMIMETypeItemList fills the array, and getFileItemAdapter then
 * exposes it for display.
 */
package com.velnedor.file;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

public class FileItemAdapterBuilder {

	/**
	 * Created eagerly and returned by getInstance; the constructor is private.
	 */
	private static FileItemAdapterBuilder builder = new FileItemAdapterBuilder();
	
	/**
	 * Status codes returned by loadFileItemList.
	 */
	public static final int BOTH = 31001;
	public static final int NO_FILE = 31002;
	public static final int NO_DIR = 31003;
	public static final int NO_ITEM = 31004;
	
	public static final String UP_ITEM_NAME = "Up";
	public static final String NO_DATA_NAME = "No data";
	
	/**
	 * Replaced wholesale by each load call; the adapter reads icons from whatever array this holds
	 * when a row is drawn.
	 */
	private Item[] itemList;
	
	private int icon_file, icon_folder, icon_up;
	private FileMIMEType mimeType;
	private int listViewItemLayoutResID;
	private int listViewItemResID;
	
	private FileItemAdapterBuilder() {
		mimeType = new FileMIMEType();
		// Defaults to the platform's dialog row layout and its text1 TextView until
		// setListViewLayoutResID overrides them.
		listViewItemLayoutResID = android.R.layout.select_dialog_item;
		listViewItemResID = android.R.id.text1;
	}

	public static FileItemAdapterBuilder getInstance() {
		return builder;
	}

	/**
	 * Expects at least three IDs in the order file, folder, up; a shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setBasicIconResources(int[] iconRes) {
		icon_file = iconRes[0];
		icon_folder = iconRes[1];
		icon_up = iconRes[2];
	}

	/**
	 * Expects at least five IDs in the order text, image, PDF, ZIP, APK; the image slot serves all
	 * four image extensions.
	 */
	public void setMIMEIconResources(int[] iconRes) {
		mimeType.icon_type_txt = iconRes[0];
		mimeType.icon_type_jpg = iconRes[1];
		mimeType.icon_type_pdf = iconRes[2];
		mimeType.icon_type_zip = iconRes[3];
		mimeType.icon_type_apk = iconRes[4];
	}
	
	public void setListViewLayoutResID(int layoutID, int viewID) {
		listViewItemLayoutResID = layoutID;
		listViewItemResID = viewID;
	}
	
	/**
	 * Reads only the first five titles and icons, so both arrays need at least five entries; if
	 * titleRes is longer, the remaining slots stay null.
	 */
	public void loadMIMETypeItemList(String[] titleRes, int[] iconRes) {
		itemList = new Item[titleRes.length];
		int i = 0;
		itemList[i] = new Item(titleRes[i], iconRes[i]);
		itemList[i += 1] = new Item(titleRes[i], iconRes[i]);
		itemList[i += 1] = new Item(titleRes[i], iconRes[i]);
		itemList[i += 1] = new Item(titleRes[i], iconRes[i]);
		itemList[i += 1] = new Item(titleRes[i], iconRes[i]);
	}

	public int loadFileItemList(File dir) {

		// stat starts as BOTH and is narrowed once both listings are known; index is the next free
		// slot in itemList.
		int index = 0, stat = BOTH;
		int fileIconID;
		
		/* check directory exist */
		if (dir.exists()) {

			/* list all file from the directory */
			FilenameFilter filter = new FilenameFilter() {
				public boolean accept(File dir, String filename) {
					File sel = new File(dir, filename);
					return (sel.isFile() && !sel.isHidden());
				}
			};
			// Files and folders are listed separately so folders can be placed first; a null
			// result from list, as for an unreadable path, is turned into an empty array below.
			String[] fileList = dir.list(filter);
	
			/* list all folder from the directory */
			filter = new FilenameFilter() {
				public boolean accept(File dir, String filename) {
					File sel = new File(dir, filename);
					return (sel.isDirectory() && !sel.isHidden());
				}
			};		
			String[] dirList = dir.list(filter);
			if (fileList == null)
				fileList = new String[0];
			if (dirList == null)
				dirList = new String[0];
			
			String curPath = dir.getAbsolutePath();
			// The external storage root gets no Up entry; every other directory gets one in slot
			// 0, so its array is one longer.
			if(curPath.equals("/sdcard") || curPath.equals("/mnt/sdcard")) {
				if(dirList.length + fileList.length > 0)
					itemList = new Item[dirList.length + fileList.length];
				else
					itemList = new Item[0];
			}
			else {
				// Example: a subfolder with 2 folders and 3 files yields 6 items: Up, the 2
				// folders, then the 3 files, each group in case-sensitive String order, and the
				// method returns BOTH.
				itemList = new Item[dirList.length + fileList.length + 1];
				itemList[index++] = new Item(UP_ITEM_NAME, icon_up);
			}
	
			Arrays.sort(dirList);
			for (int i = 0; i < dirList.length; i++) {
				itemList[index++] = new Item(dirList[i], icon_folder);
			}
	
			Arrays.sort(fileList);
			for (int i = 0; i < fileList.length; i++) {
	
				fileIconID = getMIMETypeIcon(fileList[i]);
				itemList[index++] = new Item(fileList[i], fileIconID);
			}
	
			// The checks run in order, so later ones win: folders only gives NO_FILE, files only
			// gives NO_DIR, and neither gives NO_ITEM.
			if (dirList.length == 0)
				stat = NO_DIR;
			if (fileList.length == 0)
				stat = NO_FILE;
			if (dirList.length == 0 && fileList.length == 0)
				stat = NO_ITEM;

			return stat;
		} else {
			index = 0;
			// A missing path leaves a single placeholder row, shown with the up icon, rather than
			// an empty list.
			itemList = new Item[1];
			itemList[index++] = new Item(NO_DATA_NAME, icon_up);
			Log.d(getClass().getSimpleName(), "Path does not exist!");
			
			return NO_ITEM;
		}
	}
	
	private int getMIMETypeIcon(String fileName) {

		int fileIconID;
				
		// lastIndexOf returns -1 for a name without a dot, so the whole name becomes the
		// extension; matching is case-sensitive, so "photo.JPG" gets the generic file icon.
		String extension = fileName.substring(fileName.lastIndexOf('.') + 1);

		if (extension.equals("txt")) {
			fileIconID = mimeType.icon_type_txt;
		} else if (extension.equals("jpg") ||
				   extension.equals("png") || 
				   extension.equals("gif") || 
				   extension.equals("bmp")) {
			fileIconID = mimeType.icon_type_jpg;
		} else if (extension.equals("pdf")) {
			fileIconID = mimeType.icon_type_pdf;
		} else if (extension.equals("zip")) {
			fileIconID = mimeType.icon_type_zip;
		} else if (extension.equals("apk")) {
			fileIconID = mimeType.icon_type_apk;
		} else {
			fileIconID = icon_file;
		}
		
		return fileIconID;
	}
		
	public ArrayAdapter<Item> getFileItemAdapter(final Context context) {
		
		// Row text comes from the array given here, via Item.toString, while getView reads the
		// icon from the itemList field at draw time, so a fresh adapter after each reload keeps
		// the two in step.
		ArrayAdapter<Item> adapter = new ArrayAdapter<Item>(context, listViewItemLayoutResID, itemList) {		
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView tv = (TextView)view.findViewById(listViewItemResID);

				// Add image
				tv.setCompoundDrawablesWithIntrinsicBounds
				(itemList[position].icon_id, 0, 0, 0); //Left, Top, Right, Bottom

				// Add margin between image and text (support various screen densities)
				int dp5 = (int) (5 * context.getResources().getDisplayMetrics().density + 0.5f);
				// Converts 5 dp to pixels with rounding: at density 2.0 this is 10.5 truncated to
				// 10, at 1.5 it is 8.
				tv.setCompoundDrawablePadding(dp5);

				return view;
			}
		}; 
		
		return adapter;
	}
	
	public Item[] getItemList() {
		return itemList;
	}
	
	/**
	 * Pairs a label with a drawable ID; toString returns the label because ArrayAdapter shows an
	 * item's toString in the row's TextView.
	 */
	public static class Item{
		
		public final int icon_id;
		public final String text;
			
		public Item(String text, int id){
			
			this.text = text;
			icon_id = id;
		}
			
		@Override
		public String toString(){
			return text;
		}
	}

	/**
	 * Holds per-type icon IDs, all 0 until setMIMEIconResources fills them.
	 */
	public static class FileMIMEType {

		public int icon_type_txt;
		public int icon_type_jpg;
		public int icon_type_pdf;
		public int icon_type_zip;
		public int icon_type_apk;
	}
}
