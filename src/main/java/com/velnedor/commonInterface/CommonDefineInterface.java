/*
 * Defines one shared constant; -1 lies outside the positive range Android assigns to resource IDs.
 */
package com.velnedor.commonInterface;

public interface CommonDefineInterface {
	
	/* 沒有設定圖示的資源識別碼代號 */	
	int NONE_RES_ID = -1;  	
}
