package com.melnotra.common;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * General Class used for reading and writing text lines of a file
 * 
 *
 */
public class FileIO {

	private String filename;
	private String type;
	
	private BufferedWriter bW;
	private BufferedReader bR;
	
	/**
	 * The Constructor
	 */
	public FileIO() {
		filename = "";
		type = "";
		
		bW = null;
		bR = null;
	}
	
	/**
	 * The Constructor
	 * 
	 * @param filename Filename to open
	 * @param type open type (I - for input, O - for output, A - for append)
	 * 
	 * @throws FileNotFoundException File not found error type.
	 * @throws IOException File IO error type
	 */
	public FileIO(String filename, String type) throws FileNotFoundException, IOException {
		
		this.filename = filename;
		this.type = type;
		
		// String.matches treats the type as a whole-string regular expression, so only the exact
		// uppercase letters select a mode; any other type opens nothing and throws nothing.
		if(type.matches("I")) {
			bR = new BufferedReader(new FileReader(filename));
		} else if(type.matches("O")) {
			// O truncates an existing file or creates a new one, while A keeps the existing
			// content and writes at its end.
			bW = new BufferedWriter(new FileWriter(filename));
		} else if(type.matches("A")) {
			bW = new BufferedWriter(new FileWriter(filename, true));
		}
		
	}
	
	/**
	 * Open the file.  This closes and resets the open file / type if it was already open.
	 * 
	 * @return 0 = successful open, -1 = failure to open.
	 * 
	 * @throws IOException File IO Type error
	 */
	public int openFile() throws IOException {
		
		int retVal = 0;
		
		try
			{
				// Closing first means that reopening after writes flushes the buffered lines
				// instead of dropping the old writer with them unwritten.
				if(bR != null) {
					bR.close();
				}
				
				if(bW != null) {
					bW.close();
				}
				
				if(!filename.isEmpty() && !type.isEmpty()) {
					if(type.matches("I")) {
						bR = new BufferedReader(new FileReader(filename));
					} else if(type.matches("O")) {
						bW = new BufferedWriter(new FileWriter(filename));
					} else if(type.matches("A")) {
						bW = new BufferedWriter(new FileWriter(filename, true));
					} else {
						// An unknown type, or an empty name or type, yields -1 after any old
						// stream has already been closed.
						retVal = -1;
					}
				} else {
					retVal = -1;
				}
			}
		catch(IOException ioe)
			{
				// A file that cannot be opened is reported by the -1 return rather than by an
				// exception.
				retVal = -1;
			}
		
		return retVal;
	}
	
	/**
	 * Set the filename and (re)open it with the current type.
	 * 
	 * @param filename Filename to open
	 * 
	 * @return 0 = successful open, -1 = failure to open.
	 * 
	 * @throws IOException File IO Type error
	 */
	public int openFile(String filename) throws IOException {
		
		int retVal = 0;
		
		this.filename = filename;
		retVal = openFile();
		
		return retVal;
	}
	
	/**
	 * Set the filename and the type and (re)open the file.
	 * 
	 * 
	 * @param filename File to open
	 * @param type  open type (I - for input, O - for output, A - for append)
	 * 
	 * @return 0 = successful open, -1 = failure to open.
	 * 
	 * @throws IOException File IO Type error
	 */
	public int openFile(String filename,String type) throws IOException {
		
		int retVal = 0;
		
		this.filename = filename;
		this.type = type;
		retVal = openFile();
		
		return retVal;
	}
	
	/**
	 * Close any open file reference.
	 * 
	 * @return 0 = successfully closed, -1 = unable to close file.
	 * 
	 */
	public int closeFile() {
		
		int retVal = 0;
		
		try
			{
				if(bR != null) {
					bR.close();
					bR = null;
				}
				
				if(bW != null) {
					bW.close();
					bW = null;
				}
			}
		catch(IOException ioe)
			{
				retVal = -1;
			}
		
		return retVal;
	}
	
	/**
	 * Is the file open.
	 * 
	 * @return 0 = true, -1 = false
	 */
	public int isOpen() {
		
		int retVal = 0;
		
		if(bR == null && bW == null) {
			retVal = -1;
		}
		
		return retVal;
	}
	
	/**
	 * Read a single line from the current open file.
	 * 
	 * @return String with the loaded line from the file.  If the type is not input, the file is not open or no data is ready, an empty String will be returned.
	 * 
	 * @throws IOException File IO Type error
	 */
	public String readLine() throws IOException {
		
		String retVal;
		
		if(type.matches("I") && bR != null) {
			// ready() is false once the end of the file is reached, so an empty result serves as
			// the end signal; a blank line in the file also comes back as an empty string.
			if(bR.ready()) {
				retVal = bR.readLine();
			} else {
				retVal = "";
			}
		} else {
			retVal = "";
		}
		
		return retVal;
	}
	
	/**
	 * Write a single line to the current open file
	 * 
	 * @param outString The new line to be added to the open file.
	 * 
	 * @return 0 = written, -1 = not open for output or the write failed.
	 */
	public int writeLine(String outString) {
		
		if((type.matches("O") || type.matches("A")) && bW != null) {
			try
			{
				bW.write(outString);
				// newLine writes the platform line separator after each string.
				bW.newLine();
				return 0;
			} 
			catch (IOException ioe)
			{
				// A write failure is printed and reported by the -1 return.
				ioe.printStackTrace();
			}
		}
		return -1;
	}
	
	/**
	 * Get the current open filename.
	 * 
	 * @return The Current Open Filename.
	 */
	public String getFilename() {
		return filename;
	}
	
	/**
	 * Set the filename to be opened
	 * 
	 * @param newFilename Filename String
	 */
	public void setFilename(String newFilename) {
		filename = newFilename;
	}
	
	/**
	 * The Current Type of open operation
	 * 
	 * @return Type of open operation
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * Sets the open type, does not cause a file to be reopened until an operation is called.
	 * 
	 * @param newType open type (I - for input, O - for output, A - for append)
	 */
	
	public void setType(String newType) {
		type = newType;
	}
}
