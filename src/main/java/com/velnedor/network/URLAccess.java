/*
 * Parses a URL string into a URL and keeps the outcome as a status id and exception message, which
 * callers read through the MessageInterface getters.
 */
package com.velnedor.network;

import com.velnedor.commonInterface.MessageInterface;
import com.velnedor.network.interfaceDef.CommonNetworkInterface;

import java.net.MalformedURLException;
import java.net.URL;

public class URLAccess implements MessageInterface, CommonNetworkInterface {
    protected String exceptionMessage; //Exception message.
    protected int messageID; //The ID of status message.
    protected URL url;

    @Override
    public int getMessageID() {
        return messageID;
    }

    @Override
    public String getExceptionMessage() {
        return exceptionMessage;
    }

    /**
     * Constructor of URLAccess object.
     */
    public URLAccess(){}

    /**
     * Constructor of URLAccess object.
     * @param urlString - URL string.
     */
    public URLAccess(String urlString) {
        try{
            url = new URL(urlString);
            messageID = SUCCESS;
        }catch(MalformedURLException me) {
            // On a malformed string, url stays null and the parser's message is kept; the
            // no-argument constructor also leaves url null, with messageID at 0.
            messageID = URL_FORMAT_ERROR;
            exceptionMessage = me.getMessage();
        }
    }
}
