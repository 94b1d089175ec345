package com.melnotra.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** SerialCommunication and RawCommunication against the SPPB stand-in on a socat pty pair. */
public class SppbDriversTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    interface Exchange {
        int run(String cmd, int numReturnBytes, int numExtraSendBytes, int extraBytes);
    }

    /** Version 8 replies: six bits a byte plus 32, the value being the sum of the frame's bytes. */
    private static void checkVersion8(Exchange main, Exchange main2) {
        assertEquals(131, main.run("AB", 3, 0, 0));
        // The extra bytes 0x01 and 0x02 add 3 to the 131 of the letters, and two reply bytes hold
        // 134 in their twelve bits.
        assertEquals(134, main.run("AB", 2, 2, 0x0102));
        // A single reply byte keeps only six bits: 82 + 65 + 7 = 154, and 154 & 63 = 26, plus 32
        // gives 58.
        assertEquals(((82 + 65 + 7) & 63) + 32, main.run("RA", 1, 1, 7));
        // Asking for no reply bytes yields 0.
        assertEquals(0, main.run("S", 0, 0, 0));
        // 65 + 65 + 0x34 + 0x12 sums to 200.
        assertEquals(2 * 65 + 0x34 + 0x12, main.run("AA", 3, 2, 0x1234));
        // serialMain2 with one extra byte of 200 returns the whole sum, 331.
        assertEquals(65 + 66 + 200, main2.run("AB", 3, 1, 200));
    }

    @Test(timeout = 60000)
    public void serialCommunicationExchangesCommandsWithVersion8() throws Exception {
        try (SerialLine line = new SerialLine(8)) {
            SerialCommunication sppb = new SerialCommunication();
            assertEquals(true, sppb.openPort(line.port, "test"));
            checkVersion8(sppb::serialMain, sppb::serialMain2);
            // No hangs were counted over the exchanges above.
            assertEquals(0, sppb.getNumhangs());
            // A pty has no modem lines: the signals reach the port, and CTS and DSR read off.
            sppb.setRTS(true);
            sppb.setDTR(true);
            assertEquals(false, sppb.isCTS() || sppb.isDSR());
            sppb.closePort();
        }
    }

    @Test(timeout = 60000)
    public void rawCommunicationExchangesCommandsWithVersion8() throws Exception {
        try (SerialLine line = new SerialLine(8)) {
            RawCommunication sppb = new RawCommunication();
            assertEquals(true, sppb.openPort(line.port, "test"));
            checkVersion8(sppb::serialMain, sppb::serialMain2);
            // The frame's echo and the three reply bytes, then nothing more comes.
            assertEquals("\0AB#\" ", sppb.serialMainString("AB", 7));
            sppb.closePort();
        }
    }

    @Test(timeout = 60000)
    public void version6AsksForEachReplyByte() throws Exception {
        try (SerialLine line = new SerialLine(6)) {
            SerialCommunication sppb = new SerialCommunication(6);
            assertEquals(true, sppb.openPort(line.port, "test"));
            // Under version 6, two reply bytes give the plain sum, as version 8 did with three.
            assertEquals(131, sppb.serialMain("AB", 2, 0, 0));
            // three bytes asked of serialMain read two, scaled as raw * 3 + 500
            assertEquals(131 * 3 + 500, sppb.serialMain("AB", 3, 0, 0));
            // serialMain2 under version 6 returns the plain sum 65 + 66 + 3 + 2 = 136.
            assertEquals(65 + 66 + 3 + 2, sppb.serialMain2("AB", 3, 2, 0x0203));
            sppb.closePort();

            // The second driver opens the same port only after the first has closed it.
            RawCommunication raw = new RawCommunication(6);
            assertEquals(true, raw.openPort(line.port, "test"));
            assertEquals(131, raw.serialMain("AB", 2, 0, 0));
            assertEquals(131 * 3 + 500, raw.serialMain("AB", 3, 0, 0));
            // Four reply bytes with one extra byte of 200 give the unscaled sum, 331.
            assertEquals(65 + 66 + 200, raw.serialMain("AB", 4, 1, 200));
            assertEquals(65 + 66 + 3 + 2, raw.serialMain2("AB", 3, 2, 0x0203));
            raw.closePort();
        }
    }

    @Test(timeout = 60000)
    public void directSendAndGetAndTheStatusFile() throws Exception {
        File status = new File(tmp.getRoot(), "serial.status");
        try (SerialLine line = new SerialLine(8)) {
            SerialCommunication sppb = new SerialCommunication(8, status);
            assertEquals(true, sppb.openPort(line.port, "test"));
            assertEquals(131, sppb.serialMain("AB", 3, 0, 0));
            sppb.serialSendDirect('Q');
            // The byte sent directly comes back once; a second get finds nothing and returns -1.
            assertEquals('Q', sppb.serialGetDirect());
            assertEquals(-1, sppb.serialGetDirect());
            sppb.closePort();
        }
        // The status file is read after the port closes. The one serialMain exchange shows as
        // three main echoes and three main responses, with no retry echoes.
        String text = new String(Files.readAllBytes(status.toPath()));
        assertTrue(text, text.contains("Main Echo Status:\n  #=3\n"));
        assertTrue(text, text.contains("Main Response Status:\n  #=3\n"));
        assertTrue(text, text.contains("Retry Echo Status:\n  #=0\n"));
        assertTrue(text, text.contains("Resync Status:"));
    }

    @Test(timeout = 60000)
    public void rawGetTakesOnlyWhatWaits() throws Exception {
        try (SerialLine line = new SerialLine(8)) {
            RawCommunication sppb = new RawCommunication();
            assertEquals(true, sppb.openPort(line.port, "test"));
            // Nothing has arrived yet, so serialGetRaw returns -1 at once.
            assertEquals(-1, sppb.serialGetRaw());
            sppb.serialSendDirect('Q');
            assertEquals('Q', sppb.serialGetDirect());
            assertEquals(-1, sppb.serialGetDirect());
            sppb.serialSendDirect('R');
            // serialGetRaw only takes bytes already waiting, so this pause lets the echoed byte
            // arrive first.
            Thread.sleep(300);
            assertEquals('R', sppb.serialGetRaw());
            assertEquals(-1, sppb.serialGetRaw());
            sppb.closePort();
        }
    }

    @Test(timeout = 60000)
    public void openPortFailsWhenNothingAnswers() throws Exception {
        try (SerialLine line = new SerialLine(0)) {
            SerialCommunication sppb = new SerialCommunication();
            // With no device on the far end the open fails, and errorDescription reports that no
            // bytes were read.
            assertEquals(false, sppb.openPort(line.port, "test"));
            assertEquals("Error: Bytes Read = 0", sppb.errorDescription);
            RawCommunication raw = new RawCommunication();
            assertEquals(false, raw.openPort(line.port, "test"));
            assertEquals("Error: Bytes Read = 0", raw.errorDescription);
        }
    }
}
