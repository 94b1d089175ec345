/*
 * Reads a fixed set of Windows environment variables once, in the constructor, and exposes each
 * through a getter. The values are never refreshed after that. Any variable missing from the
 * process environment is held as null, since that is what System.getenv returns, so callers on
 * other platforms must check each value for null before using it.
 */
package com.melnotra.common;

/**
 * Get all the windows environment variables.
 * 
 *
 */
public class EnvironmentVariables {

	private String appData;
	private String userName;
	private String systemRoot;
	private String winDir;
	private String userProfile;
	private String systemDrive;
	private String programFiles;
	private String allUsersProfile;
	private String oS;
	private String homePath;
	private String computerName;
	
	public EnvironmentVariables() {
		// On Windows, System.getenv matches names without regard to case, so the mixed spellings
		// below still resolve; on other systems the case must match exactly.
		appData = System.getenv("APPDATA");
		userName = System.getenv("USERNAME");
		systemRoot = System.getenv("SystemRoot");
		winDir = System.getenv("windir");
		userProfile = System.getenv("USERPROFILE");
		systemDrive = System.getenv("SystemDrive");
		programFiles = System.getenv("ProgramFiles");
		allUsersProfile = System.getenv("ALLUSERSPROFILE");
		oS = System.getenv("OS");
		homePath = System.getenv("HOMEPATH");
		computerName = System.getenv("COMPUTERNAME");
	}
	
	/**
	 * Get the Application data path e.g. C:\Documents and Settings\^User^\Application Data
	 * 
	 * @return Application Data Path
	 */
	public String getAppData() {
		// Null when APPDATA was not defined at the time this object was built.
		return appData;
	}
	
	/**
	 * Retrieve the user name of the currently logged in user.
	 * 
	 * @return Windows user name of the currently Logged user.
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Retrieve the Environmental variable "SystemRoot".
	 * 
	 * @return The SystemRoot - e.g. C:\WINDOWS
	 */
	public String getSystemRoot() {
		return systemRoot;
	}

	/**
	 * Retrieve the Environmental variable "windir".
	 * 
	 * @return The windir - e.g. C:\WINDOWS
	 */
	public String getWinDir() {
		return winDir;
	}

	/**
	 * Retrieve the Environmental variable "USERPROFILE".
	 * 
	 * @return The USERPROFILE - e.g. C:\Documents and Settings\^User^
	 */
	public String getUserProfile() {
		return userProfile;
	}

	/**
	 * Retrieve the Environmental variable "SystemDrive".
	 * 
	 * @return The SystemDrive - e.g. "C:"
	 */
	public String getSystemDrive() {
		return systemDrive;
	}

	/**
	 * Retrieve the Environmental variable "ProgramFiles".
	 * 
	 * @return The ProgramFiles - e.g. C:\Program Files
	 */
	public String getProgramFiles() {
		return programFiles;
	}

	/**
	 * Retrieve the Environmental variable "ALLUSERSPROFILE".
	 * 
	 * @return The ALLUSERSPROFILE - e.g. C:\Documents and Settings\All Users
	 */
	public String getAllUsersProfile() {
		return allUsersProfile;
	}

	/**
	 * Retrieve the Environmental variable "OS".
	 * 
	 * @return The OS - e.g. Windows_NT
	 */
	public String getOS() {
		return oS;
	}

	/**
	 * Retrieve the Environmental variable "HOMEPATH".
	 * 
	 * @return The HOMEPATH - e.g. \Documents and Settings\^User^
	 */
	public String getHomePath() {
		return homePath;
	}
	
	/**
	 * Returns the COMPUTERNAME value read in the constructor, or null if it was not set.
	 */
	public String getComputerName() {
		return computerName;
	}
}
