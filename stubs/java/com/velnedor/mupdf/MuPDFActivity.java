/*
 * Where a MuPDF viewer renders the PDF's pages, this stub only shows text for the document: the
 * file's name and size in bytes when the URI's path names an existing file, the URI itself when it
 * does not, and an empty line when the intent carries no URI.
 */
package com.velnedor.mupdf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnedor.aclass.muPDFLibproj.R;
import com.velnedor.aclassCommonUI.ScoreMenuButtonGridHandler;
import com.velnedor.mupdf.interfaceDef.MuPDFInterface;

import java.io.File;

/**
 * Stand-in for the PDF viewer activity of the MuPDF library, which can't be had here; no renderer
 * is rebuilt. It takes the MuPDFInterface extras and the document's URI, shows the document name
 * and the user name in a top bar with the back, home, notify and setting buttons, the score menu
 * buttons that SCORE_MENU_VISIBLE_MAP allows (none without a map), and the document's file. Any
 * button closes it with SHOW_PDF_RESULT_CODE and the pressed button's id in BUTTON_ID.
 */
public class MuPDFActivity extends Activity implements MuPDFInterface {
	private static final int TOP_BAR_COLOR = 0xFF2B6CB0;

	private TextView docNameText;
	private String fragmentTrace;
	private short[] scoreMenuVisibleMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		fragmentTrace = intent.getStringExtra(FRAGMENT_TRACE_NAME_KEY);
		scoreMenuVisibleMap = intent.getShortArrayExtra(SCORE_MENU_VISIBLE_MAP_NAME_KEY);

		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(Color.WHITE);

		rootLayout.addView(createTopBar(intent.getStringExtra(TOP_BAR_DOCUMENT_NAME_KEY),
										intent.getStringExtra(TOP_BAR_USER_NAME_KEY)));

		if (scoreMenuVisibleMap != null) {
			LinearLayout scoreMenuArea = new LinearLayout(this);
			scoreMenuArea.setId(R.id.scoreMenuArea);
			scoreMenuArea.setOrientation(LinearLayout.HORIZONTAL);
			rootLayout.addView(scoreMenuArea, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
																		  ViewGroup.LayoutParams.WRAP_CONTENT));
			ScoreMenuButtonGridHandler scoreMenuButtonGridHandler =
					new ScoreMenuButtonGridHandler(this, scoreMenuArea, scoreMenuVisibleMap, scoreMenuOnClickListener);
			scoreMenuButtonGridHandler.setCurrentButtonPressedState(fragmentTrace);
		}

		TextView documentText = new TextView(this);
		documentText.setPadding(24, 24, 24, 24);
		documentText.setTextSize(18);
		documentText.setText(describeDocument(intent.getData()));
		rootLayout.addView(documentText);

		setContentView(rootLayout);
	}

	@Override
	public void onBackPressed() {
		finishWithButton(TOP_BAR_BTN_BACK);
	}

	/**
	 * @return the document name on display
	 */
	public String getDocumentName() {
		return docNameText.getText().toString();
	}

	/**
	 * Closes the viewer, telling the caller which button was pressed.
	 */
	public void finishWithButton(int buttonID) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra(PRESSED_BUTTON_ID_KEY, buttonID);
		setResult(SHOW_PDF_RESULT_CODE, resultIntent);
		finish();
	}

	private LinearLayout createTopBar(String documentName, String userName) {
		LinearLayout topBar = new LinearLayout(this);
		topBar.setId(R.id.topBar);
		topBar.setOrientation(LinearLayout.HORIZONTAL);
		topBar.setGravity(Gravity.CENTER_VERTICAL);
		topBar.setBackgroundColor(TOP_BAR_COLOR);
		topBar.setPadding(8, 8, 8, 8);

		topBar.addView(createTopBarButton(R.id.backBtn, android.R.drawable.ic_media_previous));

		docNameText = new TextView(this);
		docNameText.setId(R.id.docNameText);
		docNameText.setTextColor(Color.WHITE);
		docNameText.setTextSize(20);
		docNameText.setSingleLine(true);
		docNameText.setEllipsize(TextUtils.TruncateAt.END);
		docNameText.setText(documentName == null ? "" : documentName);
		topBar.addView(docNameText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		TextView userNameText = new TextView(this);
		userNameText.setId(R.id.userName);
		userNameText.setTextColor(Color.WHITE);
		userNameText.setTextSize(16);
		userNameText.setText(userName == null ? "" : userName);
		topBar.addView(userNameText);

		topBar.addView(createTopBarButton(R.id.toHomeBtn, android.R.drawable.ic_menu_myplaces));
		topBar.addView(createTopBarButton(R.id.toNotifyBtn, android.R.drawable.ic_popup_reminder));
		topBar.addView(createTopBarButton(R.id.toSettingBtn, android.R.drawable.ic_menu_preferences));

		return topBar;
	}

	private ImageButton createTopBarButton(int viewID, int imageResID) {
		ImageButton button = new ImageButton(this);
		button.setId(viewID);
		button.setImageResource(imageResID);
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setOnClickListener(topBarOnClickListener);
		return button;
	}

	private String describeDocument(Uri documentUri) {
		if (documentUri == null)
			return "";

		String path = documentUri.getPath();
		File documentFile = (path == null) ? null : new File(path);

		if (documentFile == null || !documentFile.isFile())
			return documentUri.toString();

		return documentFile.getName() + " (" + documentFile.length() + " bytes)";
	}

	/** Top bar buttons map to the 948xx ids. */
	private View.OnClickListener topBarOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int viewID = view.getId();

			if (viewID == R.id.toSettingBtn)
				finishWithButton(TOP_BAR_BTN_SETTING);
			else if (viewID == R.id.toHomeBtn)
				finishWithButton(TOP_BAR_BTN_HOME);
			else if (viewID == R.id.toNotifyBtn)
				finishWithButton(TOP_BAR_BTN_NOTIFY);
			else
				finishWithButton(TOP_BAR_BTN_BACK);
		}
	};

	/** Score menu buttons map to the 968xx ids. */
	private View.OnClickListener scoreMenuOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int viewID = view.getId();

			if (viewID == R.id.scoreMenuStatBtn)
				finishWithButton(SCORE_MENU_BTN_STAT_GRAPHIC);
			else if (viewID == R.id.scoreMenuTestItemBtn)
				finishWithButton(SCORE_MENU_BTN_TESTITEM);
			else if (viewID == R.id.scoreMenuHiteachNoteBtn)
				finishWithButton(SCORE_MENU_BTN_HITEACH_NOTE);
			else if (viewID == R.id.scoreMenuOnlineQuizNoteBtn)
				finishWithButton(SCORE_MENU_BTN_OTHER_NOTE);
			else if (viewID == R.id.scoreMenuOMRBtn)
				finishWithButton(SCORE_MENU_BTN_OMR);
			else if (viewID == R.id.scoreMenuFilmBtn)
				finishWithButton(SCORE_MENU_BTN_FILM);
			else if (viewID == R.id.scoreMenuCloudasBtn)
				finishWithButton(SCORE_MENU_BTN_CLOUDAS);
			else if (viewID == R.id.scoreMenuRemedyBtn)
				finishWithButton(SCORE_MENU_BTN_REMEDY);
		}
	};
}
