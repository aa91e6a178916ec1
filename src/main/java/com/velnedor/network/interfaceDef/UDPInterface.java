/*
 * Adds UDP-specific values to the shared network constants: socket result codes, send and receive
 * thread message codes, packet size, timing values and the field separator for announcement
 * strings.
 */
package com.velnedor.network.interfaceDef;

public interface UDPInterface extends CommonNetworkInterface {
	// define for socket operation
	int CREATE_SOCKET_SUCCESS = 58100;
	int CREATE_SOCKET_FAIL = 58101;
	int BIND_ADDRESS_FAIL = 58102;
	int START_RECEIVE_SUCCESS = 58103;
	int RECEIVE_DATA_SUCCESS = 58201;
	int RECEIVE_DATA_FAIL = 58202;
	int RECEIVE_DATA_TRUNCATED = 58203;
	int SEND_DATA_SUCCESS = 58204;
	int SEND_DATA_FAIL = 58205;
	
	int MSG_START_RECEIVE_THREAD = 82101;
	int MSG_STOP_RECEIVE_THREAD = 82102;
	int MSG_RECEIVE_UDP_DATA = 82201;
	int MSG_RECEIVE_DATA_FAIL = 82202;
	
	int MSG_START_SEND_THREAD = 83101;
	int MSG_STOP_SEND_THREAD = 83102;
	int MSG_SEND_UDP_DATA = 83201;
	
	int MSG_UDP_DATA_INVALID = 89101;
	
	int UDP_PACKET_LENGTH = 1024;
	
	/**
	 * Passed to DateUtils when HostServiceInfoCollector stamps an entry's expiry.
	 */
	int DEFAULT_UDP_VALID_DURATION = 4;
	int DEFAULT_UDP_INVALID_CYCLE = 2;
	
	int DEFAULT_UDP_LISTEN_DELAY = 2 * 1000;
	int DEFAULT_UDP_SEND_DELAY = 2 * 1000;
	
	String UDP_FIELD_SEPERATOR = ",";
}
