/*
 * Stand-in for Excel (see README): part of the Microsoft.Excel binding of its COM interface that
 * ExcelComWrapper calls. Workbooks live in memory and are saved and opened as .xls files through
 * jxl. Charts hold no data: jxl cannot write charts, so a saved workbook has none.
 */
package Microsoft.Excel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class _Workbook {

    private final _Application app;
    /** Worksheets and charts in tab order. */
    final List<Object> tabs = new ArrayList<>();
    Object active;
    String file;
    int sheetNumber;

    protected _Workbook(_Application app) {
        this.app = app;
    }

    public Worksheets worksheets() {
        return new Worksheets(this);
    }

    /** Indexes are 1-based, in tab order. */
    public _Worksheet worksheets(int index) {
        return (_Worksheet) worksheets().items().get(index - 1);
    }

    public Sheets charts() {
        return new Sheets(this, _Chart.class);
    }

    public _Chart charts(int index) {
        return (_Chart) charts().items().get(index - 1);
    }

    public Object activeSheet() {
        return active;
    }

    /** Saving writes to filename when given, else to the workbook's own file. */
    public void close(boolean saveChanges, Object filename, Object routeWorkbook, int lcid) {
        if (saveChanges) {
            write(filename != null ? filename.toString() : file);
        }
        app.openWorkbooks.remove(this);
    }

    public void _SaveAs(Object filename, Object fileFormat, Object password,
            Object writeResPassword, Object readOnlyRecommended, Object createBackup,
            XlSaveAsAccessMode accessMode, Object conflictResolution, Object addToMru,
            Object textCodepage, Object textVisualLayout, int lcid) {
        file = filename.toString();
        write(file);
    }

    /** Makes each worksheet; the Microsoft.excel binding makes its own kind. */
    protected _Worksheet newWorksheet(String name) {
        return new _Worksheet(this, name);
    }

    protected _Chart newChart() {
        return new _Chart();
    }

    private void write(String path) {
        try {
            WritableWorkbook out = Workbook.createWorkbook(new File(path));
            for (Object tab : new Worksheets(this).items()) {
                _Worksheet ws = (_Worksheet) tab;
                WritableSheet sheet = out.createSheet(ws.name, out.getNumberOfSheets());
                for (Map.Entry<String, Object> cell : ws.cells.entrySet()) {
                    sheet.addCell(_Worksheet.toCell(cell.getKey(), cell.getValue()));
                }
            }
            out.write();
            out.close();
        } catch (IOException | WriteException e) {
            throw new IllegalStateException("Excel cannot save " + path, e);
        }
    }
}
