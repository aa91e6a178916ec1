/*
 * Shows the app's settings page, with a collapsible settings area and a collapsible user
 * information area. Once the host activity exists, onActivityCreated casts it to MainActivity,
 * loads the dialog strings, binds and wires the views, and then fills them from MainActivity.
 * Choosing a semester in the spinner stores its academic year and order, and the change button
 * passes those two values back to MainActivity. The logout text asks for confirmation before
 * MainActivity.logout runs. Every listener goes through mainActivity, so none of them can work
 * before onActivityCreated has set it.
 */
package com.velnedor.aclassOne.setting;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnedor.aclassOne.MainActivity;
import com.velnedor.aclassOne.R;
import com.velnedor.aclassOne.adapter.SemesterListAdapter;
import com.velnedor.iesClient.interfaceDef.AClassOneFragmentTraceInterface;
import com.velnedor.iesClient.metadata.Semester;
import com.velnedor.iesClient.metadata.UserInfo;
import com.velnedor.utils.CommonLogger;

import java.util.List;

public class SettingFragment extends Fragment implements AClassOneFragmentTraceInterface
{
  private MainActivity mainActivity;
  /**
   * Set from MainActivity in getIESData. Spinner positions index straight into this list because
   * the adapter is built from the same list. It stays null when MainActivity returns none, and
   * then no adapter is attached.
   */
  private List<Semester> semesterArrayList;
  private UserInfo userInfo;
  private Semester semester;
  private SemesterListAdapter semesterListAdapter = null;
  private boolean isDebugMode = false;
  //Components
  private TextView settingAreaTitleText;
  private LinearLayout settingAreaLayout;
  private Spinner semesterSpinnerList;
  private Button changeCurrentSemesterBtn;
  private TextView serverAddressText;
  private TextView userInfoAreaTitleText;
  private LinearLayout userInfoAreaLayout;
  private TextView userLoginID;
  private TextView userRealName;
  private TextView userEMail;
  private TextView parentName;
  private TextView parentEMail;
  private TextView parentNameTitle;
  private TextView parentEMailTitle;
  private TextView logout;
  //Listener
  private int selectedAcademicYear;
  private int selectedSemesterOrder;
  private AdapterView.OnItemSelectedListener semesterSpinnerListOnItemSelectListener = new AdapterView.OnItemSelectedListener()
  {
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
      // Reads the entry at this position, then copies out its year and order so the button handler
      // does not need the Semester object.
      semester = semesterArrayList.get(position);
      selectedAcademicYear = semester.getAcademicYear();
      selectedSemesterOrder = semester.getSorder();
    }
    
