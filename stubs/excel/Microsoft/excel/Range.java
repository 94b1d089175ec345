/*
 * Stand-in for Excel (see README): part of the Microsoft.excel binding, with get/set names, that
 * NewExcelComWrapper calls. Each class builds on its namesake in Microsoft.Excel, which does the
 * work.
 */
package Microsoft.excel;

public class Range extends Microsoft.Excel.Range {

    Range(_Worksheet sheet, Object cell1, Object cell2) {
        super(sheet, cell1, cell2);
    }

    public void setValue2(Object value) {
        value2(value);
    }
}
