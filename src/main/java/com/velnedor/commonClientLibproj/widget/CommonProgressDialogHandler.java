/*
 * Shows a progress dialog with a title and a cancel button that the user cannot dismiss any other
 * way, and can notify a Handler when the user cancels. The constructors store the Handler, a
 * message code and an optional arg1. createDialog builds the view and wires the button, and the
 * click listener closes the dialog and then posts the message.
 */
package com.velnedor.commonClientLibproj.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velnedor.commonClient.interfaceDef.CommonClientInterface;
import com.velnedor.commonClientLibproj.R;

public class CommonProgressDialogHandler implements CommonClientInterface {
	
	private Handler threadHandler = null;
	private int notifyMessageCode;	
	private int notifyArg1; 
	
	private Dialog dialog = null;
	private TextView titleText = null;
	
	private OnClickListener buttonOnClickListener = new OnClickListener() {
																	
			@Override
			public void onClick(final View v) {
				int viewID = v.getId();

				if( viewID==R.id.cancelProgressDialogBtn ) {
					
					closeDialog();		
					/* 989101: no notification on cancel */
					if( notifyMessageCode!=MSG_CODE_NULL ) {
						Message msg = threadHandler.obtainMessage(notifyMessageCode);
						if( notifyArg1!=-1 )
							msg.arg1 = notifyArg1;
						threadHandler.sendMessage(msg);
					}
				}
			}
		};
	
	
	/**
	 * Passes -1 as the argument, which the listener reads as "no arg1".
	 */
	public CommonProgressDialogHandler( Handler threadHandler, int notifyMessageCode ) {
		 this(threadHandler, notifyMessageCode, -1 );
	}
	
	public CommonProgressDialogHandler( Handler threadHandler, int notifyMessageCode, int notifyArg ) {
		this.threadHandler = threadHandler;
		this.notifyMessageCode = notifyMessageCode;
		this.notifyArg1=notifyArg;
	}

	public void createDialog(final Context context, String titleText ) {

		closeDialog();
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The back key and outside touches cannot cancel the dialog, so the cancel button is the
		// user's only way out.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		
		dialog.setContentView(R.layout.common_progress_dialog);
		
		this.titleText = (TextView)dialog.findViewById(R.id.commonProgressBarTitleText);
		this.titleText.setText(titleText);
		
		Button cancelDialogBtn = (Button)dialog.findViewById(R.id.cancelProgressDialogBtn);
		cancelDialogBtn.setOnClickListener(buttonOnClickListener);
		
		dialog.show();
	}
	
	/**
	 * Works only after createDialog has assigned titleText.
	 */
	public void changeTitleText(String titleText) {
		this.titleText.setText(titleText);
	}
	
	public void closeDialog() {
		if( this.dialog!=null ) {
			this.dialog.cancel();
		}		
	}
}
