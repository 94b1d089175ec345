package com.melnotra.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EnvironmentVariablesTest {

    // The build (pom.xml) gives the test JVM the Windows variables USERNAME, COMPUTERNAME and
    // SystemRoot; the others are unset here.
    @Test
    public void readsTheWindowsVariablesOnce() {
        EnvironmentVariables env = new EnvironmentVariables();
        assertEquals("labuser", env.getUserName());
        assertEquals("LAB-PC", env.getComputerName());
        assertEquals("C:\\WINDOWS", env.getSystemRoot());
        assertEquals(System.getenv("APPDATA"), env.getAppData());
        assertEquals(null, env.getWinDir());
    }
}
