package com.velnedor.graphic.interfaceDef;

public interface GraphicInterface 
{
	/**
	 * Ratios are height divided by width, e.g. 9 / 16 = 0.5625, 10 / 16 = 0.625, 3 / 4 = 0.75.
	 * EMPTY_RATIO is negative, so it can never equal a real ratio.
	 */
	public static final float EMPTY_RATIO = -1f; //Empty Ratio
	public static final float RATIO_16_TO_9 = 0.5625f; //16 : 9
	public static final float RATIO_16_TO_10 = 0.625f; //16 : 10
	public static final float RATIO_4_TO_3 = 0.75f; //4 : 3
	
	public static final int LEFT_ALIGNMENT = 1; //Left alignment
	public static final int CENTER_ALIGNMENT = 2; //Center alignment
	public static final int RIGHT_ALIGNMENT = 3; //Right alignment
	
	/**
	 * Image operation results use 55001-55008. File results and OUT_OF_MEMORY_ERROR use
	 * 54001-54005. Keep new codes unique across both ranges.
	 */
	public static final int SCALE_IMAGE_SUCCESS = 55001; //Scale image success
	public static final int SCALE_IMAGE_FAILURE = 55002; //Scale image failure
	public static final int SCALE_FILE_SUCCESS = 55003; //Scale file success
	public static final int SCALE_FILE_FAILURE = 55004; //Scale file failure
	
	public static final int SAVE_BYTESTREAM_SUCCESS = 55005; //Save byteArray success
	public static final int SAVE_BYTESTREAM_FAILURE = 55006; //Save byteArray failure

	public static final int ROTATE_IMAGE_SUCCESS = 55007; //Rotate image success
	public static final int ROTATE_IMAGE_FAILURE = 55008; //Rotate image failure
	
	public static final int LOAD_FILE_SUCCESS = 54001; //Load file success
	public static final int LOAD_FILE_FAILURE = 54002; //Load file failure
	public static final int SAVE_FILE_SUCCESS = 54003; //Save file success
	public static final int SAVE_FILE_FAILURE = 54004; //Save file failure	
	
	/**
	 * Compression types reuse the values 1-3 of the alignment constants, so never pass one where
	 * the other is expected.
	 */
	public static final int COMPRESSION_TYPE_JPG = 1; //JPG
	public static final int COMPRESSION_TYPE_PNG = 2; //PNG
	public static final int COMPRESSION_TYPE_WEBP = 3; //WEBP
	
	public static final int OUT_OF_MEMORY_ERROR = 54005; //memory error

}
