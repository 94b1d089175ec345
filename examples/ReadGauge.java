/*
 * The library's example: reads one gauge through the SPPB controller, as a calling program does.
 * Run it with the serial port named twice (see README):
 *
 *     java -cp 'target/classes:target/lib/*' -Dgnu.io.rxtx.SerialPorts=PORT examples/ReadGauge.java PORT
 */
import java.util.Properties;

import com.melnotra.common.GaugeChannel;
import com.melnotra.common.SerialCommunication;

import gnu.io.CommPortIdentifier;

public class ReadGauge {

    public static void main(String[] args) throws Exception {
        CommPortIdentifier port = CommPortIdentifier.getPortIdentifier(args[0]);
        SerialCommunication sppb = new SerialCommunication();
        if (!sppb.openPort(port, "ReadGauge")) {
            System.out.println(sppb.errorDescription);
            System.exit(1);
        }
        // Command "RA" with one parameter byte, the input channel, answers with a three-byte count.
        int counts = sppb.serialMain("RA", 3, 1, 1);
        // A 12-bit input, 0 to 4095 counts for 0 to 1000 Torr; the settings get these defaults.
        GaugeChannel gauge = new GaugeChannel(0.0, 1000.0, 0, 4095, "Torr", "gauge1.", new Properties());
        System.out.println("Gauge 1: " + counts + " counts = "
                + gauge.getUserFormattedString(counts) + " " + gauge.getUserUnit());
        sppb.closePort();
    }
}
