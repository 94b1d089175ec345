/*
 * Exercises FileIO, a line-based file wrapper whose mode is a one-letter string: "O" writes anew,
 * "A" appends and "I" reads. Opening and closing report 0 on success and -1 on failure. readLine
 * gives an empty string past the last line and on a file opened for writing.
 */
package com.melnotra.common;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileIOTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesAppendsAndReadsLines() throws Exception {
        String name = new File(tmp.getRoot(), "log.txt").getPath();
        FileIO out = new FileIO(name, "O");
        out.writeLine("first");
        out.writeLine("second");
        assertEquals(0, out.closeFile());
        FileIO append = new FileIO(name, "A");
        append.writeLine("third");
        append.closeFile();

        FileIO in = new FileIO(name, "I");
        assertEquals(0, in.isOpen());
        assertEquals("first", in.readLine());
        assertEquals("second", in.readLine());
        assertEquals("third", in.readLine());
        assertEquals("", in.readLine());
        in.closeFile();

        FileIO rewrite = new FileIO();
        assertEquals(-1, rewrite.isOpen());
        assertEquals(0, rewrite.openFile(name, "O"));
        rewrite.writeLine("only");
        // setType changes only the mode; the no-argument openFile then reopens the name given
        // earlier, here reading back what the "O" open wrote.
        rewrite.setType("I");
        assertEquals(0, rewrite.openFile());
        assertEquals("only", rewrite.readLine());
        rewrite.closeFile();
    }

    @Test
    public void badTypeOrMissingFileGivesMinusOne() throws Exception {
        String name = new File(tmp.getRoot(), "x.txt").getPath();
        FileIO f = new FileIO();
        assertEquals(-1, f.openFile(name, "W"));
        // Mode letters are case-sensitive, so a lower-case "o" is refused just like the unknown
        // "W".
        assertEquals(-1, f.openFile(name, "o"));
        assertEquals(-1, f.openFile(new File(tmp.getRoot(), "none.txt").getPath(), "I"));
        // A FileIO built with no name or mode cannot be opened.
        assertEquals(-1, new FileIO().openFile());
        FileIO writer = new FileIO(name, "O");
        assertEquals("", writer.readLine());
        writer.closeFile();
    }
}
