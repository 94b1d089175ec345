package com.melnotra.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

import gnu.io.CommPortIdentifier;

/**
 * A serial line for the tests: a pty pair made by socat, whose near end is the port named by the
 * gnu.io.rxtx.SerialPorts property (see pom.xml), and the SPPB stand-in of stubs/ on its far end.
 */
final class SerialLine implements AutoCloseable {

    private final Process socat;
    private Process device;
    final CommPortIdentifier port;

    /** version 0 starts no stand-in, so nothing answers on the line. */
    SerialLine(int version) throws Exception {
        File host = new File(System.getProperty("gnu.io.rxtx.SerialPorts"));
        File dev = new File(host.getParentFile(), "dev");
        host.getParentFile().mkdirs();
        host.delete();
        dev.delete();
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + host, "pty,raw,echo=0,link=" + dev)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        waitFor(() -> host.exists() && dev.exists());
        if (version != 0) {
            device = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/SppbStandIn.java",
                    dev.getPath(), "" + version).redirectErrorStream(true).start();
            // The stand-in says so once it holds the line.
            new BufferedReader(new InputStreamReader(device.getInputStream())).readLine();
        }
        port = CommPortIdentifier.getPortIdentifier(host.getPath());
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
    }

    @Override
    public void close() throws Exception {
        if (device != null) {
            device.destroy();
            device.waitFor();
        }
        socat.destroy();
        socat.waitFor();
    }
}
