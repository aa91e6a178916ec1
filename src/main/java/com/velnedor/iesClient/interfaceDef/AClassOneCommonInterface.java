/*
 * Holds four int message codes, confirm and cancel pairs for GCM and upgrade.
 */
package com.velnedor.iesClient.interfaceDef;

public interface AClassOneCommonInterface {
	int MSG_USER_CONFIRM_GCM = 676891;
	int MSG_USER_CANCEL_GCM = 676892;
	int MSG_USER_CONFIRM_UPGRADE = 676893;
	int MSG_USER_CANCEL_UPGRADE = 676894;
}
