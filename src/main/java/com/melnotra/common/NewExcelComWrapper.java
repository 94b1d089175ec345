package com.melnotra.common;

import Microsoft.excel.ClassFactory;
import Microsoft.excel.Workbooks;
import Microsoft.excel.Worksheets;
import Microsoft.excel.XlSaveAsAccessMode;
import Microsoft.excel._Application;
import Microsoft.excel._Chart;
import Microsoft.excel._Workbook;
import Microsoft.excel._Worksheet;

/**
 * Wrapper around the Excel COM interface.
 * 
 * Tracks the last used sheet and chart across successive calls, so that a
 * new sheet or chart can be appended after selecting a sheet or chart by number.
 */
public class NewExcelComWrapper {

	/**
	 * Worksheet and chart indexes passed to the Excel calls are 1-based.
	 */
	public _Application excelApp;
	public Workbooks workbooks;
	public _Workbook workbook;
	public Worksheets worksheets;
	public _Worksheet worksheet;
	public _Chart chart;

	private String currentFilename;
	/**
	 * Counts the sheets moved to with moveToNextSheet; trimSheets deletes any sheets beyond this
	 * count.
	 */
	private int sheetsAdded = 0;
	private int chartsAdded = 0;
	private int currentSheet = 0;
	private int currentChart = 0;

	public boolean openExcel() {
		// Open Excel
		if (excelApp == null) {
			excelApp = ClassFactory.createApplication();
			if (excelApp == null) {
				return false;
			}
		}
		// Open the Workbook collection
		workbooks = excelApp.getWorkbooks();
		return true;
	}

	public boolean closeExcel() {
		// Close Excel
		if (excelApp != null) {
			excelApp.quit();
			excelApp = null;
			if (excelApp != null) {
				return false;
			}
		}
		return true;
	}

	public void openWorkbook(String filename) {
		currentFilename = filename;
		// Open the workbook
		workbook = excelApp.getWorkbooks().open(filename, 1033);
	}

	public void closeWorkbook(boolean saveChanges) {
		workbook.close(saveChanges, null, null, 0);
	}

	public void saveWorkbookAs(String filename) {
		currentFilename = filename;
		// Save the workbook as the called parameter
		workbook._SaveAs(filename, null, null, null, null, null,
				XlSaveAsAccessMode.xlExclusive, null, null, null, null, 0);
	}

	public void newWorkbook() {
		// Create new Workbook
		workbook = excelApp.getWorkbooks().add(null, 0);
	}

	public void selectWorksheet(int sheetIndex) {
		// Open the worksheet by reference
		worksheet = (_Worksheet) workbook.getWorksheets(sheetIndex)
				.queryInterface(_Worksheet.class);
		currentSheet = sheetIndex;
	}
	
    public void selectChart(int chartIndex)
    {
        chart = (_Chart) workbook.getCharts(chartIndex).queryInterface(_Chart.class);
        currentChart = chartIndex;
    }

	public void addWorksheet() {
		// Add a new worksheet
		int sheetCount = workbook.getWorksheets().getCount();
		workbook.getWorksheets().add(null, workbook.getActiveSheet(), null,
				null, sheetCount++);
	}

    public void addChart()
    {
        int sheetCount = workbook.getWorksheets().getCount();
        workbook.getCharts().add(null,workbook.getActiveSheet(),null,null, sheetCount++);
    }

	public void appendWorksheet()
	{
		int sheetCount = workbook.getWorksheets().getCount();
		workbook.getWorksheets().add(null, worksheet, null, null, sheetCount++);
	}

	public void appendChart()
    {
        int sheetCount = workbook.getWorksheets().getCount();
        // When the current sheet is the last one, a worksheet is appended first.
        if (currentSheet == sheetCount)
        {
            appendWorksheet();
        }
        workbook.getCharts().add(null, worksheet, null, null, sheetCount++);
    }

	public void moveToNextSheet() {
		// Appends a sheet after the current one when moving past the last sheet, so callers can
		// keep advancing.
		if (currentSheet + 1 > getWorksheetCount()) {
			appendWorksheet();
		}
		selectWorksheet(currentSheet + 1);
		sheetsAdded++;
	}

	public void moveToNextChart()
    {
        if (currentChart + 1 > getChartCount())
        {
            appendChart();
        }
        selectChart(currentChart + 1);
        chartsAdded++;
    }

	public void deleteWorksheet(int n)
    {
        ((_Worksheet)workbook.getWorksheets(n).queryInterface(_Worksheet.class)).delete(1);
    }

	public void trimSheets()
    {
        // Deletes from the end, one sheet at a time, until only sheetsAdded remain; a count of
        // zero deletes all of them.
        while(getWorksheetCount() > sheetsAdded)
        {
            deleteWorksheet(getWorksheetCount());
        }
    }

	public int getWorksheetCount() {
		return workbook.getWorksheets().getCount();
	}

	public int getChartCount() {
		return workbook.getCharts().getCount();
	}

	public void addCellToExcel(String cell, String data) {
		// Add data to a specific cell
		worksheet.getRange(cell, cell).setValue2(data);
	}

	public void addCellToExcel(int row, int col, String data) {
		// Add data by row column
		// Shift the column over to a letter value
		String r = "" + row;
		// Column 1 maps to 'A' (65); only columns 1 to 26 give a single valid letter.
		char c = (char) (65 + col - 1);
		worksheet.getRange(c + r, c + r).setValue2(data);
	}

	public void addRowToExcel(int row, int startCol, Object[] data) {
		// Add a row of info
		String r = "" + row;
		char column;

		for (int i = 0; i < data.length; i++) {
			// Shift the column over to a letter value
			column = (char) (65 + i + startCol);
			worksheet.getRange(column + r, column + r).setValue2("" + data[i]);
		}
	}

}
