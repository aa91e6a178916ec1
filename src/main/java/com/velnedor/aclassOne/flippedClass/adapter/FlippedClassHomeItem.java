/*
 * Shows up to seven action icons inside root, one per entry of a map from slot index to item type,
 * and swaps the panel in a separate container when an icon is tapped. createFlippedClassHomeItem
 * inflates the icon layout into root and finds the seven ImageViews. It then passes each map entry
 * through setItemform, which picks the icon by index, to setItemImage, which picks the drawable
 * and click listener by type. Every listener calls createFlippedClassHomeItem again to put all
 * icons back to their normal look, highlights the tapped icon, empties flippedClassItemView and
 * builds the matching panel there.
 */
package com.velnedor.aclassOne.flippedClass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnedor.aclassOne.R;
import com.velnedor.aclassOne.flippedClass.FlippedClassHomeFragmentItemViewDownload;
import com.velnedor.aclassOne.flippedClass.FlippedClassHomeFragmentItemViewExam;
import com.velnedor.aclassOne.flippedClass.FlippedClassHomeFragmentItemViewPpt;
import com.velnedor.aclassOne.flippedClass.FlippedClassHomeFragmentItemViewUpload;
import com.velnedor.aclassOne.flippedClass.FlippedClassHomeFragmentItemViewVideo;
import com.velnedor.aclassOne.flippedClass.FlippedClassHomeFragmentItemViewWeb;

import java.util.HashMap;

/**
 * Extends View, but nothing here draws it or adds it to a layout; all visible work is done on the
 * views inflated into root.
 */
