/*
 * Builds page bitmaps for a page editor, layers other images onto them and writes bitmaps to
 * files. The constructors fix the page size and work out the largest 16:9, 16:10 and 4:3 sizes
 * that fit the page; shrinkBitmapByAspectRatio uses these sizes while compositing. One of the
 * create*Bitmap methods or setOrigBitmap must set origBitmap before getCompositeBitmap is called,
 * which draws the layers into a new alterBitmap and then recycles the base. The save methods
 * return nothing: they report through messageID and exceptionMessage, which callers read back
 * through the interface getters. The static helpers load, scale and rotate bitmaps; they catch
 * out-of-memory errors and return null instead.
 */
package com.velnedor.commonUI;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

import com.velnedor.commonInterface.MessageInterface;
import com.velnedor.commonUI.dragImage.DragImage;
import com.velnedor.commonUI.framework.TextViewInterface;
import com.velnedor.commonUI.metadata.TextBox;
import com.velnedor.device.StorageInfoUtils;
import com.velnedor.device.SystemInfoUtils;
import com.velnedor.graphic.GraphicUtils;
import com.velnedor.utils.CommonLogger;
import com.velnedor.utils.UIHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Each save or thumbnail call overwrites the status from the previous call, so callers should read
 * it right after the call they care about.
 */
public class ViewGraphicProcess implements TextViewInterface, MessageInterface {
	
	/**
	 * Codes accepted by saveBitmapIntoFile; any other value writes an empty file and reports
	 * SAVE_FILE_FAILURE.
	 */
	public static final int COMPRESSION_TYPE_JPG = 1;
	public static final int COMPRESSION_TYPE_PNG = 2;
	public static final int COMPRESSION_TYPE_WEBP = 3;
	
	/**
	 * A 4:3 thumbnail size, used by both shrinkThumbnailBitmap and createBlankThumbnail.
	 */
	public static final int DEFAULT_SHRINK_PAGE_WIDTH = 100;
	public static final int DEFAULT_SHRINK_PAGE_HEIGHT = 75;
	public static final int DEFAULT_PAGE_BACKGROUND = Color.WHITE;
	
	public static final int LEFT_ALIGNMENT = 1;
	public static final int CENTER_ALIGNMENT = 2;
	public static final int RIGHT_ALIGNMENT = 3;
	
	/**
	 * Pass this as the resource id to skip loading the blank thumbnail image.
	 */
	public static final int NULL_RES_ID = -1;
	
	/**
	 * Ratios are height over width, so width * ratio gives a height and height / ratio gives a
	 * width. shrinkBitmapByAspectRatio matches them by exact float equality, so callers must pass
	 * these constants; EMPTY_RATIO means no scaling.
	 */
	public static final float RATIO_16_TO_9 = 9.0f / 16.0f;
	public static final float RATIO_16_TO_10 = 10.0f / 16.0f;
	public static final float RATIO_4_TO_3 = 3.0f / 4.0f;	
	public static final float EMPTY_RATIO = -1.0f; 
	
	/**
	 * Status codes stored in messageID by the save and thumbnail methods.
	 */
	public static final int SAVE_FILE_SUCCESS = 51001;
	public static final int SAVE_FILE_FAILURE = 51002;
	public static final int LOAD_FILE_SUCCESS = 51003;
	public static final int LOAD_FILE_FAILURE = 51004;
	public static final int COMPOSITE_FILE_FAILURE = 51005;
	public static final int NEW_PAGE_FAILURE = 51006;
	public static final int CREATE_THUMBNAIL_SUCCESS = 51007;
	public static final int CREATE_THUMBNAIL_FAILURE = 51008;
	
	/**
	 * Base vertical offset, multiplied by the whole-number density factor in
	 * calculateRenderOffset.
	 */
	public static final int DEFAULT_RENDER_OFFSET_Y_AXIS = 26;
	
