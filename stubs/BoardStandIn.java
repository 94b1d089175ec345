/*
 * Stand-in for the maker's TS7200 controller board (see README), serving on loopback only:
 *
 *     java stubs/BoardStandIn.java [BOARDTYPE]
 *
 * TCP port 25755, each connection in its own thread, line by line: the handshake line MELNOTRA is
 * answered with "BOARD:" and the board type (TS7200 unless given); any other line with the line
 * itself followed by the sum of its character codes. UDP port 25755: each datagram is answered to
 * its sender by the same rule.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class BoardStandIn {

    static final int PORT = 25755;

    public static void main(String[] args) throws IOException {
        String boardType = (args.length > 0) ? args[0] : "TS7200";
        InetAddress loopback = InetAddress.getLoopbackAddress();
        DatagramSocket udp = new DatagramSocket(PORT, loopback);
        new Thread(() -> serveDatagrams(udp)).start();
        try (ServerSocket server = new ServerSocket(PORT, 50, loopback)) {
            System.out.println("TS7200 stand-in (" + boardType + ") on " + loopback.getHostAddress() + ":" + PORT);
            while (true) {
                Socket client = server.accept();
                new Thread(() -> serveLines(client, boardType)).start();
            }
        }
    }

    static String answer(String line) {
        int sum = 0;
        for (char c : line.toCharArray()) {
            sum += c;
        }
        return line + sum;
    }

    static void serveLines(Socket client, String boardType) {
        try (client;
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
                PrintWriter out = new PrintWriter(client.getOutputStream(), true, StandardCharsets.ISO_8859_1)) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                out.println(line.equals("MELNOTRA") ? "BOARD:" + boardType : answer(line));
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    static void serveDatagrams(DatagramSocket udp) {
        byte[] buffer = new byte[256];
        while (true) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                byte[] reply = answer(new String(buffer, 0, packet.getLength(), StandardCharsets.ISO_8859_1))
                        .getBytes(StandardCharsets.ISO_8859_1);
                udp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (IOException e) {
                System.out.println("UDP: " + e.getMessage());
            }
        }
    }
}
