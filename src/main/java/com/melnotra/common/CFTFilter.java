/*
 * Lets a file chooser list every directory, so the user can navigate, and only those files whose
 * extension TxtFilter.getExtension returns as exactly "cft".
 */
package com.melnotra.common;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class CFTFilter extends FileFilter {
    //Accept all directories and all .cft files.
   public boolean accept(File f) {
       if (f.isDirectory())
           { return true; }


       String extension = TxtFilter.getExtension(f);
       if (extension.equals("cft"))
           { return true; }

       return false;
   }

   //The description of this filter
   public String getDescription() {
       return "CFT File";
   }
}
