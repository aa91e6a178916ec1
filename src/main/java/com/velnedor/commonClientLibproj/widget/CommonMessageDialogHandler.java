/*
 * Builds and shows a modal dialog with a title and one or two buttons, and reports which button
 * was pressed by posting a message to a Handler. The constructor fixes the dialog type, the
 * Handler and the two message codes. createDialog inflates the layout and wires both buttons to
 * one shared listener, and the listener closes the dialog before it sends. changeTitleText and
 * closeDialog act on the views and dialog kept from the last createDialog call.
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

public class CommonMessageDialogHandler implements CommonClientInterface {
	
	private Handler threadHandler = null;
	private int confirmMessageID;
	private int cancelMessageID;
	
	private Dialog dialog = null;
	private TextView titleText = null;
	private TextView confirmText = null;
	private TextView cancelText = null;
	private TextView middlePadding = null;
	private int dialogType;
	private Button confirmDialogBtn = null;
	private Button cancelDialogBtn = null;
	
	/**
	 * One listener serves both buttons and tells them apart by view ID; messageID starts at 0, so
	 * a view matching neither ID would send code 0.
	 */
	private OnClickListener buttonOnClickListener = new OnClickListener() {
																	
			@Override
			public void onClick(final View v) {
				int viewID = v.getId();
				int messageID = 0;

				closeDialog();		
				// With a null Handler the dialog still closes, but no message is sent.
				if( threadHandler!=null ) {
					if( viewID==R.id.confirmCommonDialogBtn )
						messageID = confirmMessageID;
					if( viewID==R.id.cancelCommonDialogBtn )
						messageID = cancelMessageID;
					Message msg = threadHandler.obtainMessage(messageID);
					threadHandler.sendMessage(msg);
				}
			}
		};
	
	public CommonMessageDialogHandler( int dialogType, Handler threadHandler, int confirmMessageID, int cancelMessageID ) {
		this.dialogType = dialogType;
		this.threadHandler = threadHandler;
		this.confirmMessageID = confirmMessageID;
		this.cancelMessageID = cancelMessageID;
	}
	
	public void createDialog(final Context context, String titleText, String confirmTitle, String cancelTitle ) {

		// Each call closes the previous dialog before replacing the stored one, so closeDialog
		// reaches the only dialog left open.
		closeDialog();
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The back key and outside touches cannot dismiss the dialog, so only a button press or
		// closeDialog closes it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		
		dialog.setContentView(R.layout.common_message_dialog);
		
		this.titleText = (TextView)dialog.findViewById(R.id.commonMessageDialogTitleText);
		this.titleText.setText(titleText);
		
		/* two-choice dialog */
		if ( this.dialogType==COMMON_DIALOG_TYPE_TWO_BUTTON ) {
			this.confirmText = (TextView)dialog.findViewById(R.id.commonMessageDialogConfirmText);
			this.confirmText.setText(confirmTitle);
			this.cancelText = (TextView)dialog.findViewById(R.id.commonMessageDialogCancelText);
			this.cancelText.setText(cancelTitle);
		}
		
		this.confirmDialogBtn = (Button)dialog.findViewById(R.id.confirmCommonDialogBtn);
		this.cancelDialogBtn = (Button)dialog.findViewById(R.id.cancelCommonDialogBtn);
		this.middlePadding = (TextView)dialog.findViewById(R.id.middlePadding);

		this.confirmDialogBtn.setOnClickListener(buttonOnClickListener);
		this.cancelDialogBtn.setOnClickListener(buttonOnClickListener);		
		
		/* one-choice dialog */
		if ( this.dialogType==COMMON_DIALOG_TYPE_ONE_BUTTON ) {
			this.middlePadding.setVisibility(View.GONE);
			this.cancelDialogBtn.setVisibility(View.GONE);		
		}
		
		dialog.show();
	}
	
	/**
	 * Valid only after createDialog, which is the only place titleText is assigned.
	 */
	public void changeTitleText(String titleText) {
		this.titleText.setText(titleText);
	}
	
	/**
	 * Cancels without clearing the field, so later calls reach the same Dialog.
	 */
	public void closeDialog() {
		if( this.dialog!=null ) {
			this.dialog.cancel();
		}		
	}
}
