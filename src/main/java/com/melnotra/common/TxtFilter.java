/*
 * Swing file-chooser filter that shows directories so the user can browse, plus files whose
 * extension is txt. Its getExtension is shared by the other file filters and TestLogging.
 */
package com.melnotra.common;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class TxtFilter extends FileFilter {

    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        return getExtension(f).equals("txt");
    }

    @Override
    public String getDescription() {
        return "Text Files";
    }

    /**
     * The text after the last '.' of the file's name, as written, or "" when there is none.
     */
    public static String getExtension(File f) {
        String s = f.getName();
        int i = s.lastIndexOf('.');
        return (i < 0) ? "" : s.substring(i + 1);
    }
}
