/*
 * Drives a command-and-response serial link. openPort opens and configures the port and waits for
 * an echoed space. serialMain and serialMain2 send a framed command one byte at a time, check each
 * echoed byte, then read and decode up to three reply bytes. closePort releases the port and
 * prints timing figures. The hardware version given at construction sets the baud rate and how
 * replies are read and decoded. The timeProfiler fields, the previous_* fields and numhangs are
 * updated by every transaction, and openPort must succeed before the transaction and line-control
 * methods are used, since they rely on sp and its streams.
 */
package com.melnotra.common;

import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

public class SerialCommunication {
    private SerialPort sp;
    private InputStream inputStream;
    private OutputStream outputStream;
    /**
     * Running count of timeouts seen by the transaction methods; nothing resets it, so it spans
     * every call since construction.
     */
    private long numhangs = 0;
    private int version; //hardware version: 6 runs at 9600 baud, everything else at 19200

    /**
     * Arguments of the last transaction that completed, kept only so showError can print them
     * beside a failing one.
     */
    private String previous_cmd;
    private int previous_numReturnBytes;
    private int previous_numExtraSendBytes;
    private int previous_extraBytes;
    public String errorDescription; // some description of serial problem

    /**
     * Null unless a status file was opened; while null, showError and timeProfiler.dumpStatus
     * print nothing, not even to the console.
     */
    private PrintWriter statusOut;

    /**
     * Defaults to version 8, so openPort uses 19200 baud and replies use the six-bit decoding.
     */
    public SerialCommunication(){
       version  =8;
       echoWait = null;
       echoWait2 = null;
       resyncWait = null;
       responseWait = null;

       statusOut = null;
    }

    public SerialCommunication(int version){
        this.version = version;
        statusOut = null;
    }


    /**
     * A status file that cannot be opened is not an error here; diagnostics simply stay off.
     */
    public SerialCommunication(int version, File statusFile){
        this.version = version;
        try{
        statusOut = new PrintWriter(statusFile);
        } catch(FileNotFoundException e){
            statusOut = null;
        }
    }

    /**
     * Collects delays in nanoseconds taken from System.nanoTime differences. The first sample is
     * held apart in first and left out of highest, lowest and the mean, and num counts only later
     * samples, so it is -1 before any sample. For delays of 5, 2 and 4 ms: first=5, lowest=2,
     * highest=4, sum=6 ms, num=2, mean 3 ms, count shown 3.
     */
    private class timeProfiler{
        private int num;
        private long sum;
        private long highest;
        private long lowest;
        private long first;

        timeProfiler(){
            num = -1;
            sum =0;
            highest = -1;
            lowest = -1;
            first = -1;
        }

        private void addTime(long diff){
            if(num == -1){
                first = diff;
                num = 0;
                return;
            }
            if (num==0){
                highest = diff;
                lowest = diff;
            }else{
                if(diff > highest)
                    highest = diff;
                if(diff < lowest)
                    lowest = diff;
            }
            sum+=diff;
            num++;
        }

        /**
         * Converts to whole milliseconds by integer division and prints to both console and file;
         * the mean needs at least two samples, which also keeps num from being zero in the
         * division.
         */
        private void dumpStatus(String label){
            if(statusOut == null)
                return;

            System.out.println(label + " Status:");
            System.out.printf("  #=%d%n", num+1);
            System.out.printf("  highest=%d%n",highest/1000000);
            System.out.printf("  lowest=%d%n",lowest/1000000);
            System.out.printf("  first=%d%n",first/1000000);
            if(num > 0 )
                System.out.printf("  mean=%d%n",sum/num/1000000);

            statusOut.println(label + " Status:");
            statusOut.printf("  #=%d%n", num+1);
            statusOut.printf("  highest=%d%n",highest/1000000);
            statusOut.printf("  lowest=%d%n",lowest/1000000);
            statusOut.printf("  first=%d%n",first/1000000);
            if(num > 0 )
          statusOut.printf("  mean=%d%n",sum/num/1000000);
           
        }

    }
    /**
     * Created by a successful openPort and nulled by closePort: echoWait times each first echo
     * read, echoWait2 each extra read after a wrong echo, resyncWait the space echo before a
     * retry, responseWait each reply byte.
     */
    private timeProfiler echoWait;
    private timeProfiler echoWait2;
    private timeProfiler resyncWait;
    private timeProfiler responseWait;

