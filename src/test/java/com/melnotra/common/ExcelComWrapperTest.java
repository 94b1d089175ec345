/*
 * Runs ExcelComWrapper and NewExcelComWrapper through building a workbook (cells by address and by
 * row and column, a formula, a row of objects, extra sheets and charts), saving it, reading the
 * file back with JExcelApi to check the cells, and reopening it through the wrapper. The two
 * wrappers differ in how they count rows, columns and sheet moves, and the expected cell addresses
 * pin those differences.
 */
package com.melnotra.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.io.File;

import jxl.FormulaCell;
import jxl.Sheet;
import jxl.Workbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Both wrappers against the Excel stand-in of stubs/excel. */
public class ExcelComWrapperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void buildsSavesAndReopensAWorkbook() throws Exception {
        ExcelComWrapper excel = new ExcelComWrapper();
        assertEquals(true, excel.openExcel());
        excel.newWorkbook();
        excel.selectWorksheet(1);
        excel.addCellToExcel("A1", "Pressure");
        // Row 2, column 1 lands in A2, so this overload is 1-based.
        excel.addCellToExcel(2, 1, "12.5");
        excel.addCellToExcel(3, 1, "7.5");
        excel.addCellToExcel("A4", "=SUM(A2:A3)");
        // The row starts one column after the one given: values go to B5 and C5.
        excel.addRowToExcel(5, 1, new Object[] { "left", 3 });
        for (int i = 2; i <= 4; i++) {
            // Three moves after sheet 1 give four sheets, so each move adds a sheet when there is
            // no next one.
            excel.moveToNextSheet();
            excel.addCellToExcel("A1", "sheet " + i);
        }
        assertEquals(4, excel.getWorksheetCount());
        // Two moves create two charts, and the chart field holds the latest, charts(2).
        excel.moveToNextChart();
        excel.moveToNextChart();
        assertEquals(2, excel.getChartCount());
        assertSame(excel.workbook.charts(2), excel.chart);
        // Here trimming removes one sheet, 4 to 3, and the file below holds "sheet 3" as its last
        // sheet.
        excel.trimSheets();
        assertEquals(3, excel.getWorksheetCount());
        File saved = new File(tmp.getRoot(), "report.xls");
        excel.saveWorkbookAs(saved.getPath());
        excel.closeWorkbook(false);
        assertEquals(true, excel.closeExcel());

        Workbook book = Workbook.getWorkbook(saved);
        assertEquals(3, book.getNumberOfSheets());
        Sheet first = book.getSheet(0);
        assertEquals("Pressure", first.getCell("A1").getContents());
        assertEquals("12.5", first.getCell("A2").getContents());
        // JExcelApi returns the formula without its leading '='.
        assertEquals("SUM(A2:A3)", ((FormulaCell) first.getCell("A4")).getFormula());
        assertEquals("left", first.getCell("B5").getContents());
        assertEquals("3", first.getCell("C5").getContents());
        assertEquals("sheet 3", book.getSheet(2).getCell("A1").getContents());
        book.close();

        ExcelComWrapper again = new ExcelComWrapper();
        again.openExcel();
        again.openWorkbook(saved.getPath());
        assertEquals(3, again.getWorksheetCount());
        again.selectWorksheet(1);
        again.addCellToExcel("B1", "added");
        // Closing with true saves to the opened path, and the reread shows the new cell alongside
        // the kept formula.
        again.closeWorkbook(true);
        Workbook reread = Workbook.getWorkbook(saved);
        assertEquals("added", reread.getSheet(0).getCell("B1").getContents());
        assertEquals("SUM(A2:A3)", ((FormulaCell) reread.getSheet(0).getCell("A4")).getFormula());
        reread.close();
    }

    @Test
    public void newWrapperBuildsSavesAndReopensAWorkbook() throws Exception {
        NewExcelComWrapper excel = new NewExcelComWrapper();
        assertEquals(true, excel.openExcel());
        excel.newWorkbook();
        // Unlike the older wrapper, four moves from a new workbook give four sheets, and row 1,
        // column 2 lands in B1.
        for (int i = 1; i <= 4; i++) {
            excel.moveToNextSheet();
            excel.addCellToExcel(1, 2, "value " + i);
        }
        // Column 0 puts the values in A2 and B2, so this overload starts at column A.
        excel.addRowToExcel(2, 0, new Object[] { 1.5, "=A2+A2" });
        assertEquals(4, excel.getWorksheetCount());
        // A chart for each of the first two sheets: each goes after its sheet, so the second
        // chart moved to is the new one.
        excel.selectWorksheet(1);
        // Each chart is placed after its own sheet, so the second move lands on a new chart, not
        // the first one.
        excel.moveToNextChart();
        Object first = excel.chart;
        excel.selectWorksheet(2);
        excel.moveToNextChart();
        assertEquals(2, excel.getChartCount());
        assertNotSame(first, excel.chart);
        excel.trimSheets();
        // Here trimming keeps all four sheets.
        assertEquals(4, excel.getWorksheetCount());
        File saved = new File(tmp.getRoot(), "new.xls");
        excel.saveWorkbookAs(saved.getPath());
        excel.closeWorkbook(false);
        assertEquals(true, excel.closeExcel());

        Workbook book = Workbook.getWorkbook(saved);
        assertEquals(4, book.getNumberOfSheets());
        Sheet last = book.getSheet(3);
        assertEquals("value 4", last.getCell("B1").getContents());
        assertEquals("1.5", last.getCell("A2").getContents());
        assertEquals("A2+A2", ((FormulaCell) last.getCell("B2")).getFormula());
        book.close();

        NewExcelComWrapper again = new NewExcelComWrapper();
        again.openExcel();
        again.openWorkbook(saved.getPath());
        assertEquals(4, again.getWorksheetCount());
    }
}