public class FlippedClassHomeItem extends View{
	private Context context;
	private ViewGroup root;
	private ImageView flippedClassHomeItemLayImage1;
	private ImageView flippedClassHomeItemLayImage2;
	private ImageView flippedClassHomeItemLayImage3;
	private ImageView flippedClassHomeItemLayImage4;
	private ImageView flippedClassHomeItemLayImage5;
	private ImageView flippedClassHomeItemLayImage6;
	private ImageView flippedClassHomeItemLayImage7;
	/**
	 * Slot index to item type, stored as given, so changes the caller makes show up at the next
	 * createFlippedClassHomeItem call. Keys 0 to 6 map to icons 1 to 7 and other keys are skipped
	 * by setItemform. A null value throws NullPointerException in setItemImage, which calls equals
	 * on the type.
	 */
	private HashMap<Integer, String> iesData;
	private HashMap<Integer, String> value;
	private LayoutInflater mInflater;
	/**
	 * Container for the panel of the tapped icon; every click handler removes all its children
	 * before building a new panel for it.
	 */
	private LinearLayout flippedClassItemView;
	/**
	 * Cached result of the first inflate, which is root itself; reusing it keeps a single set of
	 * icons, so later lookups return the same ImageView objects.
	 */
	private View itemView;
	/**
	 * Only stores its arguments; no icon is set up or wired until createFlippedClassHomeItem runs.
	 */
	public FlippedClassHomeItem(Context context, ViewGroup root,HashMap<Integer, String> iesData,LinearLayout flippedClassItemView) {
		super(context);
		this.flippedClassItemView = flippedClassItemView;
		this.context=context;
		this.root = root;
		this.iesData = iesData;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Must run once before any icon has a click listener; each later run looks the icons up again
	 * and reapplies every map entry.
	 */
	public void createFlippedClassHomeItem(){
		// With a non-null root the layout is attached to root and root itself is returned, so the
		// lookups below search all of root. It is inflated on the first call only; later calls
		// reset the same icons.
		if (itemView == null) itemView = mInflater.inflate(R.layout.filpped_class_home_itemview, root);
		View view = itemView;
		flippedClassHomeItemLayImage1 = (ImageView) view.findViewById(R.id.flippedClassHomeItemLayImage1);
		flippedClassHomeItemLayImage2 = (ImageView) view.findViewById(R.id.flippedClassHomeItemLayImage2);
		flippedClassHomeItemLayImage3 = (ImageView) view.findViewById(R.id.flippedClassHomeItemLayImage3);
		flippedClassHomeItemLayImage4 = (ImageView) view.findViewById(R.id.flippedClassHomeItemLayImage4);
		flippedClassHomeItemLayImage5 = (ImageView) view.findViewById(R.id.flippedClassHomeItemLayImage5);
		flippedClassHomeItemLayImage6 = (ImageView) view.findViewById(R.id.flippedClassHomeItemLayImage6);
		flippedClassHomeItemLayImage7 = (ImageView) view.findViewById(R.id.flippedClassHomeItemLayImage7);
		
		// HashMap order is unspecified, but each key touches only its own icon, so the order does
		// not change the result.
		for(int key:iesData.keySet()){
			setItemform(key,iesData.get(key));
		}
	}
	
	/**
	 * Example: with iesData {0:"video", 3:"ppt"}, key 0 sets up icon 1 and key 3 sets up icon 4,
	 * and the other five icons stay as the layout defines them.
	 */
	private void setItemform(int key,String itemType){
		switch(key){
			case 0:
				setItemImage(flippedClassHomeItemLayImage1, itemType);
				break;
			case 1:
				setItemImage(flippedClassHomeItemLayImage2, itemType);
				break;
			case 2:
				setItemImage(flippedClassHomeItemLayImage3, itemType);
				break;
			case 3:
				setItemImage(flippedClassHomeItemLayImage4, itemType);
				break;
			case 4:
				setItemImage(flippedClassHomeItemLayImage5, itemType);
				break;				
			case 5:
				setItemImage(flippedClassHomeItemLayImage6, itemType);
				break;
			case 6:
				setItemImage(flippedClassHomeItemLayImage7, itemType);
				break;
		}	
	}
	
	/** Set Item Background Image and OnClick event **/
	private void setItemImage(ImageView flippedClassHomeItemLayImageValues, String itemType){
		
		// download file
		if(itemType.equals("download")){
			// The types are tested by separate ifs on distinct strings, so at most one block runs
			// and an unknown type leaves the icon unchanged. Background and image get the same
			// drawable; a later click replaces only the background with the selected one.
			flippedClassHomeItemLayImageValues.setBackgroundResource(R.drawable.item_downloadappendix_01);
			flippedClassHomeItemLayImageValues.setImageResource(R.drawable.item_downloadappendix_01); 
			// The listener fields are set by field initializers, which run before the constructor
			// body, so they are non-null by the time this runs.
			flippedClassHomeItemLayImageValues.setOnClickListener(this.downloadClick);
		}
		// Upload file
		if(itemType.equals("downup")){
			flippedClassHomeItemLayImageValues.setBackgroundResource(R.drawable.item_downloadsheet_01);
			flippedClassHomeItemLayImageValues.setImageResource(R.drawable.item_downloadsheet_01); 
			flippedClassHomeItemLayImageValues.setOnClickListener(this.downupClick);
		}
		// Show website action
		if(itemType.equals("html")){
			flippedClassHomeItemLayImageValues.setBackgroundResource(R.drawable.item_openwebsite_01);
			flippedClassHomeItemLayImageValues.setImageResource(R.drawable.item_openwebsite_01); 
			flippedClassHomeItemLayImageValues.setOnClickListener(this.htmlClick);
		}
		// Student response quiz system 
		if(itemType.equals("teastud")){
			flippedClassHomeItemLayImageValues.setBackgroundResource(R.drawable.item_studentfeedback_01);
			flippedClassHomeItemLayImageValues.setImageResource(R.drawable.item_studentfeedback_01); 
			flippedClassHomeItemLayImageValues.setOnClickListener(this.teastudClick);
		}
		// Instant quiz system 
		if(itemType.equals("test")){
			flippedClassHomeItemLayImageValues.setBackgroundResource(R.drawable.item_onlinequiz_01);
			flippedClassHomeItemLayImageValues.setImageResource(R.drawable.item_onlinequiz_01); 
			flippedClassHomeItemLayImageValues.setOnClickListener(this.testClick);
		}
		
		// video
		if(itemType.equals("video")){
			flippedClassHomeItemLayImageValues.setBackgroundResource(R.drawable.item_videoclip_01);
			flippedClassHomeItemLayImageValues.setImageResource(R.drawable.item_videoclip_01); 
			flippedClassHomeItemLayImageValues.setOnClickListener(this.videoClick);
		}
		
		// ppt
		if(itemType.equals("ppt")){
			flippedClassHomeItemLayImageValues.setBackgroundResource(R.drawable.item_downloadslide_01);
			flippedClassHomeItemLayImageValues.setImageResource(R.drawable.item_downloadslide_01); 
			flippedClassHomeItemLayImageValues.setOnClickListener(this.pptClick);
		}
		
	}
	
	// Download appendix event
    View.OnClickListener downloadClick =new View.OnClickListener() {

		// Order matters: createFlippedClassHomeItem first resets every icon's background, then v
		// gets the selected one, and swapping the two would wipe the highlight. Because the
		// inflated view is cached, v is one of the icons that reset touches, so only v stays
		// highlighted. The container is emptied so the previous panel's views are gone before the
		// next panel is given it.
		public void onClick(View v) {
			// Create Default frame layout
			FlippedClassHomeItem.this.createFlippedClassHomeItem();
			
			// Set image resource selected 
			v.setBackgroundResource(R.drawable.item_downloadappendix_selected);
			
			// Remove all view 
			FlippedClassHomeItem.this.flippedClassItemView.removeAllViews();
			
			// Create Download view
			FlippedClassHomeFragmentItemViewDownload flippedClassHomeFragmentItemViewDownload = 
					new FlippedClassHomeFragmentItemViewDownload(FlippedClassHomeItem.this.context,FlippedClassHomeItem.this.flippedClassItemView);
			// The panel instance is a local and is not stored on this item; each tap builds a new
			// one, even on an icon that is already selected.
			flippedClassHomeFragmentItemViewDownload.createDownloadView();
		
		}
    };
    
	// Upload file event
    View.OnClickListener downupClick =new View.OnClickListener() {

		// Wired to "downup" icons; same sequence as downloadClick, ending in the Upload panel with
		// the sheet highlight.
		public void onClick(View v) {
			// Create Default frame layout
			FlippedClassHomeItem.this.createFlippedClassHomeItem();
			
			// Set image resource selected 
			v.setBackgroundResource(R.drawable.item_downloadsheet_selected);
			
			// Remove all view 
			FlippedClassHomeItem.this.flippedClassItemView.removeAllViews();
			
			// Create Upload view
			FlippedClassHomeFragmentItemViewUpload flippedClassHomeFragmentItemViewFileDownUp = 
					new FlippedClassHomeFragmentItemViewUpload(FlippedClassHomeItem.this.context,FlippedClassHomeItem.this.flippedClassItemView);
			// Gets the same context and emptied container as every other panel type.
			flippedClassHomeFragmentItemViewFileDownUp.createUploadView();
		
		}
    };
    
	// Open html click event
    View.OnClickListener htmlClick =new View.OnClickListener() {

		// Wired to "html" icons; same sequence, ending in the web panel.
		public void onClick(View v) {
			// Create Default frame layout
			FlippedClassHomeItem.this.createFlippedClassHomeItem();
			
			// Set image resource selected 
			v.setBackgroundResource(R.drawable.item_openwebsite_selected);
			
			// Remove all view 
			FlippedClassHomeItem.this.flippedClassItemView.removeAllViews();
			
			// Create web view
			FlippedClassHomeFragmentItemViewWeb flippedClassHomeFragmentItemView = 
					new FlippedClassHomeFragmentItemViewWeb(FlippedClassHomeItem.this.context,FlippedClassHomeItem.this.flippedClassItemView);
			flippedClassHomeFragmentItemView.createWebView();
		
		}
    };
    
    
	// Tea stu response system action
    View.OnClickListener teastudClick =new View.OnClickListener() {

		// Wired to "teastud" icons; it builds the same FlippedClassHomeFragmentItemViewPpt panel
		// as pptClick, so the two differ only in the highlight drawable.
		public void onClick(View v) {
			// Create Default frame layout
			FlippedClassHomeItem.this.createFlippedClassHomeItem();
			
			// Set image resource selected 
			v.setBackgroundResource(R.drawable.item_studentfeedback_selected);
			
			// Remove all view 
			FlippedClassHomeItem.this.flippedClassItemView.removeAllViews();
			
			// Create ppt view
			FlippedClassHomeFragmentItemViewPpt flippedClassHomeFragmentItemViewPpt = 
					new FlippedClassHomeFragmentItemViewPpt(FlippedClassHomeItem.this.context,FlippedClassHomeItem.this.flippedClassItemView);
			flippedClassHomeFragmentItemViewPpt.createPptView();
		
		}
    };
    
    // Instant Quiz System
    View.OnClickListener testClick =new View.OnClickListener() {

		// Wired to "test" icons; same sequence, ending in the Exam panel.
		public void onClick(View v) {
			// Create Default frame layout
			FlippedClassHomeItem.this.createFlippedClassHomeItem();
			
			// Set image resource selected 
			v.setBackgroundResource(R.drawable.item_onlinequiz_selected);
			
			// Remove all view 
			FlippedClassHomeItem.this.flippedClassItemView.removeAllViews();
			
			// Create Exam view
			FlippedClassHomeFragmentItemViewExam flippedClassHomeFragmentItemViewTest = 
					new FlippedClassHomeFragmentItemViewExam(FlippedClassHomeItem.this.context,FlippedClassHomeItem.this.flippedClassItemView);
			flippedClassHomeFragmentItemViewTest.createExamView();
		
		}
    };
    
    // Video clip action
    View.OnClickListener videoClick =new View.OnClickListener() {

		// Wired to "video" icons; same sequence, ending in the video panel.
		public void onClick(View v) {
			// Create Default frame layout
			FlippedClassHomeItem.this.createFlippedClassHomeItem();
			
			// Set image resource selected 
			v.setBackgroundResource(R.drawable.item_videoclip_selected);
			
			// Remove all view 
			FlippedClassHomeItem.this.flippedClassItemView.removeAllViews();
			
			// Create video view
			FlippedClassHomeFragmentItemViewVideo flippedClassHomeFragmentItemViewVideo = 
					new FlippedClassHomeFragmentItemViewVideo(FlippedClassHomeItem.this.context,FlippedClassHomeItem.this.flippedClassItemView);
			flippedClassHomeFragmentItemViewVideo.createVideoView();
		
		}
    };
    
	// Download slide event
    View.OnClickListener pptClick =new View.OnClickListener() {

		// Wired to "ppt" icons; shares its panel type with teastudClick but sets the slide
		// highlight.
		public void onClick(View v) {
			// Create Default frame layout
			FlippedClassHomeItem.this.createFlippedClassHomeItem();
			
			// Set image resource selected 
			v.setBackgroundResource(R.drawable.item_downloadslide_selected);
			
			// Remove all view 
			FlippedClassHomeItem.this.flippedClassItemView.removeAllViews();
			
			// Create ppt view
			FlippedClassHomeFragmentItemViewPpt flippedClassHomeFragmentItemViewPpt = 
					new FlippedClassHomeFragmentItemViewPpt(FlippedClassHomeItem.this.context,FlippedClassHomeItem.this.flippedClassItemView);
			flippedClassHomeFragmentItemViewPpt.createPptView();
		
		}
    };
}
