/*
 * Checks the file filters for Swing file choosers. It first tests the static extension helper on
 * TxtFilter. Then it runs each of four filters against a directory, a file with no extension, a
 * file of every filter's extension, and an upper-cased copy of the filter's own extension.
 */
package com.melnotra.common;

import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileFiltersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void getExtensionIsTheTextAfterTheLastDot() {
        assertEquals("txt", TxtFilter.getExtension(new File("/data/run.1.txt")));
        assertEquals("TXT", TxtFilter.getExtension(new File("RUN.TXT")));
        // A dot in a parent folder's name gives no extension, and so does a trailing dot on the
        // file name.
        assertEquals("", TxtFilter.getExtension(new File("/data.d/README")));
        assertEquals("", TxtFilter.getExtension(new File("run.")));
    }

    @Test
    public void eachFilterTakesDirectoriesAndItsOwnExtension() throws Exception {
        FileFilter[] filters = { new TxtFilter(), new TSVFilter(), new CFTFilter(), new XLSFilter() };
        String[] extensions = { "txt", "tsv", "cft", "xls" };
        // Naming the folder with an .xls extension shows that directories are accepted for being
        // directories: three of the filters would refuse that name on a plain file.
        File dir = tmp.newFolder("folder.xls");
        File plain = tmp.newFile("noextension");
        for (int i = 0; i < filters.length; i++) {
            assertEquals(true, filters[i].accept(dir));
            assertEquals(false, filters[i].accept(plain));
            for (int j = 0; j < extensions.length; j++) {
                File f = tmp.newFile(i + "-" + j + "." + extensions[j]);
                // The file name holds both indices, so a failure message names the pair; only
                // files on the diagonal, i == j, may pass.
                assertEquals(f.getName(), i == j, filters[i].accept(f));
            }
            // Extensions match by case: the filter refuses its own extension in capitals.
            assertEquals(false, filters[i].accept(tmp.newFile(i + "." + extensions[i].toUpperCase())));
        }
        assertEquals("Excel Workbook Files", filters[3].getDescription());
    }
}
