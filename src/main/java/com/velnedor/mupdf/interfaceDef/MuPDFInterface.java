package com.velnedor.mupdf.interfaceDef;

/**
 * Request and result codes, top bar and score menu button ids, and bundle key names shared between
 * the caller and the PDF activity. Top bar ids sit in 948xx and score menu ids in 968xx. Values
 * must stay distinct within a group because each id is matched by value alone.
 */
public interface MuPDFInterface {
	/** Request code to open MuPDF activity (pdf show). */
	public static final int SHOW_PDF_REQUEST_CODE = 10000;
	/** Result code returned from MuPDF activity (pdf show). */
	public static final int SHOW_PDF_RESULT_CODE = 10001;
	/** Top bar button id of setting. */
	public static final int TOP_BAR_BTN_SETTING = 94801;
	/** Top bar button id of home. */
	public static final int TOP_BAR_BTN_HOME = 94802;
	/** Top bar button id of notify. */
	public static final int TOP_BAR_BTN_NOTIFY = 94803;
	/** Top bar button id of back. */
	public static final int TOP_BAR_BTN_BACK = 94804;
	
	/** Key name of passing user name. */
	public static final String TOP_BAR_USER_NAME_KEY = "USER_NAME";
	/** key name of passing document name. */
	public static final String TOP_BAR_DOCUMENT_NAME_KEY = "DOCUMENT_NAME";
	/** key name of pressed button id. */
	public static final String PRESSED_BUTTON_ID_KEY = "BUTTON_ID";
	
	/** Key name of fragment trace. */
	public static final String FRAGMENT_TRACE_NAME_KEY = "FRAGMENT_TRACE";
	/** Key name of score menu visible map. */
	public static final String SCORE_MENU_VISIBLE_MAP_NAME_KEY = "SCORE_MENU_VISIBLE_MAP";
	
	/** Score menu button id of 做答統計圖. */
	public static final int SCORE_MENU_BTN_STAT_GRAPHIC = 96801;
	/** Score menu button id of 題本. */
	public static final int SCORE_MENU_BTN_TESTITEM = 96802;
	/** Score menu button id of 海報白板. */
	public static final int SCORE_MENU_BTN_HITEACH_NOTE = 96803;
	/** Score menu button id of 其他白板. */
	public static final int SCORE_MENU_BTN_OTHER_NOTE = 96804;
	/** Score menu button id of OMR. */
	public static final int SCORE_MENU_BTN_OMR = 96805;
	/** Score menu button id of 影片. */
	public static final int SCORE_MENU_BTN_FILM = 96806;
	/** Score menu button id of CloudAS. */
	public static final int SCORE_MENU_BTN_CLOUDAS = 96807;
	/** Score menu button id of 補救教學. */
	public static final int SCORE_MENU_BTN_REMEDY = 96808;
}
