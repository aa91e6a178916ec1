package com.velnedor.commonInterface;

/**
 * -1, -1.0f and "" mark absent values, so a real -1 in the data looks absent.
 */
public interface JSONInterface {
	
	
	/* JSON Object 轉換成功 */
	int JSON_PARSE_SUCCESS = 63801;
	
	/* JSON Object 轉換失敗  */
	int JSON_OBJ_PARSE_ERROR = 63802;
	
	/* JSON Array 轉換失敗 */
	int JSON_ARRAY_PARSE_ERROR = 63803;
	
	
	/*  JSON String 沒有資料 */
	String JSON_EMPTY_STRING = "";

	/* JSON 內沒有任何 integer 型態資料 */
	int JSON_NONE_INT = -1;
	
	/* JSON 內沒有任何 float 型態資料 */
	float JSON_NONE_FLOAT = -1.0f;
	
}