	/**
	 * With these values a failing operation is tried 6 times with 5 waits of 800 ms, adding about
	 * 4 seconds before it gives up.
	 */
	public static final int DEFAULT_OOM_NUM_OF_RETRY = 5;
	public static final int DEFAULT_OOM_RETRY_DELAY = 800;
	
	private int messageID;
	private String exceptionMessage;
	
	private int pageWidth;
	private int pageHeight;
	
	/**
	 * Loaded from a resource by the constructors that take one and drawn by createBlankThumbnail;
	 * stays null otherwise.
	 */
	private Bitmap questionMarkBitmap = null;
	/**
	 * origBitmap is the base page and alterBitmap the composite result; both are recycled by
	 * getCompositeBitmap or cleanResources.
	 */
	private Bitmap origBitmap = null;
	private Bitmap alterBitmap = null;
	/**
	 * Points at whichever bitmap was created or drawn on last.
	 */
	private Canvas imageCanvas;
	/**
	 * An alpha of 100 out of 255 makes drawing with this paint partly transparent.
	 */
	private Paint transparentPaint;
	// Largest sizes of each aspect ratio that fit into the page.
	private Point dimension16To9 = new Point(1280, 720);
	private Point dimension16To10 = new Point(1200, 750);
	private Point dimension4To3 = new Point(1000, 750);
	
	private Paint textViewPaint;
	/**
	 * Holds one loaded text box image at a time during compositing.
	 */
	private Bitmap textViewImage = null;
	/**
	 * The view meta id is joined directly to this prefix, so it must end with a path separator.
	 */
	private String pageContentFolderPath = "";
	
	/**
	 * Takes the page size from the arguments and loads no resource, so questionMarkBitmap stays
	 * null.
	 */
	public ViewGraphicProcess(int pageWidth, int pageHeight) {
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
		transparentPaint = new Paint();
		transparentPaint.setAlpha(100);
		textViewPaint = new Paint();
		textViewPaint.setColor(Color.BLACK);
		textViewPaint.setTextSize(20.0f);
		this.calculateAspectDimension();
	}

	/**
	 * Takes the page size from the current display size.
	 */
	public ViewGraphicProcess(Context context, int blankThumbnailResID) {
		Point displaySize = UIHelper.getCurrentDisplayDimension(context);
		this.pageWidth = displaySize.x;
		this.pageHeight = displaySize.y;
		transparentPaint = new Paint();
		transparentPaint.setAlpha(100);
		textViewPaint = new Paint();
		textViewPaint.setColor(Color.BLACK);
		textViewPaint.setTextSize(20.0f);
		this.calculateAspectDimension();
		if (blankThumbnailResID != NULL_RES_ID) {
			this.loadBlankThumbnailBitmap(context, blankThumbnailResID);
		}
	}
	
	/**
	 * Sets up the page size and paints through the two-int constructor, then optionally loads the
	 * placeholder image.
	 */
	public ViewGraphicProcess(int pageWidth, int pageHeight, 
			Context context, int blankThumbnailResID) {
		this(pageWidth, pageHeight);
		if (blankThumbnailResID != NULL_RES_ID) {
			this.loadBlankThumbnailBitmap(context, blankThumbnailResID);
		}
	}
	
	@Override
	public String getExceptionMessage() {
		return exceptionMessage;
	}

	@Override
	public int getMessageID() {
		return messageID;
	}
	
