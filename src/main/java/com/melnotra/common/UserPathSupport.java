package com.melnotra.common;

import java.awt.Component;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
* Provides all of the necessary logic for determining
* "multi-user" (automatic or forced) and "single-user"
* modes and for deciding under what directory (the
* executable's directory, or a melnotra subdirectory of the
* user home directory) app-specific files can be found.
*/

public class UserPathSupport
{

	private String folderName;
	private String userPath;          //	Path to root subdirectory for this app
	private String exePath;
	private boolean singleUserMode;
	private boolean firstTime;
	
	/**
	 * Determines whether the application should run in SingleUser or MultiUser Mode
	 * and what user root subdirectory should be used for this application. This uses the
	 * name of exePath (or defaultFolderName if that is empty) and then checks if this is likely
	 * to be the "first time" this user data structure has been setup, and confirms creation of
	 * user subdirectories as necessary.
	 * 
	 * @param parentForm Component
	 * @param exePath String
	 * @param defaultFolderName String
	 * @throws IllegalArgumentException if no usable directory can be determined or the user cancels
	 */
	public UserPathSupport(Component parentForm, String exePath, String defaultFolderName)
			throws IllegalArgumentException
	{
		// Checked first because it is the fallback folder name and the config file prefix.
		if (defaultFolderName.length() == 0)
		{
			throw new IllegalArgumentException("defaultFolderName is empty");			
		}
		File exeFile;
		Properties configSettings = new Properties();
		File configFile = null;
		FileInputStream tempFIS;                          // Used to read config settings
		boolean configFileDirty = false;
		folderName = defaultFolderName;		// Set default directory
		userPath = null;					// No directory yet chosen
		firstTime = false;
		this.exePath = exePath;				// Save this for later use
		exeFile = new File(exePath);
		if (!exeFile.exists())
			throw new IllegalArgumentException("exePath not found");
		// A path such as "/" gives an empty name, which forces multi-user mode under the default
		// folder name.
		folderName = exeFile.getName();
		if (folderName.length() == 0)
		{
			folderName = defaultFolderName;
			singleUserMode = false;
		}
		else
		{
			// Single-user mode needs write access to the exe path and to its config file where that
			// exists, and a temp file must be creatable there.
			singleUserMode = exeFile.canWrite();
			if (singleUserMode)
			{				
				configFile = new File(exePath,defaultFolderName + ".config");
				if (configFile.exists() && !configFile.canWrite())
				{
					singleUserMode = false;
				}
			}
			if (singleUserMode)
			{
				try
				{
					tempFIS = new FileInputStream(configFile);
					// A missing or unreadable config file is ignored; forceMultiUser then looks
					// unset and the user is asked.
					configSettings.load(tempFIS);
					tempFIS.close();
				}
				catch (IOException ioe)
				{
				}
				String fmu = configSettings.getProperty("forceMultiUser");
				// Only a first character of '0' or '1' counts as a saved choice; anything else
				// asks again.
				if (fmu == null || fmu.length() == 0 || (fmu.charAt(0) != '0' &&
						fmu.charAt(0) != '1'))
				{
					// Check that a file can be created in the exe directory
					try
					{
						File tempCheck = File.createTempFile("melnotra","tmp",exeFile);
						tempCheck.delete();
					}
					catch (IOException ioe)
					{
						singleUserMode = false;
					}
					if (singleUserMode)
					{
						// Yes stores forceMultiUser=1 and switches to the home directory; No
						// stores 0 and keeps the exe directory; Cancel aborts startup.
						int i = JOptionPane.showConfirmDialog(parentForm,
                              "This seems to be the first time you have run this application.\n"
                              + "Do you want to have your settings saved under your user name,\n"
                              + "independently of the main program installation and any other users?");
						if (i == JOptionPane.CANCEL_OPTION)
							throw new IllegalArgumentException("User cancelled program initialization");
						else if (i == JOptionPane.YES_OPTION)
						{
							configSettings.setProperty("forceMultiUser", "1");
							singleUserMode = false;
							configFileDirty = true;
						}
						else
						{
							configSettings.setProperty("forceMultiUser", "0");
							configFileDirty = true;
						}
					}
				}
				else if (fmu.charAt(0) == '1')
				{
					singleUserMode = false;
				}
				else
				{
					// Check that a file can be created in the exe directory
					try
					{
						File tempCheck = File.createTempFile("melnotra","tmp",exeFile);
						tempCheck.delete();
					}
					catch (IOException ioe)
					{
						singleUserMode = false;
					}
				}
				if (singleUserMode)
					userPath = exePath;
			}
			if (singleUserMode)
			{
				// Save the config settings.
				if (configFileDirty)
				{
					// In single-user mode the config is saved and the constructor returns here, so
					// the home-directory checks never run.
					GaugeChannel.saveConfigValues(configSettings, configFile,
	                		 new File(exePath, folderName + ".temp"),
	                		 new File(exePath, folderName + ".old"));
				}
				return;
			}
		}
		// Reached for multi-user mode; the path becomes user.home/melnotra/folderName.
		userPath = System.getProperty("user.home");	// Try default
		if (userPath == null)
		{
			throw new IllegalArgumentException("can't find user home directory");
		}
		File userPathFile = new File(userPath);
		if (!userPathFile.exists())
		{
			throw new IllegalArgumentException("user home directory doesn't exist");
		}
		if (!userPathFile.canWrite())
		{
			throw new IllegalArgumentException("can not write to user home directory");
		}
		if (!userPathFile.isDirectory())
		{
			throw new IllegalArgumentException("user home is not a directory");
		}
		userPathFile = new File(userPathFile, "melnotra");
		if (!userPathFile.exists())
		{
			firstTime = true;
		}
		else if (!userPathFile.isDirectory())
		{
			throw new IllegalArgumentException("melnotra file in user home directory is blocking\n" +
	                    "creation of melnotra directory");
		}
		else if (!userPathFile.canWrite())
		{
			throw new IllegalArgumentException("melnotra directory in home directory is not writable");
		}
		userPathFile = new File(userPathFile, folderName);
		// If melnotra itself is missing the subfolder cannot exist, so its checks are skipped.
		if (!firstTime)
		{
			if (!userPathFile.exists())
			{
				firstTime = true;
			}
			else if (!userPathFile.isDirectory())
			{
				throw new IllegalArgumentException(folderName + " file in melnotra directory in user home directory is blocking\n" +
	                    "creation of " + folderName + " directory");
			}
			else if (!userPathFile.canWrite())
			{
				throw new IllegalArgumentException(folderName + " directory in melnotra directory in user home directory\n" +
	                    "is not writable");
			}
		}
		if (firstTime)
		{
			int i = JOptionPane.showConfirmDialog(parentForm, "May I create a melnotra/" + folderName + " directory in your user home directory\n" +
                    "to hold your user-specific information for this program?\n" +
                    "(If you answer 'No', this program will not be able to run.)",
                    "Confirm user directory creation",                    
                    JOptionPane.YES_NO_OPTION);
			// Only Yes creates the directory; closing the dialog counts as No.
			if (i != JOptionPane.YES_OPTION)
			{
				throw new IllegalArgumentException("User did not allow directory creation");
			}
			if (!userPathFile.mkdirs())
			{
				throw new IllegalArgumentException("Error creating application directory");
			}
		}
		userPath = userPathFile.getPath();
        // Save the config settings.
        if (configFileDirty)
        {
        	// A forceMultiUser=1 choice is saved into the exe directory's config, so later runs
        	// skip the question.
        	GaugeChannel.saveConfigValues(configSettings, configFile,
                		 new File(exePath, folderName + ".temp"),
                		 new File(exePath, folderName + ".old"));
        }
	}
	public boolean isFirstTime()
	{
		return firstTime;
	}
	public boolean isSingleUserMode()
	{
		return singleUserMode;
	}
	public String getUserPath()
	{
		return userPath;
	}
	public String getFolderName()
	{
		return folderName;
	}
	/**
	 * Returns 0 on success; 1 to 3 mean the source is missing, not a file or unreadable; 4 means
	 * the target already exists, so user files are never overwritten; 5 to 7 are target folder
	 * problems; 8 is an I/O error.
	 */
	public int copyToUser(String fileToCopy)
	{
		FileChannel srcChannel = null, dstChannel = null;		// Used for efficient file copying
		File fsrc = new File(exePath, fileToCopy);
		if (!fsrc.exists())
			return 1;
		if (!fsrc.isFile())
			return 2;
		if (!fsrc.canRead())
			return 3;
		File fdst = new File(userPath, fileToCopy);
		if (fdst.exists())
			return 4;
		if (fdst.getParent() == null)
			return 5;
		if (!fdst.getParentFile().exists())
			return 6;
		if (!fdst.getParentFile().canWrite())
			return 7;
		try
		{
			srcChannel = new FileInputStream(fsrc).getChannel();
			dstChannel = new FileOutputStream(fdst).getChannel();
			// A single transferFrom may copy fewer bytes than size() without reporting it.
			dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
			srcChannel.close();
  			dstChannel.close();
		}
		catch (IOException ioe)
		{
			// The channels opened are closed and a partial target is removed, so that a retry is
			// not blocked with code 4.
			try
			{
				if (srcChannel != null)
					srcChannel.close();
				if (dstChannel != null)
					dstChannel.close();
			}
			catch (IOException e)
			{
			}
			fdst.delete();
			return 8;
		}
		// Copying the timestamp keeps the copy's date equal to the installed file.
		fdst.setLastModified(fsrc.lastModified());
		return 0;
	}
	/**
	 * Copies only the top-level files, not subdirectories, and returns 0 even when single files
	 * fail.
	 */
	public int copyDirToUser(String dirToCopy)
	{
		File dsrc = new File(exePath, dirToCopy);
		if (!dsrc.exists())
			return 1;
		if (!dsrc.isDirectory())
			return 2;
		if (!dsrc.canRead())
			return 3;
		File ddst = new File(userPath, dirToCopy);
		if (ddst.exists())
		{
			if (!ddst.isDirectory())
				return 4;
			else if (!ddst.canWrite())
				return 5;
		}
		else
		{
			if (!ddst.mkdirs())
				return 6;
		}
		File[] fileArray = dsrc.listFiles(new FileFilter()
		 {
			 public boolean accept(File f) {return f.isFile();}
		 });
		for (int i = 0; i < fileArray.length; i++)
		{
			// Errors from copying individual files are ignored
			copyToUser(dirToCopy + File.separator + fileArray[i].getName());
		}
		return 0;
	}

}
