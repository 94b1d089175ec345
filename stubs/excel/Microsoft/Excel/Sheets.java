/*
 * Stand-in for Excel (see README): part of the Microsoft.Excel binding of its COM interface that
 * ExcelComWrapper calls. Workbooks live in memory and are saved and opened as .xls files through
 * jxl. Charts hold no data: jxl cannot write charts, so a saved workbook has none.
 */
package Microsoft.Excel;

import java.util.ArrayList;
import java.util.List;

/** The sheets of one kind (worksheets or charts) of a workbook, in tab order. */
public class Sheets {

    private final _Workbook book;
    private final Class<?> kind;

    protected Sheets(_Workbook book, Class<?> kind) {
        this.book = book;
        this.kind = kind;
    }

    List<Object> items() {
        List<Object> items = new ArrayList<>();
        for (Object tab : book.tabs) {
            if (kind.isInstance(tab)) {
                items.add(tab);
            }
        }
        return items;
    }

    public int count() {
        return items().size();
    }

    /**
     * Puts a new sheet after "after", else before "before", else before the active sheet, and
     * makes it the active sheet.
     */
    public Object add(Object before, Object after, Object count, Object type, int lcid) {
        Object sheet = _Chart.class.isAssignableFrom(kind) ? book.newChart()
                : book.newWorksheet("Sheet" + (++book.sheetNumber));
        int at = (after != null) ? book.tabs.indexOf(after) + 1
                : book.tabs.indexOf(before != null ? before : book.active);
        book.tabs.add(Math.max(at, 0), sheet);
        book.active = sheet;
        return sheet;
    }
}
