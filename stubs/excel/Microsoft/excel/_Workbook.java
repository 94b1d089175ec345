/*
 * Stand-in for Excel (see README): part of the Microsoft.excel binding, with get/set names, that
 * NewExcelComWrapper calls. Each class builds on its namesake in Microsoft.Excel, which does the
 * work.
 */
package Microsoft.excel;

public class _Workbook extends Microsoft.Excel._Workbook {

    _Workbook(_Application app) {
        super(app);
    }

    public Worksheets getWorksheets() {
        return new Worksheets(this);
    }

    public _Worksheet getWorksheets(int index) {
        return (_Worksheet) worksheets(index);
    }

    public Sheets getCharts() {
        return new Sheets(this, _Chart.class);
    }

    public _Chart getCharts(int index) {
        return (_Chart) charts(index);
    }

    public Object getActiveSheet() {
        return activeSheet();
    }

    @Override
    protected _Worksheet newWorksheet(String name) {
        return new _Worksheet(this, name);
    }

    @Override
    protected _Chart newChart() {
        return new _Chart();
    }
}