    /**
     * Closes the port before dumping statistics, then drops the profilers and closes the status
     * file so later reports print nothing. Retry-echo figures are skipped for version 6, which
     * never records them.
     */
    public void closePort(){
        sp.close();

        if(echoWait != null)
            echoWait.dumpStatus("Main Echo");
        if(responseWait != null)
            responseWait.dumpStatus("Main Response");
        if(echoWait2 != null && version != 6)
            echoWait2.dumpStatus("Retry Echo");
         if(resyncWait != null)
            resyncWait.dumpStatus("Resync");

        echoWait = null;
        echoWait2 = null;
        resyncWait = null;
        responseWait = null;


        if(statusOut != null)
            statusOut.close();
        statusOut = null;
    }


    /**
     * Returns false with errorDescription set when a setup step fails, closing the port on every
     * failure after it was opened. A receive threshold of 1 lets each read return as soon as one
     * byte arrives, and the receive timeout bounds how long it waits.
     */
    public boolean openPort(CommPortIdentifier cpi, String appName) {
        try {
            sp = (SerialPort) cpi.open(appName, 1000);
        } catch (PortInUseException e) {
           errorDescription = "Error: Port In Use Exception";
            return false;
        }

        try {
            sp.enableReceiveThreshold(1);
        } catch (UnsupportedCommOperationException e) {
            errorDescription = "Error: enableReceiveThreshold is not supported by the driver";
            sp.close();
            return false;
        }
        try {
            sp.enableReceiveTimeout(1000);
        } catch (UnsupportedCommOperationException e) {
            errorDescription = "Error: enableReceiveTimeout is not supported by the driver";
            sp.close();
            return false;
        }

        sp.setInputBufferSize(31);
        sp.setOutputBufferSize(31);

        try {
            inputStream = sp.getInputStream();
        } catch (IOException e) {
            errorDescription = "Error: Couldn't get inputstream";
            sp.close();
            return false;
        }

        try {
            outputStream = sp.getOutputStream();
        } catch (IOException e) {
            errorDescription = "Error: Couldn't get outputstream";
            sp.close();
            return false;
        }


        try {
            // Version 6 uses 9600 baud, every other version 19200; both use 8 data bits, 1 stop
            // bit, no parity.
            sp.setSerialPortParams((version==6) ? 9600 : 19200, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
        } catch (UnsupportedCommOperationException e) {
           errorDescription = "Error: Couldn't set baud rate, etc.";
            sp.close();
            return false;
        }

        // Send a space and wait for its echo so that the device is in sync
        // before serialMain is used.

        try {
            // A failed write only records the error; the echo wait below still decides the result.
            outputStream.write(32);
        } catch (IOException e) {
           errorDescription = "Error: Couldn't write 32 bytes";
        }

        int numBytes;
        byte[] readBuffer = new byte[1];
        // Bytes other than a space are discarded; the loop ends on the echoed space or on a read
        // that returns no byte within the one-second timeout.
        do {
            try {
                numBytes = inputStream.read(readBuffer);
            } catch (IOException e) {
                numBytes = 0;
               errorDescription = "Error: Bytes Read = 0";
            }
        } while (numBytes > 0 && readBuffer[0] != 32);

        // Only a read that timed out fails the open here.
        if (numBytes == 0) {
          errorDescription = "Error: Bytes Read = 0";
           sp.close();
           return false;
        }

        // The profilers exist only after a successful open.
        echoWait = new timeProfiler();
        echoWait2 = new timeProfiler();
        resyncWait = new timeProfiler();
        responseWait = new timeProfiler();

        return true;
    }

    /**
     * Sends a byte 0, then cmd's characters, then numExtraSendBytes (0, 1 or 2) bytes of
     * extraBytes, low byte first, and returns the decoded reply. For example cmd "A" with two
     * extra bytes and extraBytes 0x1234 sends 0x00, 'A', 0x34, 0x12. It returns -1 after more than
     * 10 echo timeouts in one pass or when the exchange would need a fifth pass.
     */
    public synchronized int serialMain(String cmd, int numReturnBytes, int numExtraSendBytes, int extraBytes){
        byte[] readBuffer = new byte[1];
        byte[] writeBuffer = new byte[16]; //Problem:  What if cmd is longer than 15 bytes?

        boolean redo_command = false;
        int ret1;
        int ret2;
        int ret3;
        int numberOfRedos = 0;
        long startTime;

        // Each pass is one full attempt; a pass that sets redo_command is repeated after a resync.
        do{
            // Before a retry, a space is sent and its echo awaited for up to 2 s so the device is
            // back in step; a missing echo is only logged and the retry goes ahead.
            if(redo_command){
                try {
                    outputStream.write(32);
                } catch (IOException e) {
                }
                try {
                    sp.enableReceiveTimeout(2000); //longer timeout while waiting for the resync echo
                } catch (UnsupportedCommOperationException e) {
                }

                startTime = System.nanoTime();
                int numBytes;
                try {
                    numBytes = inputStream.read(readBuffer);
                } catch (IOException e) {
                    numBytes = 0;
                }
                if (numBytes > 0 ) {
                    resyncWait.addTime(System.nanoTime()-startTime);
                } else {
                      showError("Timeout getting resyc character", cmd, numReturnBytes,numExtraSendBytes, extraBytes);
                }

            }
            redo_command = false;

            // flush out anything that happens to be in the input buffer:
            int numBytes=0;
            try {
                // Stale bytes from an earlier exchange would otherwise be taken as this command's
                // echoes.
                sp.enableReceiveTimeout(0);
            } catch (UnsupportedCommOperationException e) {
            }
            do{
                try {
                    numBytes = inputStream.read(readBuffer);
                } catch (IOException e) {
                    numBytes = 0;
                }
            }while(numBytes > 0);

            try {
                // Echoes are expected within 400 ms.
                sp.enableReceiveTimeout(400);
            } catch (UnsupportedCommOperationException e) {
            }

            int i;
            writeBuffer[0] = 0;
            for (i = 1; i <= cmd.length(); i++) {
                writeBuffer[i] = (byte) cmd.charAt(i - 1);
            }
            if (numExtraSendBytes > 0) {
                writeBuffer[i++] = (byte) (extraBytes);
            }
            if (numExtraSendBytes == 2) {
                writeBuffer[i++] = (byte) (extraBytes >> 8);
            }

            int trys = 0;
            // j advances only once the byte at j has been handled, so a timed-out byte is sent
            // again. trys counts timeouts across the whole frame in this pass, not per byte.
            for (int j = 0; j < i;) {
                try {
                    outputStream.write(writeBuffer[j]);
                } catch (IOException e) {
                }

                startTime = System.nanoTime();
                try {
                    numBytes = inputStream.read(readBuffer);
                } catch (IOException e) {
                    numBytes = 0;
                }
                // A timed-out read reports no byte; on the eleventh timeout in this pass the
                // method gives up with -1.
                if (numBytes==0){
                    showError("Timeout getting echo character " + j, cmd, numReturnBytes,numExtraSendBytes, extraBytes);
                    numhangs++;
                    if (++trys > 10) {
                        return -1;
                    }
                    continue; // send the same character again
                }else {
                    echoWait.addTime(System.nanoTime() - startTime);
                }

                // And we test here to see if the echo we got was correct.
                boolean resend = false;
                // A wrong echo is handled per version: version 6 marks the exchange for a retry
                // but still moves on to the next byte. Other versions keep reading, in case the
                // expected echo follows a stray byte, until it matches; a timeout there resends
                // the same byte and also marks the exchange for a retry.
                while (readBuffer[0] != writeBuffer[j]) {
                    showError("Echo error: got " + readBuffer[0] + ", should be " + writeBuffer[j]
                                            + ", index " + j, cmd, numReturnBytes,numExtraSendBytes, extraBytes);
                    
                    if(version == 6) {
                         redo_command = true;
                         break;
                    }
                    startTime = System.nanoTime();
                    // This first character wasn't what we expected, maybe there's another character?
                    try {
                        numBytes = inputStream.read(readBuffer);
                    } catch (IOException e) {
                        numBytes = 0;
                    }
                    if(numBytes == 0){
                        showError("Timeout getting second echo character " + j, cmd, numReturnBytes, numExtraSendBytes,
                                extraBytes);
                        numhangs++;
                        if (++trys > 10) {
                            return -1;
                        }
                        redo_command = true;
                    }else{
                        echoWait2.addTime(System.nanoTime()-startTime);
                    }
                    if (numBytes <= 0) {
                        resend = true; // send the same character again
                        break;
                    }
                }
                if (!resend)
                    j++;
            }
            // Each reply byte is allowed up to 1 s.
            ret1=0;
            ret2 =0;
            ret3=0;
             try {
                sp.enableReceiveTimeout(1000);
            } catch (UnsupportedCommOperationException e) {
            }

            // Bytes shift through ret1, ret2 and ret3, so afterwards ret3 holds the last byte
            // read, ret2 the one before and ret1 the one before that. Version 6 writes a 1 before
            // each read and reads only two bytes here, even when three are requested.
            for (int j = 1; j <= numReturnBytes; j++) {
                if (version == 6 && j==3)
                    break;// version 6 reads at most two return bytes here

                ret1 =ret2;
                ret2 = ret3;
                if (version == 6) {
                    try {
                        // version 6 gets a byte sent before each return byte is read
                        outputStream.write(1);
                    } catch (IOException e) {
                    }
                }
                startTime = System.nanoTime();
                try {
                    numBytes = inputStream.read(readBuffer);
                } catch (IOException e) {
                    numBytes = 0;
                }
                // A missing reply byte ends this pass and forces a retry.
                if (numBytes==0){
                    showError("Timeout getting return character " + j, cmd, numReturnBytes,numExtraSendBytes,
                            extraBytes);
                    ret3 = 32; // don't return function with an error, just stuff 32's in the return
                    numhangs++;
                    redo_command = true;
                    break;
                } else {
                    responseWait.addTime(System.nanoTime()-startTime);
                    // Converts the signed byte to 0..255, so 0xFF read as -1 becomes 255.
                    ret3 = readBuffer[0];
                    if(ret3 < 0)
                        ret3 = 256 + ret3; //kludge because byte is signed
                }
            }
            // Counts passes including the first, so -1 follows the fourth failed pass.
            numberOfRedos++;
            if(redo_command && numberOfRedos >3)
                return -1;
        }while(redo_command);


        // Saved only after a successful exchange, for showError's report on the next failure.
        previous_cmd = cmd;
        previous_numReturnBytes = numReturnBytes;
        previous_numExtraSendBytes = numExtraSendBytes;
        previous_extraBytes = extraBytes;

        // Versions other than 6 send six bits per byte offset by 32, last byte most significant:
        // replies 33 then 34 give (2<<6)+1 = 129, and 33, 34, 35 give ((3<<6)+2)<<6 + 1 = 12417.
        // Version 6 sends plain bytes, last one high. Any numReturnBytes above 3 yields -1.
        if (numReturnBytes == 0) {
            return 0;
        } else if (numReturnBytes == 1) {
            return ret3;
        } else if (numReturnBytes == 2) {
            if(version == 6)
            return (ret3 << 8) + ret2;
            else
               return ((ret3 - 32) << 6) + (ret2 - 32);
        } else if (numReturnBytes == 3) {
            // Version 6 read only two bytes, so ret3 is the second byte and ret2 the first: bytes
            // 0x10 then 0x02 give 0x0210*3 + 500 = 528*3 + 500 = 2084.
            if(version == 6)
               return ((ret3 << 8) + ret2) * 3 + 500;
            else
               return (((ret3 - 32) << 6) + (ret2 - 32) << 6) + (ret1 - 32);

        } else {
         return -1;
        }
    }

    /**
     * Runs the same exchange as serialMain, with the same framing, echo checks, retries and -1
     * results. The one difference is that version 6 reads every requested reply byte instead of
     * stopping at two, which changes only how three-byte replies are decoded.
     */
    public synchronized int serialMain2(String cmd, int numReturnBytes, int numExtraSendBytes, int extraBytes){
        byte[] readBuffer = new byte[1];
        byte[] writeBuffer = new byte[16]; //Problem:  What if cmd is longer than 15 bytes?

        boolean redo_command = false;
        int ret1;
        int ret2;
        int ret3;
        int numberOfRedos = 0;
        long startTime;

        do{
            if(redo_command){
                try {
                    outputStream.write(32);
                } catch (IOException e) {
                }
                try {
                    sp.enableReceiveTimeout(2000); //longer timeout while waiting for the resync echo
                } catch (UnsupportedCommOperationException e) {
                }

                startTime = System.nanoTime();
                int numBytes;
                try {
                    numBytes = inputStream.read(readBuffer);
                } catch (IOException e) {
                    numBytes = 0;
                }
                if (numBytes > 0 ) {
                    resyncWait.addTime(System.nanoTime()-startTime);
                } else {
                      showError("Timeout getting resyc character", cmd, numReturnBytes,numExtraSendBytes, extraBytes);
                }

            }
            redo_command = false;

            // flush out anything that happens to be in the input buffer:
            int numBytes=0;
            try {
                sp.enableReceiveTimeout(0);
            } catch (UnsupportedCommOperationException e) {
            }
            do{
                try {
                    numBytes = inputStream.read(readBuffer);
                } catch (IOException e) {
                    numBytes = 0;
                }
            }while(numBytes > 0);

            try {
                sp.enableReceiveTimeout(400);
            } catch (UnsupportedCommOperationException e) {
            }

            int i;
            writeBuffer[0] = 0;
            for (i = 1; i <= cmd.length(); i++) {
                writeBuffer[i] = (byte) cmd.charAt(i - 1);
            }
            if (numExtraSendBytes > 0) {
                writeBuffer[i++] = (byte) (extraBytes);
            }
            if (numExtraSendBytes == 2) {
                writeBuffer[i++] = (byte) (extraBytes >> 8);
            }

            int trys = 0;
            for (int j = 0; j < i;) {
                try {
                    outputStream.write(writeBuffer[j]);
                } catch (IOException e) {
                }

                startTime = System.nanoTime();
                try {
                    numBytes = inputStream.read(readBuffer);
                } catch (IOException e) {
                    numBytes = 0;
                }
                if (numBytes==0){
                    showError("Timeout getting echo character " + j, cmd, numReturnBytes,numExtraSendBytes, extraBytes);
                    numhangs++;
                    if (++trys > 10) {
                        return -1;
                    }
                    continue; // send the same character again
                }else {
                    echoWait.addTime(System.nanoTime() - startTime);
                }

                // And we test here to see if the echo we got was correct.
                boolean resend = false;
                while (readBuffer[0] != writeBuffer[j]) {
                    showError("Echo error: got " + readBuffer[0] + ", should be " + writeBuffer[j]
                                            + ", index " + j, cmd, numReturnBytes,numExtraSendBytes, extraBytes);
                    
                    if(version == 6) {
                         redo_command = true;
                         break;
                    }
                    startTime = System.nanoTime();
                    // This first character wasn't what we expected, maybe there's another character?
                    try {
                        numBytes = inputStream.read(readBuffer);
                    } catch (IOException e) {
                        numBytes = 0;
                    }
                    if(numBytes == 0){
                        showError("Timeout getting second echo character " + j, cmd, numReturnBytes, numExtraSendBytes,
                                extraBytes);
                        numhangs++;
                        if (++trys > 10) {
                            return -1;
                        }
                        redo_command = true;
                    }else{
                        echoWait2.addTime(System.nanoTime()-startTime);
                    }
                    if (numBytes <= 0) {
                        resend = true; // send the same character again
                        break;
                    }
                }
                if (!resend)
                    j++;
            }
            ret1=0;
            ret2 =0;
            ret3=0;
             try {
                sp.enableReceiveTimeout(1000);
            } catch (UnsupportedCommOperationException e) {
            }

            // With no two-byte cap for version 6, a three-byte reply leaves the first byte in
            // ret1, the second in ret2 and the third in ret3.
            for (int j = 1; j <= numReturnBytes; j++) {               

                ret1 =ret2;
                ret2 = ret3;
                if (version == 6) {
                    try {
                        // version 6 gets a byte sent before each return byte is read
                        outputStream.write(1);
                    } catch (IOException e) {
                    }
                }
                startTime = System.nanoTime();
                try {
                    numBytes = inputStream.read(readBuffer);
                } catch (IOException e) {
                    numBytes = 0;
                }
                if (numBytes==0){
                    showError("Timeout getting return character " + j, cmd, numReturnBytes,numExtraSendBytes,
                            extraBytes);
                    ret3 = 32; // don't return function with an error, just stuff 32's in the return
                    numhangs++;
                    redo_command = true;
                    break;
                } else {
                    responseWait.addTime(System.nanoTime()-startTime);
                    ret3 = readBuffer[0];
                    if(ret3 < 0)
                        ret3 = 256 + ret3; //kludge because byte is signed
                }
            }
            numberOfRedos++;
            if(redo_command && numberOfRedos >3)
                return -1;
        }while(redo_command);


        previous_cmd = cmd;
        previous_numReturnBytes = numReturnBytes;
        previous_numExtraSendBytes = numExtraSendBytes;
        previous_extraBytes = extraBytes;

        if (numReturnBytes == 0) {
            return 0;
        } else if (numReturnBytes == 1) {
            return ret3;
        } else if (numReturnBytes == 2) {
            // Version 6 bytes 0x34 then 0x12 give 0x1234 = 4660.
            if(version == 6)
            return (ret3 << 8) + ret2;
            else
               return ((ret3 - 32) << 6) + (ret2 - 32);
        } else if (numReturnBytes == 3) {
            if(version == 6){
               // The last byte is most significant. Values from 8388608 (2^23) up wrap by
               // subtracting 2^24: bytes 0xFF, 0xFF, 0xFF give 16777215-16777216 = -1, and
               // 8388608 gives -8388608.
               int return_val = (ret3 << 16) + (ret2 << 8) + ret1;
               if(return_val >= 8388608)
                   return_val -= 16777216;
               return return_val;
            }
            else
               return (((ret3 - 32) << 6) + (ret2 - 32) << 6) + (ret1 - 32);

        } else {
         return -1;
        }
    }

    /**
     * Sets the port to 38400 baud, 8 data bits, 1 stop bit, no parity on every call and writes the
     * low 8 bits of byteToSend; the port stays at 38400 afterwards, and a write failure is
     * ignored.
     */
    public synchronized void serialSendDirect(int byteToSend){
        try {
            sp.setSerialPortParams(38400, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
        }catch (UnsupportedCommOperationException e) {
            System.out.println("Error:  Couldn't set baud rate, etc.");
            return;
        }
        
        try{
            outputStream.write(byteToSend);
        }catch (IOException e) {
        }
    }

    /**
     * Reads one byte with a 1 s timeout and returns it as 0..255, or -1 if none arrived. The
     * receive timeout goes back to 400 ms before either return.
     */
    public synchronized int serialGetDirect(){
        byte[] readBuffer = new byte[1];
        int ret1;

        try {
            sp.enableReceiveTimeout(1000);
        } catch (UnsupportedCommOperationException e) {
        }

        int numBytes;
        try {
            numBytes = inputStream.read(readBuffer);
        } catch (IOException e) {
            numBytes = 0;
        }

        try {
            sp.enableReceiveTimeout(400);
        } catch (UnsupportedCommOperationException e) {
        }

        if (numBytes==0){
            return -1;
        } 

        ret1 = readBuffer[0];
        if(ret1 < 0)
            ret1 = 256 + ret1; //kludge because byte is signed

        return ret1;

    }

    /**
     * Reports nothing unless a status file is open; otherwise writes the message, the failing
     * call's arguments and the last successful call's arguments to both console and file.
     */
    private void showError(String msg,String cmd, int numReturnBytes, int numExtraSendBytes, int extraBytes){
        if(statusOut == null)
            return;

        System.out.println(msg);
        System.out.println( "  Current command=\"" + cmd + "\"," + numReturnBytes + ","
                           + numExtraSendBytes + "," + extraBytes);
        System.out.println("  Previous command=\"" + previous_cmd + "\","
                           + previous_numReturnBytes + "," + previous_numExtraSendBytes + "," + previous_extraBytes);

        statusOut.println(msg);
        statusOut.println( "  Current command=\"" + cmd + "\"," + numReturnBytes + ","
                            + numExtraSendBytes + "," + extraBytes);
        statusOut.println("  Previous command=\"" + previous_cmd + "\","
                           + previous_numReturnBytes + "," + previous_numExtraSendBytes + "," + previous_extraBytes);
    }

    public long getNumhangs(){
        return numhangs;
    }

    /**
     * These pass straight through to the open port's control lines.
     */
    public void setRTS(boolean state){
        sp.setRTS(state);
    }

    public void setDTR(boolean state){
        sp.setDTR(state);
    }

    public boolean isCTS(){
        return sp.isCTS();
    }

    public boolean isDSR(){
        return sp.isDSR();
    }

}
