/*
 * Stand-in for Excel (see README): part of the Microsoft.excel binding, with get/set names, that
 * NewExcelComWrapper calls. Each class builds on its namesake in Microsoft.Excel, which does the
 * work.
 */
package Microsoft.excel;

public class Sheets extends Microsoft.Excel.Sheets {

    Sheets(_Workbook book, Class<?> kind) {
        super(book, kind);
    }

    public int getCount() {
        return count();
    }
}
