package com.velnedor.commonInterface;

import android.widget.Toast;

/**
 * Implementers keep the Toast passed here for use by displayMessage.
 */
public interface MessageDisplayInterface {
	
	/* interface 必須要有對呼叫者提供的 method */
	void displayMessage(String message);
	
	/* interface 必須要實作中暫存要顯示訊息的 Toast */
	void setDisplayToast(Toast displayToast);
}
