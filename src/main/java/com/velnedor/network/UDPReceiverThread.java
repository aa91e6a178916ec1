package com.velnedor.network;

import android.os.Handler;
import android.os.Message;

import com.velnedor.network.interfaceDef.UDPInterface;
import com.velnedor.utils.CommonLogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * Loops on a socket shared with UDPAccess and reports each cycle to the handler. The codes are
 * 82101 at start, 82201 with the trimmed text, 82202 on failure, 89101 every third cycle, and
 * 82102 at exit.
 */
public class UDPReceiverThread extends Thread implements UDPInterface {
    /** The sleep time of this thread. */
    private int listenDelay = 2000;
    /** The id of current status. */
    private int statusID;
    /** The status of current thread. Volatile: set by shutdown() on another thread. */
    private volatile boolean stop = false;
    /** The status of debug mode. */
    private boolean isDebug = false;
    /** Packet stream byte array. */
    private byte[] packetStream = new byte[UDP_PACKET_LENGTH];
    /** Value of time-out clock. */
    private long invalidCount = 0; //When value is 2, dismiss UDP data.
    /** UDP packet responsible for maintaining the UDP data. */
    private DatagramPacket UDPPacket;
    /** UDP Socket. */
    private DatagramSocket UDPListener;
    /** Handler to main thread. */
    private Handler threadHandler;
    /** Message passing to main thread. */
    private Message msg;
    /** String type data. */
    private String messageString;

    /**
     * Constructor of a UDP receiver thread object.
     * @param UDPListener - Datagram socket.
     * @param listenDelay - The sleep time of this thread.
     * @param threadHandler - The handler of parent thread.
     */
    public UDPReceiverThread(DatagramSocket UDPListener, int listenDelay, Handler threadHandler) {
        this.UDPListener = UDPListener;
        this.listenDelay = listenDelay;
        this.threadHandler = threadHandler;

        //Initial the UDP packet
        UDPPacket = new DatagramPacket(packetStream, packetStream.length);
    }

    /**
     * Set debug mode.
     * @param isDebug - Boolean value of debug mode.
     */
    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    /**
     * Override run() method, here is the starting point of this thread.
     */
    @Override
    public void run() {
        messageString = "Start receiving UDP data ...";
        //Pass status message to UI.
        msg = threadHandler.obtainMessage(MSG_START_RECEIVE_THREAD, messageString);
        threadHandler.sendMessage(msg);
        CommonLogger.log(this.getClass().getSimpleName(), messageString);

        do{
            try {
                // Blocks for up to the socket's SO_TIMEOUT. With a timeout of 0 it blocks until
                // data arrives or the socket is closed.
                UDPListener.receive(UDPPacket); //BLOCKING!
                statusID = RECEIVE_DATA_SUCCESS;  //Receive UDP data successful.

                // Only getLength() bytes are decoded, using the default charset. Datagrams longer
                // than the 1024-byte buffer are cut off at 1024.
                messageString = new String(packetStream, 0, UDPPacket.getLength());
                //Trim the data, convert to string.
                messageString = messageString.trim();

                if(isDebug)
                    CommonLogger.log(this.getClass().getSimpleName(), "Receive data length = " +
                            UDPPacket.getLength());
            }catch(IOException ie) {
                //No UDP data or receive UDP data error.
                statusID = RECEIVE_DATA_FAIL;
                messageString = "Receive UDP data fail or no data received!";
                if(isDebug)
                    CommonLogger.log(this.getClass().getSimpleName(), messageString);
                ie.printStackTrace();

                //Clean old data in the stream and packet, than create
                //a new one.
                packetStream = new byte[UDP_PACKET_LENGTH];
                // A fresh buffer and packet after each failure ensure no bytes from an earlier
                // datagram are decoded again.
                UDPPacket = null;
                UDPPacket = new DatagramPacket(packetStream, packetStream.length);
            }

            //Update status message to UI.
            if(statusID == RECEIVE_DATA_SUCCESS) {
                msg = threadHandler.obtainMessage(MSG_RECEIVE_UDP_DATA, statusID, 0,
                        messageString);
                threadHandler.sendMessage(msg);
            }else if(statusID == RECEIVE_DATA_FAIL) {
                msg = threadHandler.obtainMessage(MSG_RECEIVE_DATA_FAIL);
                threadHandler.sendMessage(msg);
            }

            //Wait for next "UDP data grab" action.
            try {
                // InterruptedException is ignored, so interrupt() alone does not end the loop.
                // Only stop, checked after the sleep, does.
                Thread.sleep(listenDelay);
            }catch(InterruptedException ie) {}

            //Check invalid of UDP data.
            if(invalidCount == 2) {
                //Invalid UDP data, dismiss those data.
                msg = threadHandler.obtainMessage(MSG_UDP_DATA_INVALID);
                threadHandler.sendMessage(msg);
                // invalidCount cycles 0, 1, 2. With listenDelay 2000 ms, 89101 is sent about every
                // 6 s plus three receive waits.
                invalidCount = 0;
                if(isDebug)
                    CommonLogger.log(this.getClass().getSimpleName(), "Check invalid UDP data ...");
            }else{ //For next invalid UDP data check.
                invalidCount ++;
            }
        }while(!stop);

        messageString = "Stop receiving UDP data!";
        //Pass status message to UI.
        msg = threadHandler.obtainMessage(MSG_STOP_RECEIVE_THREAD, messageString);
        threadHandler.sendMessage(msg);
        CommonLogger.log(this.getClass().getSimpleName(), messageString);
    }

    /**
     * Stop current thread by terminating the run() method, call cleanResources() to
     * clean resources.
     */
    public void shutdown() {
        // stop is tested only at the end of a cycle. Closing the socket breaks a blocked receive
        // so the loop reaches that test.
        stop = true;
        cleanResources();
    }

    /**
     * Close the UDP socket. The socket and packet fields stay set, because the receive loop may
     * still be using them; on a closed socket receive() throws and the loop ends at its stop test.
     */
    public void cleanResources() {
        if(UDPListener != null)
            UDPListener.close();

        if(isDebug)
            CommonLogger.log(this.getClass().getSimpleName(), "Close UDP socket!");
    }
}
