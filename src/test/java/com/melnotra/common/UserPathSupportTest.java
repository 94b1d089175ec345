/*
 * Tests UserPathSupport, which chooses where a program keeps user files. In single-user mode that
 * is the exe folder. In multi-user mode it is melnotra plus the exe folder's name under user.home.
 * The choice is set by forceMultiUser in the named .config file in the exe folder; without that
 * setting, the first run asks in a JOptionPane and saves the answer. Each test points user.home at
 * a temporary folder and restores it afterwards. copyToUser and copyDirToUser copy from the exe
 * folder into the user folder and return 0 on success or a numbered code when they refuse.
 */
package com.melnotra.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UserPathSupportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private String oldHome;
    private File home;

    @Before
    public void pointUserHomeAtATempFolder() throws Exception {
        oldHome = System.getProperty("user.home");
        home = tmp.newFolder("home");
        System.setProperty("user.home", home.getPath());
    }

    @After
    public void restoreUserHome() {
        System.setProperty("user.home", oldHome);
    }

    /** An exe folder whose config already chose multi-user mode. */
    private File multiUserExe() throws Exception {
        File exe = tmp.newFolder("Analyzer");
        Files.write(new File(exe, "Lab.config").toPath(), Arrays.asList("forceMultiUser=1"));
        return exe;
    }

    @Test
    public void multiUserUsesTheExistingFolderUnderUserHome() throws Exception {
        File exe = multiUserExe();
        File userDir = new File(home, "melnotra/Analyzer");
        // The user folder exists already, so this run is not a first run.
        assertTrue(userDir.mkdirs());
        UserPathSupport ups = new UserPathSupport(null, exe.getPath(), "Lab");
        assertEquals(false, ups.isSingleUserMode());
        assertEquals(false, ups.isFirstTime());
        assertEquals("Analyzer", ups.getFolderName());
        assertEquals(userDir.getPath(), ups.getUserPath());
    }

    @Test
    public void singleUserWhenTheConfigForbidsMultiUser() throws Exception {
        File exe = tmp.newFolder("Analyzer");
        Files.write(new File(exe, "Lab.config").toPath(), Arrays.asList("forceMultiUser=0"));
        UserPathSupport ups = new UserPathSupport(null, exe.getPath(), "Lab");
        assertEquals(true, ups.isSingleUserMode());
        assertEquals(exe.getPath(), ups.getUserPath());
        // Single-user mode creates nothing under user.home.
        assertEquals(false, new File(home, "melnotra").exists());
    }

    @Test(timeout = 60000)
    public void theFirstRunAsksAndKeepsTheAnswer() throws Exception {
        File exe = tmp.newFolder("Analyzer");
        AtomicReference<UserPathSupport> ups = new AtomicReference<>();
        // The constructor waits on its question dialog, so it runs on its own thread while this
        // thread finds the dialog and answers No.
        Thread start = new Thread(() -> ups.set(new UserPathSupport(null, exe.getPath(), "Lab")));
        start.start();
        Gui.click(Gui.windowWith(JOptionPane.class), "No");
        start.join();
        assertEquals(true, ups.get().isSingleUserMode());
        assertEquals(exe.getPath(), ups.get().getUserPath());
        // The No answer is saved as forceMultiUser=0, so a later run finds the choice and does not
        // ask.
        assertEquals(Arrays.asList("forceMultiUser=0"), Files.readAllLines(new File(exe, "Lab.config").toPath()));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aMissingExePathIsRefused() {
        new UserPathSupport(null, new File(tmp.getRoot(), "none").getPath(), "Lab");
    }

    @Test
    public void copiesFilesAndFoldersIntoTheUserFolder() throws Exception {
        File exe = multiUserExe();
        assertTrue(new File(home, "melnotra/Analyzer").mkdirs());
        Files.write(new File(exe, "gauges.cft").toPath(), Arrays.asList("g=1"));
        new File(exe, "cal").mkdir();
        Files.write(new File(exe, "cal/a.txt").toPath(), Arrays.asList("a"));
        Files.write(new File(exe, "cal/b.txt").toPath(), Arrays.asList("b"));
        new File(exe, "cal/nested").mkdir();
        UserPathSupport ups = new UserPathSupport(null, exe.getPath(), "Lab");
        String user = ups.getUserPath();

        // A first copy gives 0. Copying again over the existing file gives 4, a missing source
        // gives 1, a folder gives 2 and a path inside a folder gives 6.
        assertEquals(0, ups.copyToUser("gauges.cft"));
        assertEquals(Arrays.asList("g=1"), Files.readAllLines(new File(user, "gauges.cft").toPath()));
        assertEquals(4, ups.copyToUser("gauges.cft"));
        assertEquals(1, ups.copyToUser("missing.cft"));
        assertEquals(2, ups.copyToUser("cal"));
        assertEquals(6, ups.copyToUser("cal/a.txt"));

        // copyDirToUser copies the folder's files but not its subfolder. It returns 1 for a
        // missing folder and 2 when the name is a plain file.
        assertEquals(0, ups.copyDirToUser("cal"));
        assertEquals(Arrays.asList("b"), Files.readAllLines(new File(user, "cal/b.txt").toPath()));
        assertEquals(false, new File(user, "cal/nested").exists());
        assertEquals(1, ups.copyDirToUser("nothing"));
        assertEquals(2, ups.copyDirToUser("gauges.cft"));
        // A plain file standing where the user copy of the log folder would go makes copyDirToUser
        // return 4.
        new File(exe, "log").mkdir();
        Files.write(new File(user, "log").toPath(), Arrays.asList("x"));
        assertEquals(4, ups.copyDirToUser("log"));
    }
}
