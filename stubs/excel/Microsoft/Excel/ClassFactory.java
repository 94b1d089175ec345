/*
 * Stand-in for Excel (see README): part of the Microsoft.Excel binding of its COM interface that
 * ExcelComWrapper calls. Workbooks live in memory and are saved and opened as .xls files through
 * jxl. Charts hold no data: jxl cannot write charts, so a saved workbook has none.
 */
package Microsoft.Excel;

public class ClassFactory {

    public static _Application createApplication() {
        return new _Application();
    }
}
