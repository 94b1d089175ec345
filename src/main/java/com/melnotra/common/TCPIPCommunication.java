/*
 * Client for a line-based text protocol over one TCP socket: it resolves a server, connects, and
 * treats the link as usable only after a handshake reply names the expected board type. Callers
 * build the object, call openPort, then exchange commands through tcpipMain, which writes one line
 * with sendData and waits up to a second for the reply with readData. The socketOpen flag is
 * shared by all these methods and gates every send and read. Failures come back as return codes
 * plus the errorDescription and errorData fields, never as thrown exceptions from the connection
 * methods.
 */
package com.melnotra.common;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

public class TCPIPCommunication {
    Socket mainSocket;       // This is the active socket connected to the server.
    String serverHostname;
    String serverIP;
    String boardType;
    InetAddress serverAddress, localAddress;
    int serverPort, localPort;
    BufferedReader br;
    BufferedWriter bw;
    /**
     * Set true only by tryOpenPort and tryInitConnection; sendData and readData do nothing while
     * it is false.
     */
    boolean socketOpen;
    /**
     * Hold the most recent failure message and, for bad replies, the raw reply text; no shown code
     * clears them, so after a success they may still describe an older error.
     */
    String errorDescription, errorData;

    public TCPIPCommunication() {
        // Default target is the loopback host on port 25755, the same port the one-argument
        // constructor uses.
        serverHostname = "localhost";
        serverIP = "127.0.0.1";
        serverPort = 25755;
        try {
            serverAddress = InetAddress.getByName(serverIP);
        } catch (UnknownHostException uhex) {
           errorDescription = "Unknown Host Exception: " + uhex.getMessage();
        }
        socketOpen = false;
    }

    public TCPIPCommunication(String connectInfo) {
        processConnectInfo(connectInfo);
        serverPort = 25755;
        socketOpen = false;

    }

    public TCPIPCommunication(String connectInfo, int portNumber) {
        processConnectInfo(connectInfo);
        serverPort = portNumber;
        socketOpen = false;
    }

    public void setPortNumber(int newPortNumber) {
        // Zero or negative values are ignored and the previous port is kept; a new value only
        // takes effect at the next connect.
        if (newPortNumber > 0) {
            serverPort = newPortNumber;
        }
    }

    public int getPortNumber() {
        return serverPort;
    }

    /**
     * Connects and then runs the handshake; returns true only if both succeed, and a failed
     * handshake leaves the socket created but socketOpen false.
     */
    public boolean openPort() {
        tryOpenPort();
        if (socketOpen) {
            return tryInitConnection();
        } else {
            return false;
        }
    }
    /**
     * Replaces the stored host and port before connecting, so a later openPort() with no arguments
     * reuses them.
     */
    public boolean openPort(String connectInfo, int ipPort) {
        processConnectInfo(connectInfo);
        serverPort = ipPort;
        tryOpenPort();
        if (socketOpen) {
            return tryInitConnection();
        } else {
            return false;
        }
    }

    /**
     * The Socket constructor connects at once, without a timeout given here. The reader and writer
     * wrap the socket streams in the platform default charset. Any IOException leaves socketOpen
     * false with the message recorded.
     */
    private void tryOpenPort() {
        // A socket from an earlier openPort is closed before it is replaced.
        closePort();
        try {
            mainSocket = new Socket(serverAddress, serverPort);
            br = new BufferedReader(new InputStreamReader(mainSocket.getInputStream()));
            bw = new BufferedWriter(new OutputStreamWriter(mainSocket.getOutputStream()));
            if (mainSocket.isConnected() == true) {
                // Disabling Nagle's algorithm sends each short command line at once instead of
                // holding it back to batch with later bytes.
                mainSocket.setTcpNoDelay(true);
                socketOpen = true;
            } else {
                socketOpen = false;
            }
        } catch (IOException ioex) {
            // a socket whose streams failed is closed too
            closePort();
            errorDescription = "IO Exception: " + ioex.getMessage();
            socketOpen = false;
        }
    }

    private boolean tryInitConnection() {
        // Handshake: the server must answer the MELNOTRA line within one second, or readData returns
        // an empty string and the check below fails.
        sendData("MELNOTRA");
        String retString = readData(1000);
        // The reply must be longer than six characters; everything after the sixth is the board
        // type, so a 12-character reply ending in TS7200 gives boardType TS7200.
        if (retString.length() > 6) {
            boardType = retString.substring(6);
            // matches compares the whole string as a regex, and this pattern has no special
            // characters, so only an exact TS7200 is accepted.
            if (boardType.matches("TS7200")) {
                socketOpen = true;             // only the correct board type is used.
            } else {
                socketOpen = false;
                errorDescription = "Error with init return board type";
            }
        } else {
            socketOpen = false;
            errorDescription = "Error with init return data: " + retString;
        }
        return socketOpen;
    }

