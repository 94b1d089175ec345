package com.melnotra.common.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFrame;

import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.WritableWorkbook;

import org.jfree.chart.ChartPanel;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static ArrayList<ReportElement> report() {
        return new ArrayList<>(Arrays.asList(
                new ReportTextLine("Calibration Report", true, true),
                new ReportInfoLine("Operator:", "Kim"),
                new ReportValueLine("Pressure", 12.5, "Torr"),
                new ReportTable(new String[][] { { "Time", "s" }, { "Value", "Torr" } },
                        new double[][] { { 1, 2.5 }, { 2, 3.25 } })));
    }

    private static String export(TextReportPanel panel, int type) {
        StringWriter text = new StringWriter();
        try (PrintWriter out = new PrintWriter(text)) {
            panel.export(type, out);
        }
        return text.toString();
    }

    @Test
    public void textReportExportsAsTextAndToASheet() throws Exception {
        TextReportPanel panel = new TextReportPanel(report(), new Font("Monospaced", Font.PLAIN, 12));
        assertEquals(String.join("\n", "                     Calibration Report", "Operator: Kim",
                "Pressure 12.5 Torr", "Time       Value", "s          Torr", "---------- ----------",
                "    1.0000     2.5000", "    2.0000     3.2500", ""), export(panel, 1));
        assertEquals(String.join("\n", "Calibration Report", "Operator:\tKim", "Pressure\t12.5\tTorr",
                "Time\tValue", "s\tTorr", "----------\t----------", "1.0\t2.5", "2.0\t3.25", ""), export(panel, 2));
        assertTrue(export(panel, 3).endsWith("Time Value\ns Torr\n---------- ----------\n1.0 2.5\n2.0 3.25\n"));

        File file = new File(tmp.getRoot(), "report.xls");
        WritableWorkbook book = Workbook.createWorkbook(file);
        panel.export(book.createSheet("Report", 0));
        book.write();
        book.close();
        Workbook read = Workbook.getWorkbook(file);
        Sheet sheet = read.getSheet(0);
        assertEquals("Calibration Report", sheet.getCell(0, 0).getContents());
        assertEquals("Kim", sheet.getCell(1, 1).getContents());
        assertEquals(12.5, ((NumberCell) sheet.getCell(1, 2)).getValue(), 0.0);
        assertEquals("Torr", sheet.getCell(1, 4).getContents());
        assertEquals(3.25, ((NumberCell) sheet.getCell(1, 6)).getValue(), 0.0);
        assertEquals(7, sheet.getRows());
        read.close();
    }

    private static boolean drawn(BufferedImage image) {
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (image.getRGB(x, y) != Color.WHITE.getRGB()) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Graphics2D blankPage(BufferedImage image) {
        Graphics2D g2 = image.createGraphics();
        g2.setColor(Color.WHITE);
        g2.fillRect(0, 0, image.getWidth(), image.getHeight());
        g2.setColor(Color.BLACK);
        g2.setFont(new Font("Monospaced", Font.PLAIN, 10));
        return g2;
    }

    private static PageFormat page(double width, double height) {
        Paper paper = new Paper();
        paper.setSize(width, height);
        paper.setImageableArea(0, 0, width, height);
        PageFormat format = new PageFormat();
        format.setPaper(paper);
        return format;
    }

    @Test
    public void textReportPaginatesAndPrints() throws Exception {
        TextReportPanel panel = new TextReportPanel(report());
        BufferedImage image = new BufferedImage(600, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = blankPage(image);
        assertEquals(1, panel.setupForPrinting(g2, page(600, 600)));
        // A page four lines high: the title, info and value lines, then the table (title lines,
        // rule and one row a page) on each of the next two pages.
        int h = g2.getFontMetrics().getHeight();
        PageFormat small = page(600, 4 * h);
        assertEquals(3, panel.setupForPrinting(g2, small));
        for (int index = 0; index < 3; index++) {
            g2 = blankPage(image);
            panel.printPage(g2, small, index);
            assertTrue("page " + index, drawn(image));
        }
        // A table on a page narrower than its two columns: two pages wide
        TextReportPanel table = new TextReportPanel(new ArrayList<>(report().subList(3, 4)));
        int column = g2.getFontMetrics().stringWidth("-9999.9999");
        assertEquals(2, table.setupForPrinting(g2, page(column + 1, 600)));
        g2 = blankPage(image);
        table.printPage(g2, page(column + 1, 600), 1);
        assertTrue(drawn(image));
    }

    @Test
    public void graphReportShowsTheSeriesAndPrints() throws Exception {
        double[][][] data = { { { 0, 1 }, { 1, 2 } }, { { 0, 3 }, { 1, 1 } }, null };
        GraphReportPanel panel = new GraphReportPanel("Flow", "time", "ml", data, new String[] { "a", "b", "c" });
        JFrame frame = new JFrame();
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
        ChartPanel chart = (ChartPanel) panel.getComponent(1);
        assertTrue(chart.isShowing());
        assertEquals(2, chart.getChart().getXYPlot().getDataset().getSeriesCount());
        frame.dispose();
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = blankPage(image);
        assertEquals(1, panel.setupForPrinting(g2, page(300, 200)));
        panel.printPage(g2, page(300, 200), 0);
        assertTrue(drawn(image));
    }
}
