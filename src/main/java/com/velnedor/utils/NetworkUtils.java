/*
 * Lists the device's non-loopback IPv4 or IPv6 addresses through java.net.NetworkInterface, either
 * appending them to a TextView or returning one of them, and reads Wi-Fi state through
 * WifiManager. The TYPE_INET_* constants select the address family. Only displayLocalIPAddress
 * treats TYPE_INET_ALL as a match; the other address methods find nothing for it.
 * parseNetworkPrefix turns an IPv4 address and a prefix length into the network address that
 * displayNetworkPrefix shows.
 */
package com.velnedor.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;

public class NetworkUtils {

	public static final int TYPE_INET_ALL = 0;
	public static final int TYPE_INET_V4 = 1;
	public static final int TYPE_INET_V6 = 2;
	
	private static NetworkUtils utils = new NetworkUtils();
	
	private NetworkUtils(){
		
	}
	
	public NetworkUtils getInstance(){
		return utils;
	}
	
	public static void displayLocalIPAddress(int inetAddressType,
			final TextView textView, boolean showInf) {

		try {

			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();

			while (en.hasMoreElements()) {
				NetworkInterface inf = en.nextElement();

				String infName = inf.getName();

				List<InterfaceAddress> interfaceAddrList = inf
						.getInterfaceAddresses();

				for (InterfaceAddress infAddr : interfaceAddrList) {

					InetAddress inetAddr = infAddr.getAddress();

					if (!inetAddr.isLoopbackAddress()) {

						StringBuffer ipAddressStr = new StringBuffer();

						if (showInf) {
							ipAddressStr.append(infName);
							ipAddressStr.append(": ");
						}
						ipAddressStr.append(inetAddr.getHostAddress());

						// The string is built for every non-loopback address, but it is appended
						// only when its family matches the requested type or the type is
						// TYPE_INET_ALL.
						if ((inetAddressType == TYPE_INET_V4 && inetAddr instanceof Inet4Address) ||
							(inetAddressType == TYPE_INET_V6 && inetAddr instanceof Inet6Address) ||
							(inetAddressType == TYPE_INET_ALL)){
							UIHelper.appendTextView(ipAddressStr.toString(), textView);
						}
						
					}
				}

			}

		} catch (SocketException e) {
			UIHelper.appendTextView("Get network interfaces error! probably no INTERNET privilege", textView);
			e.printStackTrace();
		} catch (Exception e) {
			UIHelper.appendTextView("Exception occurs!", textView);
			e.printStackTrace();
		}
	}

	/**
	 * Appends straight to the TextView with no separator between entries. For IPv4 it appends the
	 * network address from parseNetworkPrefix, then "/" and the prefix length; for IPv6 it appends
	 * the full address with no prefix. TYPE_INET_ALL matches neither branch and appends nothing,
	 * and only SocketException is caught.
	 */
	public static void displayNetworkPrefix(int inetAddressType,
			final TextView textView) {

		try {

			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();

			while (en.hasMoreElements()) {
				NetworkInterface inf = en.nextElement();

				List<InterfaceAddress> interfaceAddrList = inf
						.getInterfaceAddresses();

				for (InterfaceAddress infAddr : interfaceAddrList) {

					InetAddress inetAddr = infAddr.getAddress();
					short netPrefixLength = infAddr.getNetworkPrefixLength();

					if (!inetAddr.isLoopbackAddress()) {

						if (inetAddressType == TYPE_INET_V4
								&& inetAddr instanceof Inet4Address) {

							textView.append(parseNetworkPrefix(inetAddr
									.getHostAddress(), netPrefixLength));
							textView.append("/" + netPrefixLength);
						}

						if (inetAddressType == TYPE_INET_V6
								&& inetAddr instanceof Inet6Address) {
							textView.append(inetAddr.getHostAddress());
						}
					}

				}

			}

		} catch (SocketException e) {
			UIHelper.appendTextView(e.getMessage(), textView);
			e.printStackTrace();
		}

	}

