/*
 * Turns a set of XY point lists into a line chart with a legend and point markers, and shows it in
 * a ChartPanel. It prints the chart as a single page and exports the same points to text or a
 * spreadsheet. The constructor fills xySeries, which both export methods read later. A series
 * whose input is null or empty is left out of the chart and skipped by the exports.
 */
package com.melnotra.common.reports;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.io.PrintWriter;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class GraphReportPanel extends ReportPanel {

    private JFreeChart chart;
    /**
     * Same length and order as the data argument; slots for null or empty inputs stay null.
     */
    private XYSeries[] xySeries;

    /** Creates a panel showing the given data series as an XY line chart */
    public GraphReportPanel(String graphTitle,
            String xTitle, String yTitle, double[][][] data, String[] dataTitles) {
        initComponents();
        xySeries = new XYSeries[data.length];
        XYSeriesCollection dataSet = new XYSeriesCollection();
        for (int i = 0; i < data.length; i++) {
            if (data[i] != null && data[i].length > 0) {
                xySeries[i] = new XYSeries(dataTitles[i]);
                for (int j = 0; j < data[i].length; j++) {
                    // Each point is a pair: index 0 is x and index 1 is y. dataTitles[i] is read
                    // only for series that have points.
                    xySeries[i].add(data[i][j][0], data[i][j][1]);
                }
                dataSet.addSeries(xySeries[i]);
            }
        }
        // The three flags turn the legend on and turn tooltips and URLs off.
        chart = ChartFactory.createXYLineChart(graphTitle, xTitle, yTitle, dataSet,
                PlotOrientation.VERTICAL, true, false, false);
        XYPlot plot = (XYPlot) chart.getPlot();
        XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot.getRenderer();
        renderer.setShapesVisible(true);
        ChartPanel chartPanel = new ChartPanel(chart);
        add(chartPanel, BorderLayout.CENTER);
    }

    /**
     * The chart is scaled to fit one page, so the page count is 1 whatever the data.
     */
    public int setupForPrinting(Graphics2D g2, PageFormat pageFormat) {
        return 1;
    }

    public void printPage(Graphics2D g2, PageFormat pageFormat, int index) {
        // The rectangle starts at the current origin of g2 and spans the imageable area, and
        // chart.draw scales the chart to fill it.
        Rectangle area = new Rectangle((int)pageFormat.getImageableWidth(),
                (int)pageFormat.getImageableHeight());
        chart.draw(g2, area);
    }

    private void initComponents() {
        setLayout(new BorderLayout());
    }

    /**
     * Each series is written as its title, then one line per point: x, the separator, y. Type 1
     * formats each number as "%10.4f", type 2 separates with a tab and other types with a space.
     */
    public void export(int type, PrintWriter outputFileWriter) {
        String sep = (type == 2) ? "\t" : " ";
        for (XYSeries series : xySeries) {
            if (series == null) continue;
            outputFileWriter.println(series.getKey());
            for (int i = 0; i < series.getItemCount(); i++) {
                if (type == 1) {
                    // With type 1, the point (1.5, 2) is written as "    1.5000     2.0000", each
                    // number right-aligned in ten characters.
                    outputFileWriter.format("%10.4f" + sep + "%10.4f", series.getX(i), series.getY(i));
                } else {
                    // The Number values print through their toString, so type 2 writes the same
                    // point as 1.5, a tab, then 2.0.
                    outputFileWriter.print(series.getX(i) + sep + series.getY(i));
                }
                outputFileWriter.println();
            }
        }
    }

    /** From row 0, each series is a label row with its title, then one row per point: x, y. */
    public void export (WritableSheet sheet) throws WriteException {
        // No blank rows are left between series; two series of three points fill rows 0 to 7, with
        // their title rows at 0 and 4.
        int row = 0;
        for (XYSeries series : xySeries) {
            if (series == null) continue;
            sheet.addCell(new Label(0, row++, series.getKey().toString()));
            for (int i = 0; i < series.getItemCount(); i++) {
                sheet.addCell(new jxl.write.Number(0, row, series.getX(i).doubleValue()));
                sheet.addCell(new jxl.write.Number(1, row++, series.getY(i).doubleValue()));
            }
        }
    }
}
