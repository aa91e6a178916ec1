package com.velnedor.network;

import android.net.wifi.WifiManager;
import android.os.Handler;

import com.velnedor.network.interfaceDef.UDPInterface;

import java.net.BindException;
import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * Owns the multicast lock, the socket and the receiver thread for one port. Received data reaches
 * the caller only through mainThreadHandler. messageID holds the last setup status.
 */
public class UDPAccess implements UDPInterface {
    /** Boolean flag of debug mode. */
    private boolean isDebugMode = false;
    /** The id of UDP status. */
    private int messageID = CREATE_SOCKET_SUCCESS;
    /** Listen port. */
    private int UDPPort;
    /** Interval of listen UDP data. */
    private int UDPListenDelay;
    /** Receive timeout value of UDP data. */
    private int UDPReceiveTimeout;
    private DatagramSocket UDPSocket;
    private UDPReceiverThread receiverThread;
    private WifiManager wifiManager;
    private Handler mainThreadHandler;
    private WifiManager.MulticastLock mlock;

    public int getMessageID() {
        return messageID;
    }

    /**
     * Constructor of a UDPAcess object.
     * @param UDPPort - UDP listen port.
     * @param UDPListenDelay - Interval of listen UDP data.
     * @param UDPReceiveTimeout - Listen timeout value of UDP data.
     * @param wifiManager - WifiManager object.
     * @param mainThreadHandler - The Handler of main thread.
     * @param isDebugMode - Boolean flag of debug mode.
     */
    public UDPAccess(int UDPPort, int UDPListenDelay, int UDPReceiveTimeout, WifiManager wifiManager,
                  Handler mainThreadHandler, boolean isDebugMode) {
        this.UDPPort = UDPPort;
        this.UDPListenDelay = UDPListenDelay;
        this.UDPReceiveTimeout = UDPReceiveTimeout;
        this.wifiManager = wifiManager;
        this.mainThreadHandler = mainThreadHandler;
        this.isDebugMode = isDebugMode;
    }

    /**
     * Listen UDP data from LAN.
     */
    public void listenUDPData() {
        // The multicast lock is taken before the socket opens, so multicast packets reach it. If
        // socket creation fails, the lock stays held until stopListenUDP().
        try {
            //Enable capability of receive broadcasting
            enableReceiveBroadcast();
            //Create a datagram socket
            UDPSocket = new DatagramSocket(UDPPort);
            //Set a receiving time out value
            UDPSocket.setSoTimeout(UDPReceiveTimeout);
        }catch(BindException be) {
            // BindException must precede its superclass SocketException so that a port already in
            // use is reported as 58102 rather than 58101.
            UDPSocket = null;
            messageID = BIND_ADDRESS_FAIL;
            be.printStackTrace();
        }catch(SocketException se) {
            UDPSocket = null;
            messageID = CREATE_SOCKET_FAIL;
            se.printStackTrace();
        }catch(Exception e) {
            UDPSocket = null;
            messageID = CREATE_SOCKET_FAIL;
            e.printStackTrace();
        }

        //Check socket creation status
        if(UDPSocket != null) {
            //Start UDP listener thread
            receiverThread = new UDPReceiverThread(UDPSocket, UDPListenDelay, mainThreadHandler);
            receiverThread.setDebug(isDebugMode);
            receiverThread.start();
            messageID = START_RECEIVE_SUCCESS;
        }
    }

    /**
     * Stop UDP listen thread.
     */
    public void stopListenUDP() {
        // UDPSocket is not closed directly here. shutdown() closes the thread's reference, which
        // is the same socket.
        if(receiverThread != null)
            receiverThread.shutdown();

        receiverThread = null;

        disableReceiveBroadcast();
    }

    /**
     * Clean this object UDP resources.
     */
    public void cleanResources() {
        // Closing the socket makes a receive() blocked in the thread throw. The thread's own
        // cleanup closes it again, which DatagramSocket permits. The multicast lock is released
        // only by stopListenUDP().
        if(UDPSocket != null)
            UDPSocket.close();

        UDPSocket = null;

        if(receiverThread != null)
            receiverThread.shutdown(); //Also call cleanResources() method of UDPReceiverThread

        receiverThread = null;
    }

    /**
     * Enable capability of receive broadcasting.
     */
    private void enableReceiveBroadcast() {
        if (mlock == null)
            mlock = wifiManager.createMulticastLock(getClass().getSimpleName());
        if (!mlock.isHeld())
            mlock.acquire();
    }

    /**
     * Disable capability of receive broadcasting if you don't need it.
     */
    private void disableReceiveBroadcast() {
        if (mlock != null)
            mlock.release();

        mlock = null;
    }
}