	/**
	 * For each ratio, uses the full page height if the width it implies fits, otherwise the full
	 * width. For a 1920x1200 page: 16:9 needs 2133 wide, so it becomes 1920x1080; 16:10 gives
	 * 1920x1200; 4:3 gives 1600x1200. Must run after pageWidth and pageHeight are set.
	 */
	private void calculateAspectDimension() {
		// Aspect Ratio : 16:9, 16:10, 4:3
		if ((pageHeight / RATIO_16_TO_9) <= pageWidth) {
			dimension16To9 = new Point((int)(pageHeight / RATIO_16_TO_9), pageHeight);
		} else {
			dimension16To9 = new Point(pageWidth, (int)(pageWidth * RATIO_16_TO_9));
		}
		if ((pageHeight / RATIO_16_TO_10) <= pageWidth) {
			dimension16To10 = new Point((int)(pageHeight / RATIO_16_TO_10), pageHeight);
		} else {
			dimension16To10 = new Point(pageWidth, (int)(pageWidth * RATIO_16_TO_10));
		}
		if ((pageHeight / RATIO_4_TO_3) <= pageWidth) {
			dimension4To3 = new Point((int)(pageHeight / RATIO_4_TO_3), pageHeight);
		} else {
			dimension4To3 = new Point(pageWidth, (int)(pageWidth * RATIO_4_TO_3));
		}
		StringBuffer message = new StringBuffer("View Dimension for 16:9 16:10 4:3 = ");
		message.append(dimension16To9.x);
		message.append("/");
		message.append(dimension16To9.y);
		message.append(" ");
		message.append(dimension16To10.x);
		message.append("/");
		message.append(dimension16To10.y);
		message.append(" ");
		message.append(dimension4To3.x);
		message.append("/");
		message.append(dimension4To3.y);
		CommonLogger.log("ViewGraphicProcess", message.toString());
	}
	
	/**
	 * Only a missing resource is caught; questionMarkBitmap is then left null.
	 */
	private void loadBlankThumbnailBitmap(Context context, int blankThumbnailResID) {
		try {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(blankThumbnailResID);
			questionMarkBitmap = bitmapDrawable.getBitmap();
		} catch (Resources.NotFoundException e) {
			questionMarkBitmap = null;
		}
	}
	
	public Point getDimension16To9() {
		return dimension16To9;
	}

	public Point getDimension16To10() {
		return dimension16To10;
	}

	public Point getDimension4To3() {
		return dimension4To3;
	}	

	public void setPageContentFolderPath(String pageContentFolderPath) {
		this.pageContentFolderPath = pageContentFolderPath;
	}

	public Bitmap createBlankBitmap() {
		return this.createColorBitmap(DEFAULT_PAGE_BACKGROUND);
	}
	
	/**
	 * Replaces origBitmap and imageCanvas with a new page-size bitmap filled with the color; on
	 * out-of-memory both the return value and origBitmap are null.
	 */
	public Bitmap createColorBitmap(int backgroundColor) {
		try {
			origBitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
			imageCanvas = new Canvas(origBitmap);
			imageCanvas.drawColor(backgroundColor);
			return origBitmap;
		} catch (OutOfMemoryError e) {
			CommonLogger.log(this.getClass().getSimpleName(), 
				"createColorBitmap : Out of memory error");
			origBitmap = null;
			return null;
		}
	}
	
	public Bitmap createTransparentBitmap() {
		try {
			origBitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
			imageCanvas = new Canvas(origBitmap);
			imageCanvas.drawBitmap(origBitmap, 0.0f, 0.0f, transparentPaint);
			return origBitmap;
		} catch (OutOfMemoryError e) {
			CommonLogger.log(this.getClass().getSimpleName(), 
				"createTransparentBitmap : Out of memory error");
			origBitmap = null;
			return null;
		}
	}
	
	/**
	 * A bitmap smaller than the page in either dimension is copied to the top-left of a new white
	 * page-size bitmap; for example, 800x600 on a 1280x720 page leaves a white right and bottom
	 * margin. Otherwise the given bitmap itself becomes origBitmap, even when it is larger than
	 * the page. Either way, getCompositeBitmap or cleanResources may later recycle it.
	 */
	public Bitmap createExistedBitmap(Bitmap existedBitmap) {
		try {
			if (existedBitmap.getWidth() < pageWidth || 
				existedBitmap.getHeight() < pageHeight) {
				origBitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
				imageCanvas = new Canvas(origBitmap);
				imageCanvas.drawColor(Color.WHITE);
				imageCanvas.drawBitmap(existedBitmap, 0, 0, null);
			} else {
				origBitmap = existedBitmap;
			}
			return origBitmap;
		} catch (OutOfMemoryError e) {
			CommonLogger.log(this.getClass().getSimpleName(), 
				"createExistedBitmap : Out of memory error");
			origBitmap = null;
			return null;
		}
	}

