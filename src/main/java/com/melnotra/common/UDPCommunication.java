/*
 * Sends strings over UDP to one remote host and receives replies on a local socket bound at
 * construction. The send path needs a remote host set first, through the host constructor,
 * setRemoteHost or the two-argument sendData, because only processRemoteAddress builds outPacket.
 * Failures are not thrown: each method records them in errorDescription, which callers read
 * through getErrorDescription, and returns "" or does nothing.
 */
package com.melnotra.common;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * UDPCommunication object provides simple mechanism for sending and receiving
 * data using the UDP protocol to a specific host.
 *
 */


public class UDPCommunication
{
	DatagramSocket socket;
	DatagramPacket outPacket, inPacket;
	String errorDescription;
	    InetAddress remoteAddress;
	    byte[] outMessage = new byte[256];
	    byte[] inMessage = new byte[256];
	    /**
	     * The receive port is bound locally; the send port is the destination port on the remote
	     * host, so a peer must listen on 25755 and reply to 25756.
	     */
	    int udpReceivePort = 25756;
	    int udpSendPort = 25755;

	    public UDPCommunication() {
	        try {
	            // On failure socket stays null and errorDescription is set; later send and read
	            // calls then do nothing and leave errorDescription as it is.
	            socket = new DatagramSocket(udpReceivePort);
	            inPacket = new DatagramPacket(inMessage, inMessage.length);
	        } catch (SocketException sex) {
	            errorDescription = "UDPCommunication SocketException: " + sex.getMessage();
	        }

	    }

	    public UDPCommunication(String remoteHost) {
	        this();
	        processRemoteAddress(remoteHost);
	    }

	    public void sendData(String message) {
	        if (socket == null) return;
	        try {
	            // The message is encoded with the platform default charset, and setData resets the
	            // packet length to the whole array, so each send carries exactly this message.
	            outMessage = message.getBytes();
	            outPacket.setData(outMessage);
	            socket.send(outPacket);
	        } catch (IOException ioex) {
	            errorDescription = "sendData IOException: " + ioex.getMessage();
	        }
	    }

	    public void sendData(String message, String remoteHost) {
	        processRemoteAddress(remoteHost);
	        sendData(message);
	    }

	    public String readData() {
	        return readData(1000);
	    }

	    /**
	     * Blocks for at most timeoutMS; a timeout raises SocketTimeoutException, an IOException,
	     * so the method returns "" and records the error.
	     */
	    public String readData(int timeoutMS)
	    {
	    	long t0 = 0;
	    	long t1 = 0;
	        String outStr = "";
	        if (socket == null) return outStr;
	        try {
	            socket.setSoTimeout(timeoutMS);
	            // Measure how long the receive takes, in milliseconds.
	            t0 = System.nanoTime() / 1000000;
	            socket.receive(inPacket);  
	            t1 = System.nanoTime() / 1000000;  
	            inMessage = inPacket.getData();
	            // Only the first getLength bytes are used because the 256-byte buffer is reused
	            // and may still hold bytes from an earlier, longer packet; each byte becomes one
	            // char with no charset decoding.
	            for (int i = 0; i < inPacket.getLength(); ++i) {
	                outStr += (char) inMessage[i];
	            }
	        } catch (IOException ioex) {
	            errorDescription = "readData IOException: " + ioex.getMessage();
	        }
	        long td = t1 - t0;
	        System.out.println("readDataDelay: "+td);
	        
	        return outStr;
	    }

	    /** Frees the receive port, so that another instance can take it. */
	    public void closePort() {
	        if (socket != null) socket.close();
	    }

	    public void setRemoteHost(String remoteInfo) {
	        processRemoteAddress(remoteInfo);
	    }

	    /**
	     * Reports the sender of the most recently received packet, which may differ from
	     * remoteAddress.
	     */
	    public String getReceivedPacketIpAddress() {
	        return inPacket.getAddress().getHostAddress();
	    }

	    public String getRemoteHostIp() {
	        return remoteAddress.getHostAddress();
	    }

	    public String getRemoteHostname() {
	        return remoteAddress.getHostName();
	    }

	    public String getLocalIpAddress() {
	        return retrieveLocalAddress();
	    }

	    public String getLocalHostname() {
	        return retrieveLocalHostname();
	    }

	    public String getErrorDescription() {
	        return errorDescription;
	    }

	    /**
	     * Returns "" rather than throwing when the local host cannot be resolved.
	     */
	    private String retrieveLocalAddress() {
	        try {
	            return InetAddress.getLocalHost().getHostAddress();
	        } catch (UnknownHostException uhex) {
	            errorDescription = "Unknown Host Exception: " + uhex.getMessage();
	            System.out.println("retrieveLocalAddressInfo Error: " + uhex.getMessage());
	            return "";
	        }
	    }

	    private String retrieveLocalHostname() {
	        try {
	            return InetAddress.getLocalHost().getHostName();
	        } catch (UnknownHostException uhex) {
	            errorDescription = "Unknown Host Exception: " + uhex.getMessage();
	            System.out.println("retrieveLocalAddressInfo Error: " + uhex.getMessage());
	            return "";
	        }
	    }

	    /**
	     * Resolves a hostname or literal IP and rebuilds outPacket for it; if resolution fails,
	     * the previous remoteAddress and outPacket stay in use.
	     */
	    private void processRemoteAddress(String remoteInfo)
	    {
	        try {
	      	  remoteAddress = InetAddress.getByName(remoteInfo);
	      	  outPacket = new DatagramPacket(outMessage, outMessage.length, remoteAddress, udpSendPort);
	        } catch (UnknownHostException uhex) {
	            errorDescription = "Unknown Host Exception: " + uhex.getMessage();
	        }
	    }

}
