/*
 * Stand-in for Excel (see README): part of the Microsoft.Excel binding of its COM interface that
 * ExcelComWrapper calls. Workbooks live in memory and are saved and opened as .xls files through
 * jxl. Charts hold no data: jxl cannot write charts, so a saved workbook has none.
 */
package Microsoft.Excel;

import java.util.Map;
import java.util.TreeMap;

import jxl.CellReferenceHelper;
import jxl.write.Formula;
import jxl.write.Label;
import jxl.write.WritableCell;

public class _Worksheet {

    private final _Workbook book;
    final String name;
    /** Cell values by address, such as B3. */
    final Map<String, Object> cells = new TreeMap<>();

    protected _Worksheet(_Workbook book, String name) {
        this.book = book;
        this.name = name;
    }

    public Object queryInterface(Class<?> type) {
        return type.cast(this);
    }

    public Range range(Object cell1, Object cell2) {
        return new Range(this, cell1, cell2);
    }

    /** Removes the sheet from its workbook; when it was active, the first sheet becomes active. */
    public void delete(int lcid) {
        book.tabs.remove(this);
        if (book.active == this) {
            book.active = book.tabs.isEmpty() ? null : book.tabs.get(0);
        }
    }

    /** A value starting with '=' is a formula, a number a number, any other text a label. */
    static WritableCell toCell(String address, Object value) {
        int column = CellReferenceHelper.getColumn(address);
        int row = CellReferenceHelper.getRow(address);
        String text = String.valueOf(value);
        if (text.startsWith("=")) {
            return new Formula(column, row, text.substring(1));
        }
        try {
            return new jxl.write.Number(column, row, Double.parseDouble(text));
        } catch (NumberFormatException e) {
            return new Label(column, row, text);
        }
    }
}