	/**
	 * The bitmap passes to this object and is recycled by a later getCompositeBitmap or
	 * cleanResources.
	 */
	public void setOrigBitmap(Bitmap origBitmap) {
		this.origBitmap = origBitmap;
	}

	public Bitmap getOrigBitmap() {
		return origBitmap;
	}

	public Bitmap getAlterBitmap() {
		return alterBitmap;
	}

	/**
	 * The shorter overloads use LEFT_ALIGNMENT and EMPTY_RATIO, so the drag image is drawn
	 * unscaled at the top-left corner.
	 */
	public Bitmap getCompositeBitmap(Bitmap dragImageCompositeBitmap, Bitmap scribbleBitmap) {
		return this.getCompositeBitmap(dragImageCompositeBitmap, null, null, scribbleBitmap, LEFT_ALIGNMENT, EMPTY_RATIO);
	}

	public Bitmap getCompositeBitmap(Bitmap dragImageCompositeBitmap, DragImage dragImage, 
			List<TextBox> textBoxList, Bitmap scribbleBitmap) {
		return this.getCompositeBitmap(dragImageCompositeBitmap, dragImage, textBoxList, scribbleBitmap, LEFT_ALIGNMENT, EMPTY_RATIO);
	}

	// Return null when Out Of Memory error occurred during composite process.
	public Bitmap getCompositeBitmap(Bitmap dragImageBitmap, int alignmentPosition, float aspectRatio) {
		return this.getCompositeBitmap(dragImageBitmap, null, null, null, alignmentPosition, aspectRatio);
	}

