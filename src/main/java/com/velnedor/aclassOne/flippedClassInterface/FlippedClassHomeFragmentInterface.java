/*
 * Declares a 96-unit width and height for a grid slot, plus a method for updating the outline
 * list.
 */
package com.velnedor.aclassOne.flippedClassInterface;

public interface FlippedClassHomeFragmentInterface {
	static int ITEMWIDTH = 96; //Grid中Item的影片內容物寬度(這邊是設定一個Slot的寬度)
	static int ITEMHEIGHT = 96; //Grid中Item的影片內容物高度	
	void updateOutlineList();
}
