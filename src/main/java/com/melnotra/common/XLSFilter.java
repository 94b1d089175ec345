/*
 * File-chooser filter that shows every directory, so users can browse into it, and files whose
 * extension from TxtFilter.getExtension equals "xls" exactly.
 */
package com.melnotra.common;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class XLSFilter extends FileFilter
{
    public boolean accept(File f)
    {
        if (f.isDirectory()) {
            return true;
        }

        String extension = TxtFilter.getExtension(f);
        if (extension.equals("xls"))
        {
            return true;
        }
        else
            return false;
    }

    public String getDescription()
    {
        return "Excel Workbook Files";
    }
}
