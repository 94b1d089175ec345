/*
 * Swing file-chooser filter that shows directories so the user can browse, plus files whose
 * extension TxtFilter.getExtension reports as tsv.
 */
package com.melnotra.common;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class TSVFilter extends FileFilter {

    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        return TxtFilter.getExtension(f).equals("tsv");
    }

    @Override
    public String getDescription() {
        return "Tab Separated Value Files";
    }
}
