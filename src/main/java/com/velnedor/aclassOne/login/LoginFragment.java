/*
 * Login screen that collects the server protocol, host, port, login ID and password, checks them,
 * and passes the connection settings to the activity's shared HTTP client before asking the
 * activity for the server's API version status. The handler, client and activity reference are
 * taken in onActivityCreated, and initializeUI runs right after, so the click and spinner
 * listeners and performLoginProcess depend on that step having run. performLoginProcess runs the
 * login call on a worker thread and reports back only through a message posted to the main-thread
 * handler. The top bar is hidden while this page is resumed and shown again on pause.
 */
package com.velnedor.aclassOne.login;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnedor.aclassOne.MainActivity;
import com.velnedor.aclassOne.R;
import com.velnedor.hiTeach.interfaceDef.HiTeachInterface;
import com.velnedor.iesClient.interfaceDef.AClassOneFragmentTraceInterface;
import com.velnedor.iesClient.interfaceDef.IESClientInterface;
import com.velnedor.iesInterface.IESHTTPClient;
import com.velnedor.network.interfaceDef.CommonNetworkInterface;
import com.velnedor.utils.CommonLogger;
import com.velnedor.utils.UIHelper;

/**
 * Message and status codes used unqualified below, such as MSG_GET_LOGIN_TOKEN_FINISH and
 * URL_FORMAT_ERROR, are not declared in this class or in Fragment, so they come from the
 * implemented interfaces.
 */
