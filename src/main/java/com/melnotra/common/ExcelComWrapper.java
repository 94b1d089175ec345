/*
 * Drives Excel through its COM interfaces to build workbooks: start the application, open or
 * create a workbook, select or add sheets and charts, write cells, then save and quit. Calls must
 * follow that order, because each step uses the object that the step before it stored in the
 * public fields. currentSheet and currentChart hold the last selected 1-based index, and
 * sheetsAdded counts moveToNextSheet calls so that trimSheets knows how many leading sheets to
 * keep.
 */
package com.melnotra.common;

import Microsoft.Excel.ClassFactory;
import Microsoft.Excel.Workbooks;
import Microsoft.Excel.Worksheets;
import Microsoft.Excel.XlSaveAsAccessMode;
import Microsoft.Excel._Application;
import Microsoft.Excel._Chart;
import Microsoft.Excel._Workbook;
import Microsoft.Excel._Worksheet;

public class ExcelComWrapper {
	
	public _Application excelApp;
	public Workbooks workbooks;
	public _Workbook workbook;
	public Worksheets worksheets;
	public _Worksheet worksheet;
	public _Chart chart;
	
	private String currentFilename;

	private int sheetsAdded = 0;
	private int chartsAdded = 0;
	private int currentSheet = 0;
	private int currentChart = 0;
	
	
	public boolean openExcel() {
		
		// Reuses an existing application object, so only the first call creates one; an exception
		// during creation is swallowed and reported as false.
		if(excelApp == null) {
			try {
				excelApp = ClassFactory.createApplication();
			} catch (Exception e) {
				
			}
			System.out.print("EXCEL=" + excelApp);
			if(excelApp == null) {
				return false; 
			}
		}
		workbooks = excelApp.workbooks();
		
		return true;
	}
	
	public boolean closeExcel() {
		if(excelApp != null) {
			excelApp.quit();
			excelApp = null;
			if(excelApp != null) {
				return false;
			}
		}
		// should be closed
		return true;
	}
	
	
	public void openWorkbook(String filename) {
		currentFilename = filename;
		workbook = excelApp.workbooks().open(filename, null, null, null, null, null, 
                										null, null, null, null, null, null, null, null, null, 0);
	}
	
	public void closeWorkbook(boolean saveChanges) {
		workbook.close(saveChanges, null, null, 0);
	}

	public void saveWorkbookAs(String filename) {
		currentFilename = filename;
		workbook._SaveAs(filename, null, null, null, null, null, XlSaveAsAccessMode.xlExclusive, null, null, null, null, 0);
	}

	
	public void newWorkbook() {
		workbook = excelApp.workbooks().add(null, 0);
	}

	public void selectWorksheet(int sheetIndex) {
		// Indexes are 1-based, as in Excel's collections, and queryInterface gives access to
		// worksheet methods such as range.
		worksheet = (_Worksheet) workbook.worksheets(sheetIndex).queryInterface(_Worksheet.class);
		currentSheet = sheetIndex; 
	}

	public void selectChart(int chartIndex) {
		chart = (_Chart) workbook.charts(chartIndex).queryInterface(_Chart.class);
		currentChart = chartIndex; 
	}

	
	public void addWorksheet() {
		int sheetCount = workbook.worksheets().count();
		// add after the active sheet (to the right of it in the tabs)
		workbook.worksheets().add(null, workbook.activeSheet(), null, null, sheetCount++);
	}

	public void addChart() {
		int sheetCount = workbook.worksheets().count();
		// add after the active sheet (to the right of it in the tabs)
		workbook.charts().add(null, workbook.activeSheet(), null, null, sheetCount++);
	}

	public void appendWorksheet() {
		int sheetCount = workbook.worksheets().count();
		// add after the currently selected worksheet (to the right of it in the tabs)
		workbook.worksheets().add(null, worksheet, null, null, sheetCount++);
	}

	public void appendChart() {
		int sheetCount = workbook.worksheets().count();
		// When the selected worksheet is the last one, another worksheet is appended before the
		// chart is added after the selected worksheet.
		if (currentSheet == sheetCount)
			appendWorksheet();
		workbook.charts().add(null, worksheet, null, null, sheetCount++);
	}

	public void moveToNextSheet() {
		// Example: with currentSheet at 3 and three sheets, a fourth sheet is appended, sheet 4 is
		// selected and sheetsAdded grows by one.
		if ((currentSheet+1) > getWorksheetCount())
			appendWorksheet();
		
		selectWorksheet(currentSheet+1);
		sheetsAdded++;
	}

	public void moveToNextChart() {
		if ((currentChart+1) > getChartCount())
			appendChart();
		
		selectChart(currentChart+1);
		chartsAdded++;
	}

	public void deleteWorksheet(int sheetIndex) {
		((_Worksheet)workbook.worksheets(sheetIndex).queryInterface(_Worksheet.class)).delete(1);
		
	}


	public void trimSheets() {
		// Deletes from the end: with five sheets and sheetsAdded at 2, it removes sheets 5, 4 and
		// 3 and keeps the first two.
		while(getWorksheetCount() > sheetsAdded)
			deleteWorksheet(getWorksheetCount());
		
	}

	public int getWorksheetCount() {
		return workbook.worksheets().count();
	}

	public int getChartCount() {
		return workbook.charts().count();
	}

		/**
	 * Adds a simple cell value to the currently selected worksheet...
	 *  usage example: ===> excel.addCellToExcel("A17", "=AVERAGE(A1:A15)");
	 */
	public void addCellToExcel(String cell, String data) {
	    // Using the same address for both corners gives a one-cell range, and because the text
	    // goes to value2, a leading = makes it a formula.
	    worksheet.range(cell, cell).value2(data);
	}
	/**
	 * Adds a simple cell value to the currently selected worksheet...
	 *  usage example: excel.addCellToExcel(13, 7, "=AVERAGE(A1:A15)");
	 */
	public void addCellToExcel(int row, int col, String data) {
		String r = "" + row;
		// Column 1 maps to 'A', so addCellToExcel(13, 7, ...) writes to G13.
		char c = (char) (('A' + col) - 1);        // Rudimentary, does not handle beyond 'Z'
	    worksheet.range("" + c + r, "" + c + r).value2(data);
	}

    /**
     * Adds a row of values to the currently selected worksheet, pass in an array of data.
     *  usage example:	Object[] data = {"test1", "test2", "test3"};
	 *   				excel.addRowToExcel(17, 2, data);
     */
	public void addRowToExcel(int row, int startCol, Object[] data) {
		String r = "" + row;
		for(int i=0; i < data.length; i++) {
			// Column letters start after startCol, so startCol 2 puts data[0] in C and data[1] in
			// D; each element is written in its string form, and a null element becomes the text
			// null.
			char c = (char) ((('A'+i) + startCol));        // Rudimentary, does not handle beyond 'Z'
			worksheet.range("" + c + r, "" + c + r).value2(""+ data[i]);
		}
	}

	
	
}
