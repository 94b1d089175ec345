/*
 * Stand-in for Excel (see README): part of the Microsoft.Excel binding of its COM interface that
 * ExcelComWrapper calls. Workbooks live in memory and are saved and opened as .xls files through
 * jxl. Charts hold no data: jxl cannot write charts, so a saved workbook has none.
 */
package Microsoft.Excel;

/** How a saved workbook may be shared; this stand-in writes the file alike for every mode. */
public class XlSaveAsAccessMode {

    public static final XlSaveAsAccessMode xlExclusive = new XlSaveAsAccessMode();

    protected XlSaveAsAccessMode() {
    }
}