	// Return null when Out Of Memory error occurred during composite process.
	public Bitmap getCompositeBitmap(Bitmap dragImageCompositeBitmap, DragImage dragImage, 
			List<TextBox> textBoxList, Bitmap scribbleBitmap, int alignmentPosition, float aspectRatio) {
		// Layers are drawn in this order, each over the last: base page, drag composite bitmap,
		// matrix-placed drag image, text box images, scribble.
		int operationRetry = 0;
		int drawDragImageX = 0, drawDragImageY = 0;
		if (origBitmap != null) {
			try {
				Bitmap resultDragImageBitmap;
				// Allocation is retried after a GC and an 800 ms wait until it succeeds or the
				// retry count passes DEFAULT_OOM_NUM_OF_RETRY.
				do {
					if (operationRetry > 0) {
						try {
				    		Thread.sleep(DEFAULT_OOM_RETRY_DELAY);
				    	} catch (InterruptedException e) {}
						CommonLogger.log(this.getClass().getSimpleName(), 
								"getCompositeBitmap : create blank bitmap retry = "+operationRetry);
						SystemInfoUtils.reportMemoryUsage(this.getClass().getSimpleName(), 
								"After retry create bitmap : ");
					}
					try {
						// The result uses the page size and the base bitmap's pixel config.
						alterBitmap = Bitmap.createBitmap(pageWidth, pageHeight, origBitmap.getConfig());
					} catch (OutOfMemoryError e) {
						alterBitmap = null;
						CommonLogger.log(this.getClass().getSimpleName(), 
							"getCompositeBitmap : Out of memory error on create blank bitmap");
						SystemInfoUtils.reportMemoryUsage(this.getClass().getSimpleName(), 
							"After Out of memory error : ");
						System.gc();
					}
				} while (alterBitmap == null && ++operationRetry <= DEFAULT_OOM_NUM_OF_RETRY);
				imageCanvas = new Canvas(alterBitmap);
				imageCanvas.drawBitmap(origBitmap, 0, 0, null);
				if (dragImageCompositeBitmap != null) {
					// If scaling returns null, the unscaled image is drawn instead.
					resultDragImageBitmap = this.shrinkBitmapByAspectRatio(dragImageCompositeBitmap, aspectRatio);
					if (resultDragImageBitmap != null) {
						dragImageCompositeBitmap = resultDragImageBitmap;
					}
					// Centering can give negative offsets, and the image is then cropped evenly.
					// For a 1280x720 page and a 1000x750 image: x = 140, y = -15. Any other
					// alignment value draws at 0,0.
					if (alignmentPosition == CENTER_ALIGNMENT) {
						drawDragImageX = (int) Math.floor((pageWidth - dragImageCompositeBitmap.getWidth()) / 2);
						drawDragImageY = (int) Math.floor((pageHeight - dragImageCompositeBitmap.getHeight()) / 2);
					}
					imageCanvas.drawBitmap(dragImageCompositeBitmap, drawDragImageX, drawDragImageY, null);
				}
				// Drawn only when both the image and its matrix exist; the matrix places it in
				// page coordinates.
				if (dragImage != null) {
					if (dragImage.getImage() != null) {
						if (dragImage.getImageMatrix() != null) {
							imageCanvas.drawBitmap(dragImage.getImage(), dragImage.getImageMatrix(), null);
						}						
					}
				}
				if (textBoxList != null) {
					for (TextBox textBox : textBoxList) {
						// Draw the saved textbox bitmap at the textbox position; a box whose PNG
						// cannot be loaded is left out.
						textViewImage = GraphicUtils.loadFileToBitmap(
								pageContentFolderPath + textBox.getViewMetaID() + ".png");
						// The loader reports success through its static message id rather than the
						// return value. Each image is recycled right after drawing, so only one
						// text box image is held at a time.
						if (GraphicUtils.getStaticMessageID() == GraphicUtils.LOAD_FILE_SUCCESS) {
							imageCanvas.drawBitmap(textViewImage, textBox.getLeft(), textBox.getTop(), null);
							textViewImage.recycle();
						}
						textViewImage = null;
					}
				}
				if (scribbleBitmap != null) {
					imageCanvas.drawBitmap(scribbleBitmap, 0, 0, null);
				}
				// After a successful composite the base is gone. A second call without a new base
				// only logs the problem and returns the current alterBitmap.
				origBitmap.recycle();
				origBitmap = null;
				System.gc();
				return alterBitmap;
			} catch (Exception e) {
				alterBitmap = null;
				CommonLogger.log(this.getClass().getSimpleName(), 
						"getCompositeBitmap : " + e.getMessage());
			} catch (OutOfMemoryError e) {
				alterBitmap = null;
				CommonLogger.log(this.getClass().getSimpleName(), 
						"getCompositeBitmap : Out of memory error");
				System.gc();
			}
		} else {
			CommonLogger.log(this.getClass().getSimpleName(), 
					"getCompositeBitmap : origBitmap is null!");
		}
        return alterBitmap;
	}
	
