package com.velnedor.commonInterface;

/**
 * Implementers decide which view loses keyboard focus.
 */
public interface HideInputKeyboardInterface {
	
	/** 
	 *  隱藏 input keyboard
	 */
	void hideInputKeyboard();
}
