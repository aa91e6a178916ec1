/*
 * Displays the scanned answer sheet image of one scored exercise, scaled to the width of its image
 * view. The host calls setScoreDetail, setOMRFolder and setFragmentTrace before the views exist.
 * onActivityCreated builds the menu grid, then looks in the OMR folder for a file named after the
 * exercise number. If one is found it is shown at once. Otherwise the activity is asked to load
 * the file, and showOMRFile re-resolves the path itself when called. Scaling decodes bounds first
 * and then a subsampled bitmap to limit memory. Failures are recorded in messageID and shown as
 * hint messages.
 */
package com.velnedor.aclassOne.scoreRecord;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnedor.aclassCommonUI.ScoreMenuButtonGridHandleListener;
import com.velnedor.aclassCommonUI.ScoreMenuButtonGridHandler;
import com.velnedor.aclassCommonUI.ScoreMenuButtonGridUtil;
import com.velnedor.aclassOne.R;
import com.velnedor.commonClient.interfaceDef.CommonClientInterface;
import com.velnedor.commonInterface.MessageInterface;
import com.velnedor.device.SystemInfoUtils;
import com.velnedor.graphic.BitmapRecycleUtils;
import com.velnedor.graphic.interfaceDef.GraphicInterface;
import com.velnedor.iesClient.interfaceDef.AClassOneClient;
import com.velnedor.iesClient.interfaceDef.AClassOneFragmentTraceInterface;
import com.velnedor.iesClient.interfaceDef.IESClientInterface;
import com.velnedor.iesClient.metadata.Score;
import com.velnedor.iesInterface.interfaceDef.IESInterface;
import com.velnedor.utils.CommonLogger;
import com.velnedor.utils.UIHelper;

import java.io.File;
import java.io.FilenameFilter;

/**
 * The ScoreDetailOMRViewerFragment manages users' each exercise score detail page. (OMR viewer
 * page)
 * 
 *
 */