	/**
	 * The density factor uses integer division: 240 dpi gives 1, so 26; 320 dpi gives 2, so 52;
	 * 480 dpi gives 3, so 78.
	 */
	public static int calculateRenderOffset(Context context) {
    	// display density = DPI / 160 (integer division)
    	DisplayMetrics displayMetrics = new DisplayMetrics();
    	UIHelper.getDisplayMetrics(context, displayMetrics);
    	float displayDensity = (float) (displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
		return Math.round(DEFAULT_RENDER_OFFSET_Y_AXIS * displayDensity);
	}
	
	/**
	 * Returns null if the file cannot be opened or decoded, or on out-of-memory. The stream is
	 * closed in finally on every path.
	 */
	public static Bitmap loadFileIntoBitmap(String imagePath) {
		Bitmap loadFileBitmap;
		BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
		factoryOptions.inPurgeable = true; // Allow the system to reclaim the pixel memory
		factoryOptions.inInputShareable = true; // Allow sharing the input data
        FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(imagePath);
			loadFileBitmap = BitmapFactory.decodeStream(fileInputStream, null, factoryOptions);
		} catch (OutOfMemoryError e) {
			loadFileBitmap = null;
			CommonLogger.log(ViewGraphicProcess.class.getSimpleName(),
					"loadFileIntoBitmap : Out of memory error");
			System.gc();
		} catch (Exception e) {
			loadFileBitmap = null;
			CommonLogger.log(ViewGraphicProcess.class.getSimpleName(), 
				"loadFileIntoBitmap : " + e.getMessage());
			e.printStackTrace();
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return loadFileBitmap;
	}

	/**
	 * Always scales to 100x75 without filtering, whatever the source shape; a null input gives
	 * null.
	 */
	public static Bitmap shrinkThumbnailBitmap(Bitmap originBitmap) {
		Bitmap shrinkThumbnailBitmap;
		if (originBitmap != null) {
			try {
				shrinkThumbnailBitmap = Bitmap.createScaledBitmap(originBitmap, DEFAULT_SHRINK_PAGE_WIDTH, 
						DEFAULT_SHRINK_PAGE_HEIGHT, false);
			} catch (OutOfMemoryError e) {
				shrinkThumbnailBitmap = null;
				CommonLogger.log(ViewGraphicProcess.class.getSimpleName(), 
						"shrinkThumbnailBitmap : Out of memory error");
				System.gc();
			} catch (Exception e) {
				shrinkThumbnailBitmap = null;
				CommonLogger.log(ViewGraphicProcess.class.getSimpleName(), 
						"shrinkThumbnailBitmap : "+e.getMessage());
				e.printStackTrace();
			} 
		} else {
			shrinkThumbnailBitmap = null;
		}
		return shrinkThumbnailBitmap;
	}

	// Return null when Out Of Memory error occurred during shrink process.
	public static Bitmap shrinkBitmap(Bitmap originBitmap, int targetWidth, int targetHeight) {
		Bitmap shrinkBitmap = null;
		int operationRetry = 0;
		do {
			if (operationRetry > 0) {
				try {
		    		Thread.sleep(DEFAULT_OOM_RETRY_DELAY);
		    	} catch (InterruptedException e) {}
				CommonLogger.log(ViewGraphicProcess.class.getSimpleName(), 
					"shrinkBitmap : retry = "+operationRetry);
			}
			if (originBitmap != null) {
				try {
					shrinkBitmap = Bitmap.createScaledBitmap(originBitmap, 
							targetWidth, targetHeight, true);
				} catch (OutOfMemoryError e) {
					shrinkBitmap = null;
					CommonLogger.log(ViewGraphicProcess.class.getSimpleName(), 
							"shrinkBitmap : Out of memory error");
					SystemInfoUtils.reportMemoryUsage(ViewGraphicProcess.class.getSimpleName(), 
							"After Out of memory : ");
					System.gc();
				} catch (Exception e) {
					shrinkBitmap = null;
					CommonLogger.log(ViewGraphicProcess.class.getSimpleName(), 
							"shrinkBitmap : "+e.getMessage());
					e.printStackTrace();
				} 
			} 
		} while (shrinkBitmap == null && ++operationRetry <= DEFAULT_OOM_NUM_OF_RETRY);
		return shrinkBitmap;
	}
	
	// Return null when an error occurred during rotation.
	public static Bitmap rotateBitmap(Bitmap origBitmap, float rotateDegree) {
		Matrix rotateMatrix;
		Bitmap rotateBitmap;
		if (rotateDegree != 0.0f) {
			rotateMatrix = new Matrix();
			rotateMatrix.setRotate(rotateDegree);
			try {
				rotateBitmap = Bitmap.createBitmap(origBitmap, 0, 0, 
						origBitmap.getWidth(), origBitmap.getHeight(), 
						rotateMatrix, true);
			} catch (OutOfMemoryError e) {
				rotateBitmap = null;
				CommonLogger.log(ViewGraphicProcess.class.getSimpleName(), "rotateBitmap : Out of memory error, no rotate!");
				System.gc();
			} catch (Exception e) {
				rotateBitmap = null;
				CommonLogger.log(ViewGraphicProcess.class.getSimpleName(), "rotateBitmap : "+e.getMessage());
				e.printStackTrace();
			}
			origBitmap = rotateBitmap;
		}
		return origBitmap;
	}
	
	// Return null when Out Of Memory error occurred during shrink process.
	public Bitmap shrinkBitmapByAspectRatio(Bitmap originBitmap, float aspectRatio) {
		Bitmap shrinkBitmap;
		if (aspectRatio == RATIO_16_TO_9) {
			shrinkBitmap = shrinkBitmap(originBitmap, dimension16To9.x, dimension16To9.y);
		} else if (aspectRatio == RATIO_16_TO_10) {
			shrinkBitmap = shrinkBitmap(originBitmap, dimension16To10.x, dimension16To10.y);
		} else if (aspectRatio == RATIO_4_TO_3) {
			shrinkBitmap = shrinkBitmap(originBitmap, dimension4To3.x, dimension4To3.y);
		} else if (aspectRatio != EMPTY_RATIO) {
			int outWidth = (int) (originBitmap.getWidth() * aspectRatio);
			int outHeight = (int) (originBitmap.getHeight() * aspectRatio);
			shrinkBitmap = shrinkBitmap(originBitmap, outWidth, outHeight);
		} else {
			shrinkBitmap = originBitmap;
		}
		return shrinkBitmap;
	}
	
	public void createBlankThumbnail(String thumbnailFilePath) {
		Bitmap blankThumbnailBitmap = null;
		// Starts at failure; it becomes CREATE_THUMBNAIL_SUCCESS only when both the drawing and
		// the PNG save succeed.
		messageID = CREATE_THUMBNAIL_FAILURE;
		try {
			// To prevent transparent background, used white one here!!
			blankThumbnailBitmap = Bitmap.createBitmap(DEFAULT_SHRINK_PAGE_WIDTH, 
					DEFAULT_SHRINK_PAGE_HEIGHT, Bitmap.Config.ARGB_8888);
			Canvas drawCanvas = new Canvas(blankThumbnailBitmap);
			drawCanvas.drawColor(Color.WHITE);
			// The placeholder is drawn unscaled at the top-left over white and clipped to 100x75.
			drawCanvas.drawBitmap(questionMarkBitmap, 0, 0, null);
		} catch (OutOfMemoryError e) {
			blankThumbnailBitmap = null;
			CommonLogger.log(ViewGraphicProcess.class.getSimpleName(), 
				"createBlankThumbnailBitmap : Out of memory error");
		} catch (Exception e) {
			blankThumbnailBitmap = null;
			CommonLogger.log(ViewGraphicProcess.class.getSimpleName(), 
				"createBlankThumbnailBitmap : " + e.getMessage());
		} 
		if (blankThumbnailBitmap != null) {
			this.saveBitmapIntoFile(blankThumbnailBitmap, thumbnailFilePath, COMPRESSION_TYPE_PNG);
			// Any save result other than SAVE_FILE_SUCCESS, including the storage and exception
			// codes, maps to CREATE_THUMBNAIL_FAILURE. exceptionMessage keeps whatever the save
			// set.
			messageID = (messageID == SAVE_FILE_SUCCESS) ? CREATE_THUMBNAIL_SUCCESS : CREATE_THUMBNAIL_FAILURE;
		}
	}
	
	/**
	 * Quality 100 applies to JPEG and WEBP. PNG ignores the quality value. Any other compression
	 * type writes nothing and leaves SAVE_FILE_FAILURE. A null bitmap leaves messageID at failure
	 * and exceptionMessage unchanged.
	 */
	public void saveBitmapIntoFile(Bitmap bitmap, String savePath, int compressionType) {
		messageID = SAVE_FILE_FAILURE;
		FileOutputStream fileOutputStream = null;
		if (bitmap != null) {
			try {
				fileOutputStream = new FileOutputStream(new File(savePath));
				if (fileOutputStream != null) {
					// The three checks are independent; only the one matching compressionType runs
					// a compress.
					if (compressionType == COMPRESSION_TYPE_JPG) {
						if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
							messageID = SAVE_FILE_SUCCESS;
						}
					} 
					if (compressionType == COMPRESSION_TYPE_PNG) {
						if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
							messageID = SAVE_FILE_SUCCESS;
						}
					}
					if (compressionType == COMPRESSION_TYPE_WEBP) {
						if (bitmap.compress(Bitmap.CompressFormat.WEBP, 100, fileOutputStream)) {
							messageID = SAVE_FILE_SUCCESS;
						}
					}
				}
			} catch (FileNotFoundException e) {
				CommonLogger.log(this.getClass().getSimpleName(), 
					"saveBitmapIntoFile : " + e.getMessage());
				messageID = SAVE_FILE_FAILURE;
				exceptionMessage = e.getMessage();
			} catch (Exception e) {
				CommonLogger.log(this.getClass().getSimpleName(), 
					"saveBitmapIntoFile : " + e.getMessage());
				// EXCEPTION_OCCURS and STORAGE_NO_SPACE are not declared here, so they come from
				// the implemented interfaces.
				messageID = EXCEPTION_OCCURS;
				exceptionMessage = e.getMessage();
			} finally {
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Free space is checked only after a failure. A reading below 2 replaces any failure
			// code and message with STORAGE_NO_SPACE.
			if (messageID != SAVE_FILE_SUCCESS) {
				if (StorageInfoUtils.getPrimaryExternalStorageFreeSpace() < 2) {
					messageID = STORAGE_NO_SPACE;
					exceptionMessage = "No free external storage space!";
				}
			}
		}
	}
	
