/*
 * Stores the report text font settings (a name, a style value and a point size, once for the
 * screen and once for the printer) and places or records a window's position and size.
 */
package com.melnotra.common.reports;

import java.awt.Window;

public interface FontSelectionConfig {

    public String getReportTextScreenFontName();
    public String getReportTextPrinterFontName();
    public int getReportTextScreenFontType();
    public int getReportTextPrinterFontType();
    public int getReportTextScreenFontSize();
    public int getReportTextPrinterFontSize();
    /**
     * ReportFontSelection calls this once after packing, and calls the remembering method when it
     * closes.
     */
    public void setWindowPosition(Window w);
    public void rememberWindowPositionAndSize(Window w);
    public void setReportTextScreenFontName(String value);
    public void setReportTextScreenFontType(int value);
    public void setReportTextScreenFontSize(int value);
    public void setReportTextPrinterFontName(String value);
    public void setReportTextPrinterFontType(int value);
    public void setReportTextPrinterFontSize(int value);

}
