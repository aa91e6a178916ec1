/*
 * Lists what client components need from their host: debug flag, UDP listener, main-thread
 * handler, message ID, server IP, HTTP timeout, Wi-Fi manager and the service list adapter, plus a
 * trigger to update that list.
 */
package com.velnedor.commonClient.interfaceDef;

import android.net.wifi.WifiManager;
import android.os.Handler;

import com.velnedor.commonClient.adapter.ServiceListAdapter;
import com.velnedor.network.UDPAccess;

public interface CommonClient
{
  public boolean isDebugMode();
  public UDPAccess getUDPListener();
  public Handler getMainThreadHandler();
  public int getMessageID();
  public String getServerIP();
  public void setServerIP(String serverIP);
  public int getHttpTimeout();
  public WifiManager getWifiManager();
  public ServiceListAdapter getServiceListAdapter();
  public void updateServiceList();
}