	/**
	 * Creates or truncates the file and writes a single space. A failure during the write lands in
	 * the general catch and reports EXCEPTION_OCCURS.
	 */
	public void savePackFile(String savePackFilePath) {
		FileOutputStream fileOutputStream = null;
		messageID = SAVE_FILE_FAILURE;
		try {
			fileOutputStream = new FileOutputStream(new File(savePackFilePath));
			if (fileOutputStream != null) {
				fileOutputStream.write(" ".getBytes());
				messageID = SAVE_FILE_SUCCESS;
			}
		} catch (FileNotFoundException e) {
			CommonLogger.log(getClass().getSimpleName(), 
					"savePackFile : " + e.getMessage());
			messageID = SAVE_FILE_FAILURE;
			exceptionMessage = e.getMessage();
		} catch (Exception e) {
			CommonLogger.log(getClass().getSimpleName(), 
					"savePackFile : " + e.getMessage());
			messageID = EXCEPTION_OCCURS;
			exceptionMessage = e.getMessage();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Recycles both bitmaps, including a composite already returned by getCompositeBitmap and any
	 * bitmap passed in through setOrigBitmap or createExistedBitmap. Callers must not use those
	 * bitmaps afterwards.
	 */
	public void cleanResources() {
		if (origBitmap != null) {
			origBitmap.recycle();
		}
		origBitmap = null;
		if (alterBitmap != null) {
			alterBitmap.recycle();
		}
		alterBitmap = null;
	}
	
	/**
	 * Also clears the aspect dimensions, so afterwards the getters return null and a preset-ratio
	 * shrink cannot run; the instance should not be reused.
	 */
	public void destroy() {
		this.cleanResources();
		if (questionMarkBitmap != null) {
			questionMarkBitmap.recycle();
		}
		questionMarkBitmap = null;
		imageCanvas = null;
		transparentPaint = null;
		textViewPaint = null;
		dimension16To9 = null;
		dimension16To10 = null;
		dimension4To3 = null;
	}

}
