/*
 * Stand-in for Excel (see README): part of the Microsoft.excel binding, with get/set names, that
 * NewExcelComWrapper calls. Each class builds on its namesake in Microsoft.Excel, which does the
 * work.
 */
package Microsoft.excel;

public class _Worksheet extends Microsoft.Excel._Worksheet {

    _Worksheet(_Workbook book, String name) {
        super(book, name);
    }

    public Range getRange(Object cell1, Object cell2) {
        return new Range(this, cell1, cell2);
    }
}
