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

/**
 * Serial driver for the SPPB: every command byte is sent one at a time and must come back as an
 * echo before the next is sent. Replies of several bytes are then read back and decoded according
 * to the interface version (6 or later).
 */
public class RawCommunication {

	private long numhangs = 0;
	private SerialPort sp;
	private int version;
	private InputStream inputStream;
	private OutputStream outputStream;
	private String previous_cmd;
	private int previous_numReturnBytes;
	private int previous_numExtraSendBytes;
	private int previous_extraBytes;

	public String errorDescription;

	/**
	 * Collects nanosecond wait times. The first sample is kept apart in "first" and left out of
	 * sum, highest and lowest, so the slower first read does not skew the mean.
	 */
	private class timeProfiler {

		private int num;
		private long sum;
		private long highest;
		private long lowest;
		private long first;

		timeProfiler() {
			// A num of -1 means no sample has been taken yet. After the first sample, num counts
			// only the samples that went into sum.
			num = -1;
			sum = 0;
			highest = -1;
			lowest = -1;
			first = -1;
		}

		private void addTime(long time) {
			if (num == -1) {
				first = time;
				num = 0;
			} else {
				if (num == 0) {
					highest = time;
					lowest = time;
				} else {
					if (time > highest) {
						highest = time;
					}
					if (time < lowest) {
						lowest = time;
					}
				}
				sum += time;
				num++;
			}
		}

		private void dumpStatus(String name) {
			if (statusOut == null) {
				return;
			}
			System.out.println(name + " Status:");
			// The count printed adds back the first sample, which num leaves out.
			System.out.printf("  #=%d%n", num + 1);
			// Times are divided by 1,000,000 to print nanoseconds as milliseconds, e.g. 2,500,000
			// ns prints as 2.
			System.out.printf("  highest=%d%n", highest / 1000000);
			System.out.printf("  lowest=%d%n", lowest / 1000000);
			System.out.printf("  first=%d%n", first / 1000000);
			// The mean covers only the samples after the first, and the check prevents a divide by
			// zero when there was only one sample.
			if (num > 0) {
				System.out.printf("  mean=%d%n", sum / num / 1000000);
			}
			statusOut.println(name + " Status:");
			statusOut.printf("  #=%d%n", num + 1);
			statusOut.printf("  highest=%d%n", highest / 1000000);
			statusOut.printf("  lowest=%d%n", lowest / 1000000);
			statusOut.printf("  first=%d%n", first / 1000000);
			if (num > 0) {
				statusOut.printf("  mean=%d%n", sum / num / 1000000);
			}
		}
	}
	private timeProfiler echoWait;
	private timeProfiler echoWait2;
	private timeProfiler resyncWait;
	private timeProfiler responseWait;
	private PrintWriter statusOut;

	/**
	 * The default constructor uses interface version 8, with no statistics file.
	 */
	public RawCommunication() {
		super();
		version = 8;
		echoWait = null;
		echoWait2 = null;
		resyncWait = null;
		responseWait = null;
		statusOut = null;
	}

	/* Permit choosing the SPPB interface version */
	public RawCommunication(int appVersion) {
		// The profilers stay null until openPort succeeds, so closePort skips dumping stats when
		// no port was opened.
		super();
		version = appVersion;
		statusOut = null;
	}

	/* Permit setting the statistics file */
	public RawCommunication(int appVersion, File statusFile) {
		super();
		version = appVersion;
		try {
			// If the file cannot be created, statusOut stays null, which also turns off all error
			// and statistics output.
			statusOut = new PrintWriter(statusFile);
		} catch (FileNotFoundException ex) {
			statusOut = null;
		}
	}

	/* Permit shutting down the driver and freeing the port. */
	public void closePort() {
		// This fails if openPort never assigned sp.
		sp.close();

		if (echoWait != null) {
			echoWait.dumpStatus("Main Echo");
		}
		if (responseWait != null) {
			responseWait.dumpStatus("Main Response");
		}
		// Ignore the retry responses for version 6; they can't happen.
		if (echoWait2 != null && version != 6) {
			echoWait2.dumpStatus("Retry Echo");
		}
		if (resyncWait != null) {
			resyncWait.dumpStatus("Resync");
		}
		// The profilers are cleared so that a later openPort starts its statistics from zero.
		echoWait = null;
		echoWait2 = null;
		resyncWait = null;
		responseWait = null;
		if (statusOut != null) {
			statusOut.close();
		}
		statusOut = null;
	}

