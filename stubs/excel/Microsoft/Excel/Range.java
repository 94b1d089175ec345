/*
 * Stand-in for Excel (see README): part of the Microsoft.Excel binding of its COM interface that
 * ExcelComWrapper calls. Workbooks live in memory and are saved and opened as .xls files through
 * jxl. Charts hold no data: jxl cannot write charts, so a saved workbook has none.
 */
package Microsoft.Excel;

import jxl.CellReferenceHelper;

public class Range {

    private final _Worksheet sheet;
    private final String first;
    private final String last;

    protected Range(_Worksheet sheet, Object cell1, Object cell2) {
        this.sheet = sheet;
        this.first = cell1.toString();
        this.last = (cell2 != null) ? cell2.toString() : first;
    }

    /** Stores the value in every cell from the first corner to the last. */
    public void value2(Object value) {
        int lastColumn = CellReferenceHelper.getColumn(last);
        int lastRow = CellReferenceHelper.getRow(last);
        for (int c = CellReferenceHelper.getColumn(first); c <= lastColumn; c++) {
            for (int r = CellReferenceHelper.getRow(first); r <= lastRow; r++) {
                sheet.cells.put(CellReferenceHelper.getCellReference(c, r), value);
            }
        }
    }
}
