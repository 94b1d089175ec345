/*
 * Stand-in for Excel (see README): part of the Microsoft.excel binding, with get/set names, that
 * NewExcelComWrapper calls. Each class builds on its namesake in Microsoft.Excel, which does the
 * work.
 */
package Microsoft.excel;

public class _Application extends Microsoft.Excel._Application {

    public Workbooks getWorkbooks() {
        return new Workbooks(this);
    }

    @Override
    protected _Workbook newWorkbook() {
        return new _Workbook(this);
    }
}
