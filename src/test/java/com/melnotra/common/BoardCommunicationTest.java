/*
 * Exercises TCPIPCommunication and UDPCommunication against a board process started in a separate
 * JVM from stubs/BoardStandIn.java, and against a local ServerSocket for replies that process
 * never sends. startBoard blocks until the process prints its first line, so a test may connect as
 * soon as it returns; stop runs in finally so a failed assertion cannot leave the process holding
 * its ports for the next test. The tests pin the return codes of tcpipMain: -1 when the command
 * cannot be sent, -2 for a reply that does not echo the command, -3 when nothing follows the echo,
 * and the error text each one leaves.
 */
package com.melnotra.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/** TCPIPCommunication and UDPCommunication against the TS7200 stand-in of stubs/. */
public class BoardCommunicationTest {

    /**
     * Runs the source file directly with the current JVM; with no arguments the board reports
     * TS7200, and a passed type such as "TS7300" makes it report that instead.
     */
    private static Process startBoard(String... boardType) throws Exception {
        // Two fixed words plus the varargs, so one board type gives an array of length 3.
        String[] command = new String[2 + boardType.length];
        command[0] = System.getProperty("java.home") + "/bin/java";
        command[1] = "stubs/BoardStandIn.java";
        System.arraycopy(boardType, 0, command, 2, boardType.length);
        // Merging stderr into stdout means a start-up error line also ends the readLine wait
        // instead of leaving the test blocked until its timeout.
        Process board = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The stand-in says so once it listens.
        new BufferedReader(new InputStreamReader(board.getInputStream())).readLine();
        return board;
    }

    /**
     * waitFor after destroy makes sure the process has exited and freed its listening ports before
     * another test starts a board.
     */
    private static void stop(Process board) throws InterruptedException {
        board.destroy();
        board.waitFor();
    }

    @Test(timeout = 60000)
    public void talksToTheBoardOverTcpAndUdp() throws Exception {
        Process board = startBoard();
        try {
            TCPIPCommunication tcp = new TCPIPCommunication();
            // openPort() returns true only when the board's init reply names TS7200;
            // anotherBoardTypeIsRefused shows the false case.
            assertEquals(true, tcp.openPort());
            assertEquals("TS7200", tcp.getBoardType());
            // The value is the number after the echoed command; the UDP reply below shows the raw
            // text "RD5203".
            assertEquals(203, tcp.tcpipMain("RD5"));
            // With nothing pending, readData(200) returns "" rather than blocking.
            assertEquals("", tcp.readData(200));
            tcp.closePort();
            assertEquals(true, tcp.pingable("127.0.0.1", 2000));
            assertEquals("localhost", tcp.getHostname());
            assertEquals(InetAddress.getLocalHost().getHostAddress(), tcp.getLocalIpAddress());

            TCPIPCommunication byName = new TCPIPCommunication("127.0.0.1", 1);
            assertEquals(true, byName.openPort("localhost", 25755));
            assertEquals("TS7200", byName.getBoardType());
            // Char arithmetic: 83 + 86 + 49 = 218, so the expected value is the sum of the
            // command's character codes.
            assertEquals('S' + 'V' + '1', byName.tcpipMain("SV1"));
            byName.closePort();

            // The constructor binds the receive port; readData returns the whole reply, echo and
            // value together.
            UDPCommunication udp = new UDPCommunication("localhost");
            udp.sendData("RD5");
            assertEquals("RD5203", udp.readData());
            assertEquals("127.0.0.1", udp.getReceivedPacketIpAddress());
            assertEquals("", udp.readData(200));
            // A second client cannot take the receive port, and its calls do nothing.
            UDPCommunication second = new UDPCommunication("localhost");
            // The second constructor cannot bind the port already held by udp, so it records a
            // SocketException description instead of throwing.
            String error = second.getErrorDescription();
            assertTrue(error, error.startsWith("UDPCommunication SocketException"));
            second.sendData("RD5");
            assertEquals("", second.readData(200));
            // Calls on the failed client leave the first error description unchanged.
            assertEquals(error, second.getErrorDescription());
            udp.closePort();
        } finally {
            stop(board);
        }
    }

    @Test(timeout = 60000)
    public void anotherBoardTypeIsRefused() throws Exception {
        Process board = startBoard("TS7300");
        try {
            TCPIPCommunication tcp = new TCPIPCommunication();
            assertEquals(false, tcp.openPort());
            assertEquals("Error with init return board type", tcp.getErrorDescription());
            // After a refused init, sending fails with -1; closePort is still called and must not
            // throw.
            assertEquals(-1, tcp.tcpipMain("RD5"));
            assertEquals("Unable to send command data", tcp.getErrorDescription());
            tcp.closePort();
        } finally {
            stop(board);
        }
    }

    /** Replies that the stand-in never gives come from a server of the test's own. */
    @Test(timeout = 60000)
    public void badRepliesGiveTheirCodes() throws Exception {
        // Port 0 lets the system pick a free port, read back through getLocalPort.
        try (ServerSocket server = new ServerSocket(0)) {
            Thread replier = new Thread(() -> {
                // One inner array per accepted connection, one reply per request: the first
                // connection answers the init with BOARD:TS7200 and then three commands; the
                // second answers its init with "NO".
                String[][] replies = { { "BOARD:TS7200", "other", "RD5", "READY" }, { "NO" } };
                for (String[] connection : replies) {
                    try (Socket s = server.accept();
                            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                            PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
                        for (String reply : connection) {
                            // Reading a line before each reply keeps every reply paired with one
                            // request.
                            in.readLine();
                            out.println(reply);
                        }
                        // Holds the socket open until one more line or end of stream, so the
                        // client closes first.
                        in.readLine();
                    } catch (Exception e) {
                        // Any I/O failure just ends the thread; the assertions in the test then
                        // report the mismatch.
                        return;
                    }
                }
            });
            replier.start();
            TCPIPCommunication tcp = new TCPIPCommunication("localhost", server.getLocalPort());
            assertEquals(true, tcp.openPort());
            // "other" does not start with the command, so -2, and the raw reply is kept in
            // getErrorData.
            assertEquals(-2, tcp.tcpipMain("RD5"));
            assertEquals("other", tcp.getErrorData());
            // "RD5" echoes the command with no digits after it, giving -3.
            assertEquals(-3, tcp.tcpipMain("RD5"));
            assertEquals("No return value found.", tcp.getErrorDescription());
            try {
                // "READY" begins with "READ", so the echo check passes and the leftover "Y" is
                // parsed as a number, letting NumberFormatException escape.
                tcp.tcpipMain("READ");
                fail("READY echoes READ but carries no number");
            } catch (NumberFormatException expected) {
            }
            tcp.closePort();

            TCPIPCommunication refused = new TCPIPCommunication("localhost", server.getLocalPort());
            assertEquals(false, refused.openPort());
            // An init reply other than a board type yields this description with the raw reply
            // appended.
            assertEquals("Error with init return data: NO", refused.getErrorDescription());
            refused.closePort();
            // Waits until the replier has served both connections before the server socket closes.
            replier.join();
        }
    }
}