    public void onNothingSelected(AdapterView<?> parent){}
  };
  //CLICK LISTENER
  private View.OnClickListener changeSemesterBtnOnClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      // Sends whatever semester was selected last. Nothing here checks whether it differs from the
      // semester already in use.
      mainActivity.changeCurrentSemesterAndLoadCourseList(selectedAcademicYear, selectedSemesterOrder);
    }
  };
  
  private View.OnClickListener settingAreaTitleOnClickOpenListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      // Any state other than VISIBLE, whether GONE or INVISIBLE, is treated as closed, so the
      // first tap on a hidden area opens it.
      if(settingAreaLayout.getVisibility() == View.VISIBLE)
      {
        settingAreaLayout.setVisibility(View.GONE);
      }
      else
      {
        settingAreaLayout.setVisibility(View.VISIBLE);
      }
    }
  };
  
  private View.OnClickListener userInfoAreaTitleOnClickOpenListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      if(userInfoAreaLayout.getVisibility() == View.VISIBLE)
      {
        userInfoAreaLayout.setVisibility(View.GONE);
      }
      else
      {
        userInfoAreaLayout.setVisibility(View.VISIBLE);
      }
    }
  };
  
  /**
   * These stay null until getResourceString runs in onActivityCreated, which is before any click
   * can reach the logout listener.
   */
  private String confirmToLogoutString;
  private String confirmOptionString;
  private String cancelOptionString;
  private View.OnClickListener logoutOnClickLsitener = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      // Only the positive button calls logout. The negative button has a null listener, so it only
      // dismisses the dialog.
      new AlertDialog.Builder(getActivity())
          .setTitle(confirmToLogoutString)
          .setPositiveButton(confirmOptionString, new DialogInterface.OnClickListener()
          {
            public void onClick(DialogInterface dialog, int which)
            {
              mainActivity.logout();
            }
          })
          .setNegativeButton(cancelOptionString, null)
          .create()
          .show();
    }
  };
  
  /**
   * The flag controls only the resume, pause and destroy logs, while onCreate always logs. It must
   * be set before those callbacks run to have any effect.
   */
  public void setDebugMode(boolean debugMode)
  {
    this.isDebugMode = debugMode;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    CommonLogger.log(this.getClass().getSimpleName(), "Setting page is created!");
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // attachToRoot is false because the fragment framework adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.setting, container, false);
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // Throws ClassCastException if the host is not a MainActivity. The steps run in this order
    // because getIESData writes into the views that initializeUI looks up.
    mainActivity = (MainActivity)getActivity();
    getResourceString();
    initializeUI();
    getIESData();
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // Runs on every resume, so MainActivity's trace marks this page again each time the user comes
    // back to it.
    mainActivity.setCurrentFragmentTrace("SETTING_FRAGMENT");
    if(this.isDebugMode)
    {
      CommonLogger.log(this.getClass().getSimpleName(), "Setting page is resumed!");
    }
  }
  
  @Override
  public void onPause()
  {
    if(this.isDebugMode)
    {
      CommonLogger.log(this.getClass().getSimpleName(), "Setting page is paused!");
    }
    super.onPause();
  }
  
  @Override
  public void onDestroy()
  {
    if(this.isDebugMode)
    {
      CommonLogger.log(this.getClass().getSimpleName(), "Setting page is destroy!");
    }
    super.onDestroy();
  }
  
  private void getResourceString()
  {
    confirmToLogoutString = mainActivity.getString(R.string.confirm_to_logout);
    confirmOptionString = mainActivity.getString(R.string.confirm_option);
    cancelOptionString = mainActivity.getString(R.string.cancel_option);
  }
  
  private void initializeUI()
  {
    // getView() is non-null here because onActivityCreated is called after onCreateView has
    // returned the inflated layout.
    this.settingAreaTitleText = (TextView)getView().findViewById(R.id.settingAreaTitleText);
    this.settingAreaTitleText.setOnClickListener(settingAreaTitleOnClickOpenListener);
    this.settingAreaLayout = (LinearLayout)getView().findViewById(R.id.settingAreaLayout);
    this.semesterSpinnerList = (Spinner)getView().findViewById(R.id.settingAreaSemesterList);
    this.semesterSpinnerList.setOnItemSelectedListener(semesterSpinnerListOnItemSelectListener);
    this.changeCurrentSemesterBtn = (Button)getView().findViewById(R.id.changeCurrentSemesterBtn);
    this.changeCurrentSemesterBtn.setOnClickListener(changeSemesterBtnOnClickListener);
    this.serverAddressText = (TextView)getView().findViewById(R.id.settingAreaServerAddressText);
    // Shows the protocol, address and port joined as protocol + address + ":" + port, read once
    // when the view is built.
    this.serverAddressText.setText(mainActivity.getServerProtocol() + mainActivity.getServerAddress() + ":" + mainActivity.getServerPort());
    
    this.userInfoAreaTitleText = (TextView)getView().findViewById(R.id.userInfoAreaTitleText);
    this.userInfoAreaTitleText.setOnClickListener(userInfoAreaTitleOnClickOpenListener);
    this.userInfoAreaLayout = (LinearLayout)getView().findViewById(R.id.userInfoAreaLayout);
    this.userLoginID = (TextView)getView().findViewById(R.id.userLoginIDText);
    this.userRealName = (TextView)getView().findViewById(R.id.userNameText);
    this.userEMail = (TextView)getView().findViewById(R.id.userEMailText);
    this.parentName = (TextView)getView().findViewById(R.id.parentNameText);
    this.parentEMail = (TextView)getView().findViewById(R.id.parentEMailText);
    this.parentNameTitle = (TextView)getView().findViewById(R.id.parentNameTitle);
    this.parentEMailTitle = (TextView)getView().findViewById(R.id.parentEMailTitle);
    this.logout = (TextView)getView().findViewById(R.id.logout);
    this.logout.setOnClickListener(logoutOnClickLsitener);
    
    // The four parent fields are hidden, and nothing in this class makes them visible again.
    this.parentNameTitle.setVisibility(View.GONE);
    this.parentEMailTitle.setVisibility(View.GONE);
    this.parentName.setVisibility(View.GONE);
    this.parentEMail.setVisibility(View.GONE);
  }
  
  private void getIESData()
  {
    // The login ID is always set. Name and e-mail are set only when a UserInfo exists, so
    // otherwise the layout's default text remains.
    this.userLoginID.setText(this.mainActivity.getLoginID());
    userInfo = this.mainActivity.getUserInfo();
    if(userInfo != null)
    {
      this.userRealName.setText(userInfo.getRealName());
      this.userEMail.setText(userInfo.getEmail());
    }
    semesterArrayList = mainActivity.getSemesterList();
    if(semesterArrayList != null)
    {
      semesterListAdapter = new SemesterListAdapter(mainActivity, R.layout.semester_list_item, semesterArrayList);
      this.semesterSpinnerList.setAdapter(semesterListAdapter);
      // Preselects the adapter's current semester. The spinner reports that selection through the
      // listener, which gives the year and order fields their first values.
      this.semesterSpinnerList.setSelection(semesterListAdapter.getCurrentSemesterIndex());
    }
  }
}
