/*
 * Stand-in for Excel (see README): part of the Microsoft.excel binding, with get/set names, that
 * NewExcelComWrapper calls. Each class builds on its namesake in Microsoft.Excel, which does the
 * work.
 */
package Microsoft.excel;

/** Its constants, such as xlExclusive, are those of Microsoft.Excel.XlSaveAsAccessMode. */
public class XlSaveAsAccessMode extends Microsoft.Excel.XlSaveAsAccessMode {

    private XlSaveAsAccessMode() {
    }
}