public class LoginFragment extends Fragment implements IESClientInterface, HiTeachInterface,
		AClassOneFragmentTraceInterface, CommonNetworkInterface{
	/* ******************************************************** */
	/* ***            Variable declaration                  *** */
	/* ******************************************************** */
	/* ** Communication related ** */
	private Handler mainThreadHandler;
	/**
	 * Written on the login worker thread from the client's last message ID, then sent as arg1 of
	 * the finish message.
	 */
	private int messageID;
	
	/* ** Connection related ** */
	private String[] protocolString = {"http://", "https://"};
	
	/* ** Home Layout Object(Views) ** */
	private Spinner protocolSpinner;
	private ArrayAdapter<String> protocolAdapter;
	private EditText loginIDEdit;
	private EditText loginPasswdEdit;
	private CheckBox loginRememberCheck;
	private Button loginButton;
	private TextView errorMessageText;
	
	private EditText hostAddressEdit;
	private EditText hostPortEdit;
	
	/**
	 * Null until onActivityCreated takes the activity's shared client; login and confirm both use
	 * that same instance.
	 */
	private IESHTTPClient iesHTTPClient = null;
	/**
	 * Pre-filled by setCurrentAuthenticationConfig, shown by initializeUI, and overwritten from
	 * the edit boxes on each login confirm.
	 */
	private String inputLoginID = "";
	private String inputLoginPasswd = "";
	private String inputServerAddress = "";
    private String inputServerPort = "";
    private String intputProtocol = "http://";
    /**
     * Set to -1 when the port text is not an integer, so the "greater than zero" check rejects it
     * in the same way as a port of 0.
     */
    private int inputPortValue;
    private MainActivity mainActivity;
    
    /* ** Control flags ** */
    private boolean isDebugMode = false;
	
	
	/* ****************************************************** */
	/* ***               Public interfaces                *** */
	/* ****************************************************** */
	public void setDebugMode(boolean isDebugMode) {
		this.isDebugMode = isDebugMode;
	}
	
	/**
	 * These values appear in the edit boxes only if this is called before onActivityCreated,
	 * because initializeUI copies them then.
	 */
	public void setCurrentAuthenticationConfig(String loginID, String loginPasswd) {
		inputLoginID = loginID;
		inputLoginPasswd = loginPasswd;
	}
	
	
	/* ****************************************************** */
	/* ***              Overrided functions               *** */
	/* ****************************************************** */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonLogger.log(getClass().getSimpleName(), "Login page is created!");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	    return inflater.inflate(R.layout.login, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    
	    // Assumes the host activity is MainActivity; the cast fails with a ClassCastException
	    // otherwise.
	    mainActivity = (MainActivity) getActivity();
	    mainThreadHandler = mainActivity.getMainThreadHandler();
	    iesHTTPClient = mainActivity.getIESHttpClient();
	    
	    // Initialize user interfaces
	    initializeUI();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Main activity
		mainActivity.setCurrentFragmentTrace("LOGIN_FRAGMENT");
		if (isDebugMode)
			CommonLogger.log(getClass().getSimpleName(), "Login page is resumed!");
		// Hidden while the login page is active; onPause turns it back on so other pages get the
		// bar.
		mainActivity.showTopBar(false);
	}

	@Override
	public void onPause() {
		if (isDebugMode)
			CommonLogger.log(getClass().getSimpleName(), "Login page is paused!");
		
		mainActivity.showTopBar(true);
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		if (isDebugMode)
			CommonLogger.log(getClass().getSimpleName(), "Login page is destroy!");
		super.onDestroy();
	}
	
	
	/* ****************************************************** */
	/* ***             Private/Public methods             *** */
	/* ****************************************************** */
	/**
     * Display login error message
     * @param errorMessage
     */
    public void displayErrorMessage(String errorMessage) {
    	// Null before initializeUI has run, so calls made that early are ignored.
    	if (errorMessageText != null)
    		errorMessageText.setText(errorMessage);
    }
	
    
	/* ****************************************************** */
	/* ***            RESTful communications              *** */
	/* ****************************************************** */
	public void performLoginProcess() {
		// The login request runs off the UI thread; its result reaches the UI only through the
		// handler message below.
		new Thread() {
		    @Override
		    public void run(){
		    	iesHTTPClient.login(inputLoginID, inputLoginPasswd);
		    	messageID = iesHTTPClient.getMessageID();
	    	    // arg1 carries the client's message ID and arg2 is always 0.
	    	    Message msg = mainThreadHandler.obtainMessage(MSG_GET_LOGIN_TOKEN_FINISH, messageID, 0);
	    	    mainThreadHandler.sendMessage(msg);
		    } 
		}.start();
	}

	
	/* ****************************************************** */
	/* ***            Event handler(Listeners)            *** */
	/* ****************************************************** */
	/**
     * Login button click handler
     * 
     * @param v
     */
	private View.OnClickListener loginOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// Closes the soft keyboard before validation, so status messages are not covered by
        	// it.
        	UIHelper.hideInputMethodKeyboard(mainActivity, loginPasswdEdit);
        	
        	handleLoginConfirm();
        }
    };
    
    /**
     * Protocol spinner event handler
     */
    private AdapterView.OnItemSelectedListener protocolOnSelectedListener =
    	     new AdapterView.OnItemSelectedListener() {
		/** Called when an item is selected */
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			//Set text color/style when item selected
			TextView tv = (TextView) v;
			// The cast holds because the adapter uses android.R.layout.simple_spinner_item, whose
			// root is a TextView.
			tv.setTextAppearance(getActivity(), R.style.commonListItemTextStyle);
			
			// The spinner first reports the saved protocol that initializeUI selected; the saved
			// port stays. Only a change of protocol sets its default port.
			if (protocolString[position].equals(intputProtocol))
				return;
			
			switch(position) {
			case 0: // "http://"
				intputProtocol = "http://";
				hostPortEdit.setText("80");
				break;
			case 1: // "https://"
				intputProtocol = "https://";
				hostPortEdit.setText("443");
				break;
			default:
				intputProtocol = "http://";
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
						
		}

    };
	
	
	/* ****************************************************** */
	/* ***                 Private methods                *** */
	/* ****************************************************** */
	/**
     * Initialize user interface
     */
    private void initializeUI() {
    	// Initialize Protocol Spinner
        protocolSpinner = (Spinner) getView().findViewById(R.id.protocolSpinner);
        protocolAdapter = new ArrayAdapter<String>(getActivity(),
        												  android.R.layout.simple_spinner_item,
        												  protocolString);
        protocolSpinner.setAdapter(protocolAdapter);
        // The listener is attached before the saved selection is set below, so the first selection
        // the spinner reports goes through the early return on an unchanged protocol.
        protocolSpinner.setOnItemSelectedListener(protocolOnSelectedListener);
        
        // Initialize LoginID/LoginPasswd input
        loginIDEdit = (EditText) getView().findViewById(R.id.loginIDEdit);
        loginPasswdEdit = (EditText) getView().findViewById(R.id.loginPasswdEdit);
        
        // Initialize "RememberMe" check box
        loginRememberCheck = (CheckBox) getView().findViewById(R.id.loginRemember);
        
        // Login button
        loginButton = (Button) getView().findViewById(R.id.loginButton);
        // Every login attempt goes through this listener, which calls handleLoginConfirm.
        loginButton.setOnClickListener(loginOnClickListener);
        
        // Error message view
        errorMessageText = (TextView) getView().findViewById(R.id.errorMessageText);
        
        // Initialize server host/port input
        hostAddressEdit = (EditText) getView().findViewById(R.id.hostAddressEdit);
        hostPortEdit = (EditText) getView().findViewById(R.id.hostPortEdit);              
        
        // Set default LoginID/LoginPasswd
        loginIDEdit.setText(inputLoginID);
        loginPasswdEdit.setText(inputLoginPasswd);
        
        // Set default value
        intputProtocol = mainActivity.getServerProtocol();
        if (mainActivity.getServerProtocol().equals("https://"))
        	protocolSpinner.setSelection(1);
        else if (mainActivity.getServerProtocol().equals("http://"))
        	protocolSpinner.setSelection(0);
        
        // Set default server address
        hostAddressEdit.setText(mainActivity.getServerAddress());
        
        // Set default server port
        hostPortEdit.setText(mainActivity.getServerPort());
    }
    
    /**
     * Handle login button event
     */
    private void handleLoginConfirm() {
		// Checks run in a fixed order, and each failure shows its own status: empty host or port
		// gives code 52001, then a host without a dot or a port not above 0 gives
		// URL_FORMAT_ERROR, then an empty ID or password gives ROSTER_PASSWORD_BLANK, then no
		// network gives NO_NETWORK_SERVICE_ERROR. Example: host "localhost" with port "8080" fails
		// the dot check.
		inputLoginID = loginIDEdit.getText().toString();
		inputLoginPasswd = loginPasswdEdit.getText().toString();
		inputServerAddress = hostAddressEdit.getText().toString();
		inputServerPort = hostPortEdit.getText().toString();
		try{
			inputPortValue = Integer.parseInt(inputServerPort);
		}
		catch (NumberFormatException e) {
			inputPortValue = -1;  // Conversion error
		}

		// Only the raw text is checked here; a port of "abc" passes this test and is rejected on
		// the next check through inputPortValue = -1.
		if (!inputServerAddress.equals("") && !inputServerPort.equals("")) {
			// Validate address format
			if (inputServerAddress.contains(".") && inputPortValue > 0) {
				if (!inputLoginID.equals("") && !inputLoginPasswd.equals("")) {
					// Clean previous error message
		    		errorMessageText.setText("");
		    		
		    		if (mainActivity.isNetworkConnected()) {
		    			if (isDebugMode)
		    			    CommonLogger.log(getClass().getSimpleName(),
		    			    		         "input LoginID/serverAddress/Port = " +
		    			    		         inputLoginID + "/" + inputServerAddress + "/" + inputServerPort);
		    			
		    			// Set before the version request, so that request and any later login go
		    			// to the newly entered server.
		    			iesHTTPClient.setConnectionConfig(intputProtocol, inputServerAddress, inputServerPort);
		    			
		    			// Request IES API version status
		    			mainActivity.displayCommonProgressDialog(R.string.wait_for_login);
		    			// This path shows a progress dialog and starts only the version check; it
		    			// does not call performLoginProcess.
		    			mainActivity.requestAPIVersionStatus();
		    		}
		    		else {
		    			mainActivity.displayServerStatusMessage(NO_NETWORK_SERVICE_ERROR, "");
		    		}
				}
				else
					mainActivity.displayServerStatusMessage(ROSTER_PASSWORD_BLANK, "");
			}
			else
				mainActivity.displayServerStatusMessage(URL_FORMAT_ERROR, "");
		}
		else
			mainActivity.displayServerStatusMessage(52001, "");
    }
}
