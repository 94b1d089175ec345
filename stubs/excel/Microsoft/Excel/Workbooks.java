/*
 * Stand-in for Excel (see README): part of the Microsoft.Excel binding of its COM interface that
 * ExcelComWrapper calls. Workbooks live in memory and are saved and opened as .xls files through
 * jxl. Charts hold no data: jxl cannot write charts, so a saved workbook has none.
 */
package Microsoft.Excel;

import java.io.File;
import java.io.IOException;

import jxl.Cell;
import jxl.CellReferenceHelper;
import jxl.CellType;
import jxl.FormulaCell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.biff.formula.FormulaException;
import jxl.read.biff.BiffException;

public class Workbooks {

    private final _Application app;

    protected Workbooks(_Application app) {
        this.app = app;
    }

    /** A new workbook holds the worksheets Sheet1 to Sheet3, the first one active. */
    public _Workbook add(Object template, int lcid) {
        _Workbook book = app.newWorkbook();
        for (int i = 0; i < 3; i++) {
            book.tabs.add(book.newWorksheet("Sheet" + (++book.sheetNumber)));
        }
        return opened(book, null);
    }

    /** Reads an .xls file: one worksheet per sheet, formulas back with their leading '='. */
    public _Workbook open(Object filename, Object updateLinks, Object readOnly, Object format,
            Object password, Object writeResPassword, Object ignoreReadOnlyRecommended,
            Object origin, Object delimiter, Object editable, Object notify, Object converter,
            Object addToMru, Object local, Object corruptLoad, int lcid) {
        _Workbook book = app.newWorkbook();
        try {
            Workbook in = Workbook.getWorkbook(new File(filename.toString()));
            for (Sheet sheet : in.getSheets()) {
                _Worksheet ws = book.newWorksheet(sheet.getName());
                for (int row = 0; row < sheet.getRows(); row++) {
                    for (Cell cell : sheet.getRow(row)) {
                        String ref = CellReferenceHelper.getCellReference(cell.getColumn(), row);
                        if (cell instanceof FormulaCell) {
                            ws.cells.put(ref, "=" + ((FormulaCell) cell).getFormula());
                        } else if (cell instanceof NumberCell) {
                            ws.cells.put(ref, ((NumberCell) cell).getValue());
                        } else if (cell.getType() != CellType.EMPTY) {
                            ws.cells.put(ref, cell.getContents());
                        }
                    }
                }
                book.tabs.add(ws);
                book.sheetNumber++;
            }
            in.close();
        } catch (IOException | BiffException | FormulaException e) {
            throw new IllegalStateException("Excel cannot open " + filename, e);
        }
        return opened(book, filename.toString());
    }

    private _Workbook opened(_Workbook book, String file) {
        book.file = file;
        book.active = book.tabs.isEmpty() ? null : book.tabs.get(0);
        app.openWorkbooks.add(book);
        return book;
    }
}
