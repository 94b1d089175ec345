/*
 * Stand-in for Excel (see README): part of the Microsoft.Excel binding of its COM interface that
 * ExcelComWrapper calls. Workbooks live in memory and are saved and opened as .xls files through
 * jxl. Charts hold no data: jxl cannot write charts, so a saved workbook has none.
 */
package Microsoft.Excel;

import java.util.ArrayList;
import java.util.List;

public class _Application {

    final List<_Workbook> openWorkbooks = new ArrayList<>();

    public Workbooks workbooks() {
        return new Workbooks(this);
    }

    /** Ends the application; its workbooks are closed without saving. */
    public void quit() {
        openWorkbooks.clear();
    }

    /** Makes each workbook; the Microsoft.excel binding makes its own kind. */
    protected _Workbook newWorkbook() {
        return new _Workbook(this);
    }
}