    public void closePort() {
        // Closing the socket also closes the streams behind br and bw.
        if (mainSocket != null) {
            try {
                mainSocket.close();
            } catch (IOException ioex) {
               errorDescription = "IO Exception: " + ioex.getMessage();
           }
        }
    }

    public String getLocalIpAddress() {
        // Stays null if the local host name cannot be resolved, with the reason in
        // errorDescription.
        String retAddress = null;
        try {
            retAddress = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException uhex) {
            errorDescription = "Unknown Host Exception: " + uhex.getMessage();
        }
        return retAddress;
    }

    /**
     * Synchronized so each command and its reply form one exchange per instance. Returns the
     * integer the server appends to its echo of cmd, or -1 if sending failed, -2 if the reply does
     * not start with cmd, -3 if nothing follows the echo.
     */
    public synchronized int tcpipMain(String cmd) {
        int retValue = 0;
        int dataSent = sendData(cmd);
        if (dataSent >= 0) {
            //wait briefly for return data
            long t0 = System.currentTimeMillis();
            String retData = readData(1000);
            long t1 = System.currentTimeMillis();
            long tDiff = t1 - t0;
            System.out.println("TCPIP MAIN: " + tDiff);
            if (retData.startsWith(cmd)) {
                if (retData.length() > cmd.length()) {
                    // Example: cmd RD5 with reply RD5123 gives 123. A non-numeric remainder makes
                    // Integer.parseInt throw NumberFormatException to the caller.
                    retValue = Integer.parseInt(retData.substring((cmd.length())));
                } else {
                    retValue = -3;
                    errorDescription = "No return value found.";
                    errorData = retData;
                }
            } else {
                retValue = -2;
                errorDescription = "No echo command";
                errorData = retData;
            }
        } else {
            retValue = -1;
            errorDescription = "Unable to send command data";
        }
        return retValue;
    }

    public int sendData(String outData) {
        // Returns 0 on success and -1 if the socket is not open or writing failed.
        int retVal = -1;
        if (socketOpen) {
            try {
                mainSocket.getSendBufferSize();
                bw.write(outData, 0, outData.length());
                // The line terminator marks the end of one command for the server.
                bw.newLine();
                // The BufferedWriter holds output until flushed, so without this the command would
                // not reach the socket.
                bw.flush();
                retVal = 0;
            } catch (SocketException sex) {
                retVal = -1;
                errorDescription = "Socket Exception: " + sex.getMessage();
            } catch (IOException ioex) {
                retVal = -1;
                errorDescription = "IO Exception: " + ioex.getMessage();
            }
        }
        return retVal;
    }

    /**
     * Returns an empty string if the socket is not open, nothing arrives within waitTimeMs, or an
     * IOException occurs.
     */
    public String readData(int waitTimeMs) {
        String inData = "";
        long tDiff = 0;
        if (socketOpen) {
            try {
                long t0 = System.currentTimeMillis();
                // Busy-polls the reader until data is available or the wait time has passed.
                while (br.ready() == false && tDiff < waitTimeMs) {
                    long t1 = System.currentTimeMillis();
                    tDiff = t1 - t0;
                }
                // Checked again because the loop may have ended on timeout; readLine runs only
                // once data is available, though it still blocks until a whole line arrives.
                if (br.ready() == true) {
                    inData = br.readLine();
                }
                tDiff = System.currentTimeMillis() - t0;
                System.out.println("Read Data: " + tDiff);
            } catch (IOException ioex) {
                errorDescription = "IO Exception: " + ioex.getMessage();
            }
        }
        return inData;
    }

    /**
     * isReachable waits at most msTime milliseconds; resolution or network failures count as not
     * reachable.
     */
    public boolean pingable(String pingAddress, int msTime) {
        boolean reachable;
        try {
            InetAddress pAddress = InetAddress.getByName(pingAddress);
            reachable = pAddress.isReachable(msTime);
            // Side effect: getHostname afterwards reports the pinged host, not necessarily the
            // connected server.
            serverHostname = pAddress.getHostName();
        } catch (IOException ioex) {
            reachable = false;
            errorDescription = "IO Exception: " + ioex.getMessage();
        }
        return reachable;
    }

    public String getHostname() {
        return serverHostname;
    }

    public String getBoardType() {
        return boardType;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getErrorData() {
        return errorData;
    }

    private void processConnectInfo(String connectInfo) {
        // see if we're dealing with an IP address (length = 4)
        String[] ipSegments = connectInfo.split("\\.");
        int length = ipSegments.length;
        try {
            if (length == 4) {
                serverIP = connectInfo;
                serverAddress = InetAddress.getByName(serverIP);
                serverHostname = serverAddress.getHostName();
            } else {
                serverHostname = connectInfo;
                serverAddress = InetAddress.getByName(serverHostname);
                serverIP = serverAddress.getHostAddress();
            }
        } catch (UnknownHostException uhex) {
            // On failure serverAddress keeps its previous value, which is null for a newly built
            // object.
            errorDescription = "Unknown Host Exception: " + uhex.getMessage();
        }
    }
}
