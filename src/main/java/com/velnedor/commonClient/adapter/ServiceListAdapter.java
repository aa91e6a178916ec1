/*
 * Renders a list of HostServiceInfo entries into rows built from a layout the caller supplies. The
 * view IDs inside each row come from two setters, which must be called before the list is
 * displayed, since unset IDs stay 0. getView reuses recycled rows and writes the host IP and port
 * into hidden fields plus the class name. It also writes the host name and login user, each after
 * a "/" prefix, unless their ID was given as NULL_ARGUMENT.
 */
package com.velnedor.commonClient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnedor.commonClient.interfaceDef.CommonClientInterface;
import com.velnedor.commonInterface.CommonDefineInterface;
import com.velnedor.network.metadata.HostServiceInfo;

import java.util.List;

public class ServiceListAdapter extends ArrayAdapter<HostServiceInfo> implements CommonClientInterface, CommonDefineInterface
{
  private TextView hiddenHostIPText;
  private TextView hiddenHostPortText;
  private TextView classNameText;
  private TextView hostNameText;
  private TextView userNameText;
  /**
   * All these IDs default to 0. Passing NULL_ARGUMENT (-1) for the host-name or user-name ID makes
   * getView skip that field.
   */
  private int hiddenHostIPViewResID;
  private int hiddenServicePortViewResID;
  private int classNameViewResID;
  private int hostNameViewResID;
  private int userNameViewResID;
  private int serviceListItemLayoutResID;
  /**
   * Holds the most recently bound item. It is overwritten on each getView call and is not tied to
   * any one row.
   */
  private HostServiceInfo serviceInfo;
  private List<HostServiceInfo> serviceList;
  private LayoutInflater inflater;
  
  /**
   * textViewResourceId is used as the row layout to inflate. The list is kept by reference, so
   * getCount always reads the caller's current list.
   */
  public ServiceListAdapter(Context context, int textViewResourceId, List<HostServiceInfo> list)
  {
    super(context, textViewResourceId, list);
    inflater = LayoutInflater.from(context);
    this.serviceListItemLayoutResID = textViewResourceId;
    this.serviceList = list;
  }
  
  public void setListItemFieldResourceID(int classNameViewResourceID, int hostNameViewResourceID, int userNameViewResourceID)
  {
    this.classNameViewResID = classNameViewResourceID;
    this.hostNameViewResID = hostNameViewResourceID;
    this.userNameViewResID = userNameViewResourceID;
  }
  
  public void setListItemHiddenFieldResourceID(int hostIPViewResourceID, int servicePortViewResourceID)
  {
    this.hiddenHostIPViewResID = hostIPViewResourceID;
    this.hiddenServicePortViewResID = servicePortViewResourceID;
  }
  
  @Override
  public int getCount()
  {
    return serviceList.size();
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View listItem;
    if(convertView == null)
    {
      // A new row is inflated only when there is no recycled view to reuse.
      listItem = inflater.inflate(this.serviceListItemLayoutResID, null);
    }
    else
    {
      listItem = convertView;
    }
    
    // A position past the end of the list returns the row as it is, with no data bound to it.
    if(position < serviceList.size())
    {
      serviceInfo = serviceList.get(position);
      hiddenHostIPText = (TextView)listItem.findViewById(this.hiddenHostIPViewResID);
      hiddenHostIPText.setText(this.serviceInfo.getHostIP());
      hiddenHostPortText = (TextView)listItem.findViewById(this.hiddenServicePortViewResID);
      hiddenHostPortText.setText(this.serviceInfo.getListenPort());
      classNameText = (TextView)listItem.findViewById(this.classNameViewResID);
      classNameText.setText(serviceInfo.getClassName());
      // For example, a host named H shows as "/H" in the host field, next to the plain class name.
      if(this.hostNameViewResID != NULL_ARGUMENT)
      {
        hostNameText = (TextView)listItem.findViewById(this.hostNameViewResID);
        hostNameText.setText(COMMON_SERVICE_FIELD_SEPERATOR + serviceInfo.getHostName());
      }
      
      if(this.userNameViewResID != NULL_ARGUMENT)
      {
        userNameText = (TextView)listItem.findViewById(this.userNameViewResID);
        userNameText.setText(COMMON_SERVICE_FIELD_SEPERATOR + serviceInfo.getLoginUser());
      }
    }
    return listItem;
  }
}
