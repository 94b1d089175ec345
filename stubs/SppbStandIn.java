/*
 * Stand-in for the maker's SPPB controller (see README), a device at the far end of a serial line.
 * Here the line is a pty pair made by socat; this program opens the far end as a file:
 *
 *     java stubs/SppbStandIn.java DEVPATH [6]
 *
 * It echoes every byte at once. A 0 byte starts a frame, whose value is the sum of the bytes after
 * the 0, modulo 2^18. Version 8 (the default) replies when 50 ms pass after an echo with nothing
 * new: three bytes of six bits each plus 32, least significant first, which ends the frame (a byte
 * that comes sooner means the caller wanted no reply). Version 6 does not echo a byte 1, but
 * answers each 1 with the next eight bits of the frame's value, least significant first.
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SppbStandIn {

    public static void main(String[] args) throws Exception {
        boolean version6 = args.length > 1 && args[1].equals("6");
        InputStream in = new FileInputStream(args[0]);
        OutputStream out = new FileOutputStream(args[0]);
        BlockingQueue<Integer> received = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                for (int b = in.read(); b >= 0; b = in.read()) {
                    received.put(b);
                }
            } catch (Exception e) {
                // the line is gone
            }
            System.exit(0);
        });
        reader.setDaemon(true);
        reader.start();
        System.out.println("SPPB stand-in, version " + (version6 ? 6 : 8) + ", on " + args[0]);

        boolean inFrame = false;
        int value = 0;
        int replyByte = 0;
        while (true) {
            Integer b = (version6 || !inFrame) ? received.take()
                    : received.poll(50, TimeUnit.MILLISECONDS);
            if (b == null) {
                for (int i = 0; i < 3; i++) {
                    out.write(((value >> (6 * i)) & 63) + 32);
                }
                out.flush();
                inFrame = false;
            } else if (version6 && b == 1) {
                out.write((value >> (8 * replyByte++)) & 255);
                out.flush();
            } else {
                out.write(b);
                out.flush();
                if (b == 0) {
                    inFrame = true;
                    value = 0;
                    replyByte = 0;
                } else if (inFrame) {
                    value = (value + b) % (1 << 18);
                }
            }
        }
    }
}
