/*
 * Stand-in for Excel (see README): part of the Microsoft.excel binding, with get/set names, that
 * NewExcelComWrapper calls. Each class builds on its namesake in Microsoft.Excel, which does the
 * work.
 */
package Microsoft.excel;

public class Workbooks extends Microsoft.Excel.Workbooks {

    Workbooks(_Application app) {
        super(app);
    }

    public _Workbook open(Object filename, int lcid) {
        return (_Workbook) open(filename, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, lcid);
    }

    @Override
    public _Workbook add(Object template, int lcid) {
        return (_Workbook) super.add(template, lcid);
    }
}