	/**
	 * Masks a dotted IPv4 address down to its first length bits and pads it to four octets. Whole
	 * octets are copied. A partial octet is ANDed with (0xFF00 >> length % 8) & 0xFF, which keeps
	 * its top length % 8 bits, and ".0" octets fill the rest. For length 20 and a third octet of
	 * 37, two octets are copied, the third becomes 37 & 0xF0 = 32, and one ".0" is added. Expects
	 * a length from 0 to 32 and four tokens, or nextToken throws NoSuchElementException.
	 */
	public static String parseNetworkPrefix(String inputString, int length) {
		
		StringBuffer networkPrefix = new StringBuffer("");

		int tokens = length / 8;
		int count = 0;

		StringTokenizer parser = new StringTokenizer(inputString, ".");

		while (count < tokens) {
			// count tracks the octets already written, so a dot goes before every octet except the
			// first.
			if (++count != 1)
				networkPrefix.append(".");
			networkPrefix.append(parser.nextToken());
		}

		if (tokens < 4 && length % 8 != 0) {
			if (++count != 1)
				networkPrefix.append(".");
			networkPrefix.append(Integer.parseInt(parser.nextToken()) & (0xFF00 >> (length % 8)) & 0xFF);
			tokens++;
		}

		// Pads with zero octets until there are four octets.
		while (tokens++ < 4) // total 4 octets
			networkPrefix.append(tokens == 1 ? "0" : ".0");

		return networkPrefix.toString();
	}

	/**
	 * Scans every interface and keeps the last non-loopback address of the requested family, so
	 * later interfaces override earlier ones. Returns null when nothing matches, for
	 * TYPE_INET_ALL, or after a SocketException.
	 */
	public static InterfaceAddress getLocalInterfaceAddress(int inetAddressType) {

		InterfaceAddress interfaceAddress = null;
		
		try {

			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();

			while (en.hasMoreElements()) {
				
				NetworkInterface inf = en.nextElement();

				List<InterfaceAddress> interfaceAddrList = inf.getInterfaceAddresses();

				for (InterfaceAddress infAddr : interfaceAddrList) {

					InetAddress inetAddr = infAddr.getAddress();

					if (!inetAddr.isLoopbackAddress()) {

						if (inetAddressType == TYPE_INET_V4 && inetAddr instanceof Inet4Address){
							interfaceAddress = infAddr;
						}
						
						if (inetAddressType == TYPE_INET_V6 && inetAddr instanceof Inet6Address) {
							interfaceAddress = infAddr;
						}
					}
				}
			}
			
		}catch (SocketException e){
			e.printStackTrace();
		}
		
		return interfaceAddress;
	}
	
	/**
	 * Returns an empty string, never null, when getLocalInterfaceAddress finds nothing.
	 */
	public static String getLocalIPAddress(int inetAddressType){
		
		String ipAddress = "";
		
		InterfaceAddress interfaceAddress = getLocalInterfaceAddress(inetAddressType);
		
		if(interfaceAddress != null){
			// getHostAddress returns the numeric address without a reverse lookup.
			ipAddress = interfaceAddress.getAddress().getHostAddress();
		}
		
		return ipAddress;
	}
	
	/**
	 * Needs a Context that provides WIFI_SERVICE. The MAC address is appended in every case, while
	 * SSID and RSSI in dBm are appended only when Wi-Fi is enabled.
	 */
	public static void getWiFiStatus(Context context, TextView textView) {

		WifiManager mWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		WifiInfo info = mWifiManager.getConnectionInfo();
		
		UIHelper.appendTextView("MAC Address : " + info.getMacAddress(), textView);

		if (mWifiManager.isWifiEnabled()) {
			UIHelper.appendTextView("SSID : " + info.getSSID() + " RSSI : " + info.getRssi() + " dBm", textView);
		}else{
			UIHelper.appendTextView("WiFi is disabled", textView);
		}

	}

	public static boolean checkWiFiEnabled(Context context) {

		WifiManager mWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		
		boolean enabledStatus = false;
		
		if (mWifiManager.isWifiEnabled()) {
			enabledStatus = true;
		}else{
			enabledStatus = false;
		}
		
		return enabledStatus;
	}
	

}
