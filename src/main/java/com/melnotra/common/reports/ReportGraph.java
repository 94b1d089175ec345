/*
 * Plain holder of one graph's titles and its data array.
 */
package com.melnotra.common.reports;

public class ReportGraph {

    public String graphTitle;
    public String xTitle, yTitle;
    public String dataTitle;
    public double[][] data;
}