public class ScoreDetailOMRViewerFragment extends Fragment implements IESClientInterface, 
IESInterface, GraphicInterface, MessageInterface, CommonClientInterface, AClassOneFragmentTraceInterface
{

    // ---------------------------------
    // Variables
    // ---------------------------------
    private AClassOneClient             mainActivity;
    private String                      fragmentTrace;
    private LinearLayout                scoreMenuArea;
    private ScoreMenuButtonGridHandler  scoreMenuButtonGridHandler;    
    private ImageView                   scoreDetailImageView;
    private Score                       scoreDetail;
    private short[]                     menuButtonVisibleMap;
    private View.OnClickListener        menuBtnListener;
    /**
     * Read by getFirstFilePathByFileID, so setOMRFolder must run before onActivityCreated.
     */
    private File                        omrFolderFile;
    private File                        documentFile;
    private boolean                     isDebugMode = false;
    
    // Image loading and scaling related variables
    private float                       imageWidth;
    private float                       imageHeight;
    /**
     * Ratio of the decoded bitmap width to the view width; dividing both sides by it gives a
     * bitmap exactly as wide as the view.
     */
    private float                       widthScaleFactor;
    private int                         imageViewWidth;
    private int                         outerLayoutPadding;
    
    /**
     * Whole-number subsample passed to the decoder as inSampleSize.
     */
    private int                         scaleFactor;
    private int                         scaledImageWidth;
    private int                         scaledImageHeight;

    private String                      filePath               = "";
    private File[]                      fileListArray          = null;
    /**
     * The bitmap placed in the image view. It is released by cleanResources together with
     * tempBitmap.
     */
    private Bitmap                      scaledBitmap           = null;
    private Bitmap                      tempBitmap             = null;  
	/**
	 * Supplies the fallback view width when the image view has not been measured yet.
	 */
	private Point                       deviceDimension        = null;
	
	// Exception messages
    private int                         messageID;  
    
	// ---------------------------------
    // Methods
    // ---------------------------------
    // Setters
	public void setDebugMode(boolean isDebugMode) {
		this.isDebugMode = isDebugMode;
	}
	
	public void setOMRFolder(String locationPath) {
		this.omrFolderFile = new File(locationPath);
	}
	
	public void setFragmentTrace(String currentFragmentTrace) {
		this.fragmentTrace = currentFragmentTrace;
	}
	
	public void setScoreDetail(Score scoreDetail) {
		this.scoreDetail = scoreDetail;
		ScoreMenuButtonGridUtil menuGridUtil = new ScoreMenuButtonGridUtil(scoreDetail);
		this.menuButtonVisibleMap = menuGridUtil.getMenuButtonVisibleMap();
	}
	
    // Override methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        CommonLogger.log(this.getClass().getSimpleName(), "Score detail OMR viewer page is created!");

        // Get device dimension and outer layout padding
        deviceDimension = UIHelper.getCurrentDisplayDimension(this.getActivity());
    	// Read once here and doubled later, for both sides, when the view width has to be
    	// estimated from the display width.
    	outerLayoutPadding = this.getActivity().getResources().getDimensionPixelSize(R.dimen.commonOuterLayoutPadding);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
  
    	View rootView = inflater.inflate(R.layout.scorerecord_omr_view, container, false);              
        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
           
        this.mainActivity = (AClassOneClient) getActivity();
        // Without a score nothing is built: no menu, no image view and no file lookup.
        if (scoreDetail == null) {
            return;
        }
        initializeMenuButtonGrid();
        initializeImageView();
        // Runs last because showOMRFile draws into the image view found just before it.
        loadOMRFile();
    }
    
    @Override
    public void onResume() {
    	super.onResume();  
    	
    	// Set current fragment trace
		mainActivity.setCurrentFragmentTrace(fragmentTrace);
		
    	if (isDebugMode) {
    		CommonLogger.log(this.getClass().getSimpleName(), "Score detail OMR viewer page is resumed!");
    	}
    	
        String scoreDetailTitle = scoreDetail != null ? scoreDetail.getExName() : "";
        mainActivity.showPageTitle(scoreDetailTitle);
    }
    
    @Override
    public void onPause() {
 
    	if (isDebugMode) {
    		CommonLogger.log(this.getClass().getSimpleName(), "Score detail OMR viewer page is paused!");
    	}

        mainActivity.showHomeLogo();	
        
        // Bitmaps are recycled on pause only when SDK_LEVEL is below 15; otherwise they stay until
        // the fragment is discarded.
        if (SDK_LEVEL < 15) {
	        cleanResources();
        }
    	super.onPause();
    }
    
    @Override
    public void onDestroy() {
       
    	if (isDebugMode) {
    		CommonLogger.log(this.getClass().getSimpleName(), "Score detail OMR viewer page is destroy!");
    	}
    	
    	super.onDestroy();
    }
    
    // User define methods 
    private void initializeMenuButtonGrid() {
    	 
		// Get menu area layout
		scoreMenuArea = (LinearLayout) this.getView().findViewById(com.velnedor.aclass.muPDFLibproj.R.id.scoreMenuArea);
		
		// Register menu button click listener
        ScoreMenuButtonGridHandleListener scoreMenuButtonHandleListener = 
        		new ScoreMenuButtonGridHandleListener(mainActivity, scoreDetail);
        menuBtnListener = scoreMenuButtonHandleListener.menuButtonOnClickListener;
 
        scoreMenuButtonGridHandler = new ScoreMenuButtonGridHandler(getActivity(), scoreMenuArea,
          		menuButtonVisibleMap, menuBtnListener);
		scoreMenuButtonGridHandler.setCurrentButtonPressedState(fragmentTrace);
    }
    
    private void initializeImageView() {
    	scoreDetailImageView = (ImageView) this.getView().findViewById(R.id.scoreDetailImageView);
    }
    
    private void loadOMRFile() {
    	
    	// Load OMR file...
    	filePath = getFirstFilePathByFileID(Integer.toString(scoreDetail.getExNo()));
    	documentFile = new File(filePath);
    	
    	if (isDebugMode) {
    		CommonLogger.log(this.getClass().getSimpleName(), filePath + (documentFile.exists() ? " existed!" : " not existed!"));
    	}
    	
    	// A missing file triggers a load of type "omr" through the activity instead of an error
    	// message.
    	if (documentFile.exists()) {
    		showOMRFile();
    	} else {
    		mainActivity.loadExerciseFile(scoreDetail.getExNo(), "omr", REAL_LOAD_FILE);	
    	}
    }
    
    /**
     * Returns the absolute path of the first file in the OMR folder named fileID plus an extension
     * (ID "12" takes "12.png", not "123.png"). It returns an empty string when none match or when
     * listFiles returns null. File.listFiles guarantees no order, so with several extensions the
     * chosen file is not fixed.
     */
    private String getFirstFilePathByFileID(String fileID) {
    	
    	String filePath = "";
    	
    	// The matching files are kept in the field fileListArray as well as used for the returned
    	// path.
    	fileListArray = omrFolderFile.listFiles(new FilenameFilter() {
    	    @Override
    	    public boolean accept(File folder, String filename)	{
    	        // Requiring the dot after the ID keeps "12" from matching "123.png".
    	        return filename.startsWith(fileID + ".");
    	    }
    	});
    	
    	if (fileListArray != null && fileListArray.length > 0) {
    		filePath = fileListArray[0].getAbsolutePath();
    	}

    	return filePath;
    }

	public void showOMRFile() {

    	// The path is resolved again rather than reused, so this method works when called on its
    	// own after the activity has fetched the file.
    	filePath = getFirstFilePathByFileID(Integer.toString(scoreDetail.getExNo()));
		documentFile = new File(filePath);
		
    	if (documentFile.exists()) {
    		
    		if (isDebugMode) {
    			CommonLogger.log(this.getClass().getSimpleName(), "Load image from filePath = " + filePath);
    		}

    		// Handle out of memory during scaling image file
    		if (scaleImageFromFilePath()) {
    			// The image view receives a bitmap only on success; on failure any earlier image
    			// stays in place.
    			scoreDetailImageView.setImageBitmap(scaledBitmap);
    		} else {
    			// An out-of-memory failure gets a memory suggestion; every other failure gets the
    			// generic load failure text.
    			if (messageID == OUT_OF_MEMORY_ERROR) {
					mainActivity.displayHintMessage(R.string.memory_error_suggestion, Gravity.CENTER);
    			} else {
    				mainActivity.displayHintMessage(R.string.load_file_failure, Gravity.CENTER);
    			}
    			CommonLogger.log(this.getClass().getSimpleName(), "Load OMR image file fail!");
    		}
    	} else {
			// This message is shown when no matching file exists at the time of the call.
			mainActivity.displayHintMessage(R.string.load_file_failure, Gravity.CENTER);
    		CommonLogger.log(this.getClass().getSimpleName(), "No image file found!");
    	}
    }
    
    // Safety scaling function, prevent OutOfMemoryError
    private boolean scaleImageFromFilePath() {
    	
    	// Starts as success; each failure path sets it to false and records its own messageID.
    	boolean isScaleImage = true;
    	
    	try {
	    	// Read the image bounds only
	    	BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
	    	// With inJustDecodeBounds only outWidth and outHeight are filled and no pixel memory
	    	// is allocated.
	    	bitmapOptions.inJustDecodeBounds = true;
	    	BitmapFactory.decodeFile(filePath, bitmapOptions);

	    	imageWidth = bitmapOptions.outWidth;
	    	imageHeight = bitmapOptions.outHeight;
			
			if (isDebugMode) {
				CommonLogger.log(this.getClass().getSimpleName(), 
						"Original image width/height = " + imageWidth + "/" + imageHeight);
			}

			// getMeasuredWidth is 0 before the first layout pass, which the check below handles.
			imageViewWidth = scoreDetailImageView != null ? scoreDetailImageView.getMeasuredWidth() : 0;
			
			// If the value is zero, use device width minus outer layout padding
			if (imageViewWidth == 0) {
				// For example, a 1080-pixel-wide display with 24 pixels of padding gives 1080 - 48
				// = 1032.
				imageViewWidth = deviceDimension.x - (outerLayoutPadding * 2);
			}
			
			if (isDebugMode) {
				CommonLogger.log(this.getClass().getSimpleName(), 
						"imageViewWidth = " + imageViewWidth);
			}

			// Compute sample scale factor
			scaleFactor = (int)Math.floor(imageWidth / imageViewWidth);
			
			if (isDebugMode) {
				CommonLogger.log(this.getClass().getSimpleName(), 
						"sample scale factor = " + scaleFactor);
			}

			// Do scaling
			bitmapOptions.inJustDecodeBounds = false;
			bitmapOptions.inPurgeable = true;			// Allow the pixel memory to be purged
			bitmapOptions.inInputShareable = true; 	// Allow sharing of the input data
			// scaleFactor is floor(imageWidth / imageViewWidth). A 2480-wide image in a 1000-wide
			// view gives 2 and decodes at about half size. An image narrower than the view gives
			// 0, which the decoder treats as 1, meaning full size.
			bitmapOptions.inSampleSize = scaleFactor;	// Scale smaller sample size

			// Decoding with inSampleSize limits the memory used before the exact resize below.
			tempBitmap = BitmapFactory.decodeFile(filePath, bitmapOptions);

			// decodeFile returns null for an unreadable or non-image file. That counts as failure
			// and records 41003, the generic load failure.
			if (tempBitmap != null) {
				imageWidth = tempBitmap.getWidth();
				imageHeight = tempBitmap.getHeight();
				
				if (isDebugMode) {
					CommonLogger.log(this.getClass().getSimpleName(), 
							"Decoded image width/height = " + imageWidth + "/" + imageHeight);
				}

				// The decoder may not honour the sample size exactly, so the real decoded width is
				// used. A 1240 by 1754 decode into a 1000-wide view gives 1.24, then 1000 by
				// round(1754 / 1.24) = 1415.
				widthScaleFactor = imageWidth / imageViewWidth;
				scaledImageWidth = Math.round(imageWidth / widthScaleFactor);
				scaledImageHeight = Math.round(imageHeight / widthScaleFactor);
				// The filter flag smooths the resize. tempBitmap stays referenced in its field and
				// is recycled only in cleanResources.
				scaledBitmap = Bitmap.createScaledBitmap(tempBitmap, scaledImageWidth, scaledImageHeight, true);
				
				if (isDebugMode) {
					CommonLogger.log(this.getClass().getSimpleName(), 
							"Scaled image width/height = " + scaledBitmap.getWidth() + "/" + scaledBitmap.getHeight());
				}

				// Recorded so that getMessageID reports the outcome of the last scaling attempt.
				messageID = LOAD_FILE_SUCCESS;
			} else {
				isScaleImage = false;
				messageID = EXCEPTION_OCCURS;
			}
    	} catch (OutOfMemoryError OOM) {
    		
    		isScaleImage = false;
    		// OutOfMemoryError is an Error, not an Exception, so it needs its own catch to map to
    		// the memory hint. System.gc then asks the runtime to reclaim the partly allocated
    		// memory.
    		messageID = OUT_OF_MEMORY_ERROR;
    		CommonLogger.log(this.getClass().getSimpleName(), 
    				"scaleImageFromFilePath : scale fail, OOM occurs!");
    		OOM.printStackTrace();
    		System.gc();
    		
    	} catch (Exception e) {
    		
    		isScaleImage = false;
    		// Any other exception, for example while decoding, is reported as the generic failure.
    		messageID = EXCEPTION_OCCURS;
    		CommonLogger.log(this.getClass().getSimpleName(), 
    				"scaleImageFromFilePath : scale fail = " + e.getMessage());
    		e.printStackTrace();
    	}
		
		return isScaleImage;
    }
    
    public void cleanResources() {
		
		// The bitmap held by the image view is released first; then the view reference and both
		// bitmap fields are cleared, so later calls find null.
		BitmapRecycleUtils.recycleBitmapInsideImageView(scoreDetailImageView);
		scoreDetailImageView = null;

		if (tempBitmap != null) {
			// The null checks allow this to run when no image was ever decoded, or to run twice.
			tempBitmap.recycle();
		}	
		tempBitmap = null;
	    
	    if (scaledBitmap != null) {
	    	scaledBitmap.recycle();
	    }
	    scaledBitmap = null; 
	    
	    // Recycle and reclaim
		System.gc();

		// The memory report runs only in debug mode, after the collection request above.
		if (isDebugMode) {
			SystemInfoUtils.reportMemoryUsage(this.getClass().getSimpleName(),
					"After ScoreDetailOMRView clean resources ");
		}
    }
    
    /* ---------------------------------------------------------------------------------
     * Override methods from MessageInterface
     -----------------------------------------------------------------------------------*/ 
	@Override
	public String getExceptionMessage() {
		// No exception text is kept; callers get only the code from getMessageID.
		return "";
	}

	@Override
	public int getMessageID() {
		// Returns the code set by the last scaleImageFromFilePath call, or the field's default
		// before any attempt.
		return messageID;
	}

}