	/* openPort is called to initialize the port and check that the SPPB echoes a resync character */
	public boolean openPort(CommPortIdentifier portId, String name) {
		try {
			sp = (SerialPort) portId.open(
					name,
					1000);
		} catch (PortInUseException ex) {
			errorDescription = "Error: Port In Use Exception";
			return false;
		}

		try {
			// A threshold of 1 lets read() return as soon as one byte arrives, so each echo is
			// handled byte by byte.
			sp.enableReceiveThreshold(1);
		} catch (UnsupportedCommOperationException ex) {
			errorDescription = "Error: enableReceiveThreshold is not supported by the driver";
			sp.close();
			return false;
		}

		try {
			sp.enableReceiveTimeout(1000);
		} catch (UnsupportedCommOperationException ex) {
			errorDescription = "Error: enableReceiveTimeout is not supported by the driver";
			sp.close();
			return false;
		}

		// Buffers are kept small because every exchange is a single byte.
		sp.setInputBufferSize(31);
		sp.setOutputBufferSize(31);

		try {
			inputStream = sp.getInputStream();
		} catch (IOException ex) {
			errorDescription = "Error: Couldn't get inputstream";
			sp.close();
			return false;
		}

		try {
			outputStream = sp.getOutputStream();
		} catch (IOException ex) {
			errorDescription = "Error: Couldn't get outputstream";
			sp.close();
			return false;
		}

		try {
			// Version 6 runs at 9600 baud and later versions at 19200.
			sp.setSerialPortParams(version == 6 ? 9600 : 19200, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
		} catch (UnsupportedCommOperationException ex) {
			errorDescription = "Error: Couldn't set baud rate, etc.";
			sp.close();
			return false;
		}

		// Try to resync the communication
		try {
			// A space (32) is the resync character, and the SPPB is expected to echo it back.
			outputStream.write(32);
		} catch (IOException e) {
			errorDescription = "Error: Couldn't write 32 bytes";
		}

		int numBytes;
		byte[] readBuffer = new byte[1];
		// Read until the resync character comes back or the read times out.
		do {
			try {
				numBytes = inputStream.read(readBuffer);
			} catch (IOException e) {
				numBytes = 0;
				errorDescription = "Error: Bytes Read = 0";
			}
		} while (numBytes > 0 && readBuffer[0] != 32);
		// No echoed space means the port is closed and the open fails.
		if (numBytes == 0) {
			errorDescription = "Error: Bytes Read = 0";
			sp.close();
			return false;
		}
		// The profilers are only created once the port is confirmed working, so the statistics
		// cover live sessions only.
		echoWait = new timeProfiler();
		echoWait2 = new timeProfiler();
		resyncWait = new timeProfiler();
		responseWait = new timeProfiler();
		return true;
	}

	/* serialMain is called to do a simple transaction */
	public synchronized int serialMain(String cmd,
			int numReturnBytes,
			int numExtraSendBytes,
			int extraBytes) {
		int numBytes;
		byte[] readBuffer = new byte[1];
		byte[] writeBuffer = new byte[30];
		boolean redo_command = false;
		int numberOfRedos = 0;
		int ret1;
		int ret2;
		int ret3;

		long start;

		do {
			// A retry first sends a space and waits up to 2 s for it to come back, before flushing
			// and resending the whole command.
			if (redo_command) {
				// We printed out an error.  Maybe the sppb isn't hung.
				// Try to resync the communication.
				try {
					outputStream.write(32);
				} catch (IOException e) {
				}
				try {
					sp.enableReceiveTimeout(2000);
				} catch (UnsupportedCommOperationException ex) {
				}
				start = System.nanoTime();
				try {
					numBytes = inputStream.read(readBuffer);
				} catch (IOException e) {
					numBytes = 0;
				}
				if (numBytes > 0) {
					resyncWait.addTime(System.nanoTime() - start);
				} else {
					showError("Timeout getting resyc character", cmd, numReturnBytes, numExtraSendBytes, extraBytes);
				}
			}
			redo_command = false;

			try {
				// A timeout of 0 makes each read return at once, so the loop drains stale bytes
				// without blocking.
				sp.enableReceiveTimeout(0);
			} catch (UnsupportedCommOperationException ex) {
			}
			// Flush out the receive buffer.
			do {
				try {
					numBytes = inputStream.read(readBuffer);
				} catch (IOException e) {
					numBytes = 0;
				}
			} while (numBytes > 0);

			try {
				sp.enableReceiveTimeout(600);
			} catch (UnsupportedCommOperationException ex) {
			}
			// Every command starts with a 0 byte, so the full frame is 0, the ASCII command, then
			// the extra bytes.
			writeBuffer[0] = 0;

			int i;
			int j;

			// The SPPB commands are in ASCII; put these into the writeBuffer
			for (i = 1; i <= cmd.length(); i++) {
				writeBuffer[i] = (byte) cmd.charAt(i - 1);
			}
			if (numExtraSendBytes > 0) {
				// Extra bytes go low byte first, e.g. extraBytes 0x1234 sent as 2 bytes goes out
				// as 0x34 then 0x12.
				writeBuffer[i++] = (byte) extraBytes;
			}
			if (numExtraSendBytes == 2) {
				writeBuffer[i++] = (byte) (extraBytes >> 8);
			}

			// Send the command to the SPPB; one character at a time; check 
			// for echoes and resends if needed
			int trys = 0;
			for (j = 0; j < i; j++) {
				echo:
				do {
					try {
						outputStream.write(writeBuffer[j]);
					} catch (IOException e) {
					}
					start = System.nanoTime();
					try {
						numBytes = inputStream.read(readBuffer);
					} catch (IOException e) {
						numBytes = 0;
					}
					if (numBytes == 0) {
						showError("Timeout getting echo character " + j, cmd, numReturnBytes, numExtraSendBytes, extraBytes);
						numhangs++;
						trys++;
						if (trys > 10) {
							System.out.println("Here 1");
							return -1;
						}
					} else {
						echoWait.addTime(System.nanoTime() - start);
					}
					if (numBytes != 0) {
						// On a wrong echo, keep reading further echo characters until one matches
						while (readBuffer[0] != writeBuffer[j]) {
							// Didn't read back the character properly
							showError("Echo error: got " + readBuffer[0] + ", should be " + writeBuffer[j] + ", index " + j, cmd, numReturnBytes, numExtraSendBytes, extraBytes);
							if (version != 6) {
								start = System.nanoTime();
								try {
									numBytes = inputStream.read(readBuffer);
								} catch (IOException e) {
									numBytes = 0;
								}
								if (numBytes == 0) {
									showError("Timeout getting second echo character " + j, cmd, numReturnBytes, numExtraSendBytes, extraBytes);
									numhangs++;
									trys++;
									if (trys > 10) {
										System.out.println("Here 2");
										return -1;
									}
									redo_command = true;
								} else {
									echoWait2.addTime(System.nanoTime() - start);
								}
								if (numBytes <= 0) {
									// resend the same character
									continue echo;
								}
							} else {
								redo_command = true;
								break;
							}
						}
						break;	  // done with this character
					}
				} while (true);
			}

			// Get the return data:
			ret1 = ret2 = ret3 = 0;

			try {
				sp.enableReceiveTimeout(1000);
			} catch (UnsupportedCommOperationException ex) {
			}

			// ret1..ret3 act as a shift register: ret3 holds the newest byte and ret1 the oldest.
			for (j = 1; j <= numReturnBytes; j++) {
				// Version 6 sends only two bytes for a 3-byte response; never read more than three bytes.
				if (version == 6 && j == 3 && numReturnBytes == 3) {
					break;
				}
				if (j == 4) {
					break;
				}

				ret1 = ret2;
				ret2 = ret3;
				if (version == 6) {
					// Request the next byte from the SPPB
					try {
						// Version 6 sends each reply byte only after it is sent a 1.
						outputStream.write(1);
					} catch (IOException e) {
					}
				}
				start = System.nanoTime();
				try {
					numBytes = inputStream.read(readBuffer);
				} catch (IOException e) {
					numBytes = 0;
				}
				if (numBytes != 0) {
					responseWait.addTime(System.nanoTime() - start);
					ret3 = readBuffer[0];
					if (ret3 < 0) {
						// Qualify it as an unsigned number
						ret3 = ret3 + 256;
					}
				} else {
					// Didn't get a response in time from the receiver.
					// Assume a null response and retry
					showError("Timeout getting return character " + j, cmd, numReturnBytes, numExtraSendBytes, extraBytes);
					// On timeout, the value 32 decodes as zero in the 6-bit scheme below. The
					// whole command is redone anyway.
					ret3 = 32;
					numhangs++;
					redo_command = true;
					break;
				}
			}

			// This counts every pass, not only redos, so at most 11 passes are tried before -1 is
			// returned.
			numberOfRedos++;
			if (redo_command) {
				if (numberOfRedos > 10) {
					System.out.println("Here 3");
					return -1;
				}
			}
		} while (redo_command);

		// The previous command is saved only after success, and showError prints it to give
		// context.
		previous_cmd = cmd;
		previous_numReturnBytes = numReturnBytes;
		previous_numExtraSendBytes = numExtraSendBytes;
		previous_extraBytes = extraBytes;

		if (numReturnBytes == 0) {
			return 0;
		} else if (numReturnBytes == 1) {
			return ret3;
		} else if (numReturnBytes == 2) {
			if (version == 6) {
				// Version 6 sends a 16-bit value low byte first, e.g. bytes 0x10 then 0x02 give
				// 0x0210 = 528.
				return (ret3 << 8) + ret2;
			} else {
				// Later versions send 6 bits per byte, offset by 32, high part last. For example,
				// bytes 33 then 34 give (2<<6)+1 = 129.
				return ((ret3 - 32) << 6) + (ret2 - 32);
			}
		} else if (numReturnBytes == 3) {
			if (version == 6) {
				// Only two bytes are read here (see the loop above). The value is scaled as
				// raw*3+500, e.g. raw 100 gives 800.
				return ((ret3 << 8) + ret2) * 3 + 500;
			} else {
				// Three 6-bit groups: ret1 is the lowest, ret2 the middle, ret3 the highest.
				return ((((ret3 - 32) << 6) + (ret2 - 32)) << 6) + (ret1 - 32);
			}
		} else if (numReturnBytes == 4 && version == 6) {
			// With a cap of three reads, this gives a 24-bit value from the last three bytes,
			// sign-extended, e.g. 0xFFFFFE becomes -2.
			ret1 = (ret3 << 16) + (ret2 << 8) + ret1;
			if (ret1 >= 0x800000) {
				ret1 -= 0x1000000;
			}
			return ret1;
		} else {
			System.out.println("It happen");
			return -1;
		}

	}

	/* serialMainString is called to do a simple transaction that returns a string; the string is
	 * shorter than returnChars when the device stops answering or the port fails */
	public synchronized String serialMainString(String cmd, int returnChars) {
		char c;
		String returnString = "";
		byte[] readBuffer = new byte[1];
		byte[] writeBuffer = new byte[30];
		int i;

		for (i = 1; i <= cmd.length(); i++) {
			writeBuffer[i] = (byte) cmd.charAt(i - 1);
		}

		try {
			// Only the leading 0 and the command are sent, not the rest of the buffer.
			outputStream.write(writeBuffer, 0, cmd.length() + 1);
		} catch (IOException e) {
		}

		while (returnString.length() < returnChars) {
			try {
				// A read that times out gives no byte, and the string ends there.
				if (inputStream.read(readBuffer) <= 0) {
					break;
				}
				c = (char) (readBuffer[0] & 0xff);
				returnString += Character.toString(c);
			} catch (IOException e) {
				break;
			}
		}

		return returnString;
	}

	/* serialMain2 is called to do a simple transaction */
	public synchronized int serialMain2(String cmd,
			int numReturnBytes,
			int numExtraSendBytes,
			int extraBytes) {
		int numBytes;
		byte[] readBuffer = new byte[1];
		// Only 15 bytes fit after the leading 0, so the command plus extra bytes must stay within
		// that.
		byte[] writeBuffer = new byte[16];
		boolean redo_command = false;
		int numberOfRedos = 0;
		int ret1;
		int ret2;
		int ret3;

		long start;

		do {
			if (redo_command) {
				// We printed out an error.  Maybe the sppb isn't hung.
				// Try to resync the communication.
				try {
					outputStream.write(32);
				} catch (IOException e) {
				}
				try {
					sp.enableReceiveTimeout(2000);
				} catch (UnsupportedCommOperationException ex) {
				}
				start = System.nanoTime();
				try {
					numBytes = inputStream.read(readBuffer);
				} catch (IOException e) {
					numBytes = 0;
				}
				if (numBytes > 0) {
					resyncWait.addTime(System.nanoTime() - start);
				} else {
					showError("Timeout getting resyc character", cmd, numReturnBytes, numExtraSendBytes, extraBytes);
				}
			}
			redo_command = false;

			try {
				sp.enableReceiveTimeout(0);
			} catch (UnsupportedCommOperationException ex) {
			}
			// Flush out the receive buffer.
			do {
				try {
					numBytes = inputStream.read(readBuffer);
				} catch (IOException e) {
					numBytes = 0;
				}
			} while (numBytes > 0);

			try {
				sp.enableReceiveTimeout(400);
			} catch (UnsupportedCommOperationException ex) {
			}
			writeBuffer[0] = 0;

			int i;
			int j;

			// The SPPB commands are in ASCII; put these into the writeBuffer
			for (i = 1; i <= cmd.length(); i++) {
				writeBuffer[i] = (byte) cmd.charAt(i - 1);
			}
			if (numExtraSendBytes > 0) {
				writeBuffer[i++] = (byte) extraBytes;
			}
			if (numExtraSendBytes == 2) {
				writeBuffer[i++] = (byte) (extraBytes >> 8);
			}

			int trys = 0;
			// Send the command to the SPPB; one character at a time; check 
			// for echoes and resends if needed
			for (j = 0; j < i; j++) {
				echo:
				do {
					try {
						outputStream.write(writeBuffer[j]);
					} catch (IOException e) {
					}
					start = System.nanoTime();
					try {
						numBytes = inputStream.read(readBuffer);
					} catch (IOException e) {
						numBytes = 0;
					}
					if (numBytes == 0) {
						showError("Timeout getting echo character " + j, cmd, numReturnBytes, numExtraSendBytes, extraBytes);
						numhangs++;
						trys++;
						if (trys > 10) {
							return -1;
						}
					} else {
						echoWait.addTime(System.nanoTime() - start);
					}
					if (numBytes != 0) {
						// On a wrong echo, keep reading further echo characters until one matches
						while (readBuffer[0] != writeBuffer[j]) {
							// Didn't read back the character properly
							showError("Echo error: got " + readBuffer[0] + ", should be " + writeBuffer[j] + ", index " + j, cmd, numReturnBytes, numExtraSendBytes, extraBytes);
							if (version != 6) {
								start = System.nanoTime();
								try {
									numBytes = inputStream.read(readBuffer);
								} catch (IOException e) {
									numBytes = 0;
								}
								if (numBytes == 0) {
									showError("Timeout getting second echo character " + j, cmd, numReturnBytes, numExtraSendBytes, extraBytes);
									numhangs++;
									trys++;
									if (trys > 10) {
										return -1;
									}
									redo_command = true;
								} else {
									echoWait2.addTime(System.nanoTime() - start);
								}
								if (numBytes <= 0) {
									// resend the same character
									continue echo;
								}
							} else {
								redo_command = true;
								break;
							}
						}
						break;	  // done with this character
					}
				} while (true);
			}

			// Get the return data:
			ret1 = ret2 = ret3 = 0;

			try {
				sp.enableReceiveTimeout(1000);
			} catch (UnsupportedCommOperationException ex) {
			}

			for (j = 1; j <= numReturnBytes; j++) {
				ret1 = ret2;
				ret2 = ret3;
				// Request the next byte from the SPPB
				if (version == 6) {
					try {
						outputStream.write(1);
					} catch (IOException e) {
					}
				}
				start = System.nanoTime();
				try {
					numBytes = inputStream.read(readBuffer);
				} catch (IOException e) {
					numBytes = 0;
				}
				if (numBytes != 0) {
					responseWait.addTime(System.nanoTime() - start);
					ret3 = readBuffer[0];
					if (ret3 < 0) {
						// Qualify it as an unsigned number
						ret3 = ret3 + 256;
					}
				} else {
					// Didn't get a response in time from the receiver.
					// Assume a null response and retry
					showError("Timeout getting return character " + j, cmd, numReturnBytes, numExtraSendBytes, extraBytes);
					ret3 = 32;
					numhangs++;
					redo_command = true;
					break;
				}
			}

			numberOfRedos++;
			if (redo_command) {
				if (numberOfRedos > 3) {
					return -1;
				}
			}
		} while (redo_command);

		previous_cmd = cmd;
		previous_numReturnBytes = numReturnBytes;
		previous_numExtraSendBytes = numExtraSendBytes;
		previous_extraBytes = extraBytes;

		if (numReturnBytes == 0) {
			return 0;
		} else if (numReturnBytes == 1) {
			return ret3;
		} else if (numReturnBytes == 2) {
			if (version == 6) {
				return (ret3 << 8) + ret2;
			} else {
				return ((ret3 - 32) << 6) + (ret2 - 32);
			}
		} else if (numReturnBytes == 3) {
			if (version == 6) {
				int return_val;
				return_val = (ret3 << 16) + (ret2 << 8) + ret1;
				if (return_val >= 0x800000) {
					return return_val - 0x1000000;
				} else {
					return return_val;
				}
			} else {
				return ((((ret3 - 32) << 6) + (ret2 - 32)) << 6) + (ret1 - 32);
			}
		} else {
			return -1;
		}
	}

	/**
	 * Errors are only logged when a statistics file is open, and then they go to both the console
	 * and the file.
	 */
	private void showError(String errorMessage, String cmd, int numReturnBytes, int numExtraSendBytes, int extraBytes) {
		if (statusOut == null) {
			return;
		}
		System.out.println(errorMessage);
		System.out.println("  Current command=\"" + cmd + "\"," + numReturnBytes + "," + numExtraSendBytes + "," + extraBytes);
		System.out.println("  Previous command=\"" + previous_cmd + "\"," + previous_numReturnBytes + "," + previous_numExtraSendBytes + "," + previous_extraBytes);
		statusOut.println(errorMessage);
		statusOut.println("  Current command=\"" + cmd + "\"," + numReturnBytes + "," + numExtraSendBytes + "," + extraBytes);
		statusOut.println("  Previous command=\"" + previous_cmd + "\"," + previous_numReturnBytes + "," + previous_numExtraSendBytes + "," + previous_extraBytes);
	}

	// Get # of times we had to reset communication
	public long getNumhangs() {
		return numhangs;
	}

	// The following methods provide more detailed control of the serial port.
	public void setRTS(boolean b) {
		sp.setRTS(b);
	}

	public void setDTR(boolean b) {
		sp.setDTR(b);
	}

	public boolean isCTS() {
		return sp.isCTS();
	}

	public boolean isDSR() {
		return sp.isDSR();
	}

	public synchronized void serialSendDirect(int val) {
		try {
			// This switches the port to 38400 baud on every call, and does not switch it back.
			sp.setSerialPortParams(38400, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
		} catch (UnsupportedCommOperationException ex) {
			System.out.println("Error:  Couldn't set baud rate, etc.");
			return;
		}
		try {
			outputStream.write(val);
		} catch (IOException e) {
		}
	}

	/**
	 * Reads one byte, waiting up to 1 s, and returns -1 on timeout. Afterwards it sets the timeout
	 * to 400 ms, whatever it was before.
	 */
	public synchronized int serialGetDirect() {
		int numBytes;
		byte[] readBuffer = new byte[1];

		try {
			sp.enableReceiveTimeout(1000);
		} catch (UnsupportedCommOperationException ex) {
		}
		try {
			numBytes = inputStream.read(readBuffer);
		} catch (IOException e) {
			numBytes = 0;
		}
		try {
			sp.enableReceiveTimeout(400);
		} catch (UnsupportedCommOperationException ex) {
		}
		if (numBytes == 0) {
			return -1;
		}

		int ret3;
		ret3 = readBuffer[0];
		if (ret3 < 0) {
			// Qualify it as an unsigned number
			ret3 = ret3 + 256;
		}
		return ret3;
	}

	// Get a character from the serial port; do not block if there isn't any
	// input.
	public synchronized int serialGetRaw() {
		try {
			if (inputStream.available() == 0) {
				return -1;
			}
			return inputStream.read();

		} catch (java.io.IOException ex) {
			return -2;
		}
	}
}
