/*
 * Tests how TextReportPanel and GraphReportPanel export and print report elements. Export goes to
 * text through a PrintWriter (types 1 to 3 give fixed-width, tab-separated and space-separated
 * text) or to a jxl sheet that is written to a file and read back. Printing needs
 * setupForPrinting, which returns the page count for a PageFormat, before printPage with the same
 * format draws one page. Each page is drawn onto a BufferedImage filled white, so any non-white
 * pixel proves something was drawn.
 */
package com.melnotra.common.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.util.List;
import java.util.TreeSet;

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

    /**
     * Builds a new list on each call, so a test may slice or reuse it. The table has two columns,
     * each given a name and a unit, and two data rows.
     */
    private static ArrayList<ReportElement> report() {
        return new ArrayList<>(Arrays.asList(
                new ReportTextLine("Calibration Report", true, true),
                new ReportInfoLine("Operator:", "Kim"),
                new ReportValueLine("Pressure", 12.5, "Torr"),
                new ReportTable(new String[][] { { "Time", "s" }, { "Value", "Torr" } },
                        new double[][] { { 1, 2.5 }, { 2, 3.25 } })));
    }

    private static String export(ReportPanel panel, int type) {
        StringWriter text = new StringWriter();
        // Closing the writer flushes it before the StringWriter is read.
        try (PrintWriter out = new PrintWriter(text)) {
            panel.export(type, out);
        }
        return text.toString();
    }

    /** Exports the panel to the first sheet of a new .xls file, and reads that file back. */
    private Workbook exportToSheet(ReportPanel panel) throws Exception {
        File file = new File(tmp.getRoot(), "report.xls");
        WritableWorkbook book = Workbook.createWorkbook(file);
        panel.export(book.createSheet("Report", 0));
        // The book is written and closed before being read back, so the assertions see only what
        // jxl actually stored in the file.
        book.write();
        book.close();
        return Workbook.getWorkbook(file);
    }

    @Test
    public void textReportExportsAsTextAndToASheet() throws Exception {
        TextReportPanel panel = new TextReportPanel(report(), new Font("Monospaced", Font.PLAIN, 12));
        // Type 1 centres the title with spaces and right-aligns each number to four decimals in a
        // ten-character column under a rule of dashes. Type 2 separates fields with tabs and
        // prints numbers in Java's default double form, for example 3.25 rather than 3.2500.
        assertEquals(String.join("\n", "                     Calibration Report", "Operator: Kim",
                "Pressure 12.5 Torr", "Time       Value", "s          Torr", "---------- ----------",
                "    1.0000     2.5000", "    2.0000     3.2500", ""), export(panel, 1));
        assertEquals(String.join("\n", "Calibration Report", "Operator:\tKim", "Pressure\t12.5\tTorr",
                "Time\tValue", "s\tTorr", "----------\t----------", "1.0\t2.5", "2.0\t3.25", ""), export(panel, 2));
        assertTrue(export(panel, 3).endsWith("Time Value\ns Torr\n---------- ----------\n1.0 2.5\n2.0 3.25\n"));

        Workbook read = exportToSheet(panel);
        Sheet sheet = read.getSheet(0);
        // The sheet gives one row to each line: labels go in column A and values in column B. The
        // table takes a name row (3), a unit row (4) and data rows 5 and 6 but no dash rule, so
        // there are 7 rows.
        assertEquals("Calibration Report", sheet.getCell(0, 0).getContents());
        assertEquals("Kim", sheet.getCell(1, 1).getContents());
        assertEquals(12.5, ((NumberCell) sheet.getCell(1, 2)).getValue(), 0.0);
        assertEquals("Torr", sheet.getCell(1, 4).getContents());
        assertEquals(3.25, ((NumberCell) sheet.getCell(1, 6)).getValue(), 0.0);
        assertEquals(7, sheet.getRows());
        read.close();
    }

    /**
     * Any pixel that is not white counts, so this relies on blankPage having filled the whole
     * image first.
     */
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

    /**
     * The tests measure line height and column width with this 10-point monospaced font, so their
     * page sizes are set in its units.
     */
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
        // The imageable area covers the whole paper with no margins, so the given width and height
        // are all the space there is to draw in.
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
        // A 600 by 600 page holds the whole report, so there is one page.
        assertEquals(1, panel.setupForPrinting(g2, page(600, 600)));
        // A page four lines high: the title, info and value lines, then the table (title lines,
        // rule and one row a page) on each of the next two pages.
        int h = g2.getFontMetrics().getHeight();
        PageFormat small = page(600, 4 * h);
        assertEquals(3, panel.setupForPrinting(g2, small));
        for (int index = 0; index < 3; index++) {
            g2 = blankPage(image);
            panel.printPage(g2, small, index);
            // Each page, including the two that hold only part of the table, must draw something.
            assertTrue("page " + index, drawn(image));
        }
    }

    /** The lowest row of the image that holds anything drawn, or -1. */
    private static int lowestDrawnRow(BufferedImage image) {
        for (int y = image.getHeight() - 1; y >= 0; y--) {
            if (drawn(image.getSubimage(0, y, image.getWidth(), 1))) {
                return y;
            }
        }
        return -1;
    }

    @Test
    public void wideTablePrintsEachColumnOnItsPageAcross() {
        // A page as wide as one column, with no room for the gap after it: two pages wide
        TextReportPanel table = new TextReportPanel(new ArrayList<>(report().subList(3, 4)));
        BufferedImage image = new BufferedImage(600, 200, BufferedImage.TYPE_INT_RGB);
        // This string is as wide as a number in the table's format with four digits before the
        // point, so a page one pixel wider holds one column but not the gap to the next.
        int column = blankPage(image).getFontMetrics().stringWidth("-9999.9999");
        PageFormat narrow = page(column + 1, 600);
        assertEquals(2, table.setupForPrinting(blankPage(image), narrow));
        for (int index = 0; index < 2; index++) {
            table.printPage(blankPage(image), narrow, index);
            // Each page across draws only inside the left strip one column wide, so the second
            // column is shifted left onto its own page and not drawn at its offset in the full
            // report.
            assertTrue("page " + index, drawn(image.getSubimage(0, 0, column + 1, 200)));
            assertFalse("page " + index, drawn(image.getSubimage(column + 1, 0, 599 - column, 200)));
        }

        // A value or info line wrapped over several lines above it moves the table down as far
        // on each page across.
        for (ReportElement line : new ReportElement[] {
                new ReportValueLine("Pressure in the left chamber", 12.5, "Torr"),
                new ReportInfoLine("Pressure in the left chamber", "12.5 Torr") }) {
            TextReportPanel wrapped = new TextReportPanel(new ArrayList<>(Arrays.asList(line, report().get(3))));
            assertEquals(2, wrapped.setupForPrinting(blankPage(image), narrow));
            int[] bottom = new int[2];
            for (int index = 0; index < 2; index++) {
                wrapped.printPage(blankPage(image), narrow, index);
                bottom[index] = lowestDrawnRow(image);
            }
            // A wrapped line takes the same height on both pages across, so the table's lowest
            // drawn row must match on each.
            assertEquals(line.getClass().getSimpleName(), bottom[0], bottom[1]);
        }

        // A one-column table under a line two pages wide: the second page across has none of
        // its columns.
        TextReportPanel narrowTable = new TextReportPanel(new ArrayList<>(Arrays.asList(
                new ReportTextLine("Calibration"),
                new ReportTable(new String[][] { { "Time" } }, new double[][] { { 1 } }))));
        // "Calibration" has eleven characters, one more than the column string, so the text line
        // alone makes the report two pages wide.
        assertEquals(2, narrowTable.setupForPrinting(blankPage(image), narrow));
        narrowTable.printPage(blankPage(image), narrow, 1);
        // Page 1 holds none of the table's columns but must still draw the part of the text line
        // that falls on it.
        assertTrue(drawn(image));
    }

    /** A line drawn in a colour of its own, so that a printed page shows which lines it holds. */
    private static class NumberedLine extends ReportTextLine {
        private final int number;

        NumberedLine(int number) {
            super("Line " + number);
            this.number = number;
        }

        @Override
        public int printElement(Graphics2D g2, PageFormat pageFormat, int pageWideIndex, int y) {
            // The colour is set before the parent draws the text, so every pixel of line n has the
            // RGB value n. Values 1 to 200 are all distinct and none of them is white.
            g2.setColor(new Color(number));
            return super.printElement(g2, pageFormat, pageWideIndex, y);
        }
    }

    @Test
    public void longTextReportPrintsEveryLineOnceInOrder() {
        ArrayList<ReportElement> lines = new ArrayList<>();
        List<Integer> numbers = new ArrayList<>();
        for (int i = 1; i <= 200; i++) {
            lines.add(new NumberedLine(i));
            numbers.add(i);
        }
        TextReportPanel panel = new TextReportPanel(lines);
        // A default PageFormat, with its margins; the image is the size of the imageable area
        // only.
        PageFormat letter = new PageFormat();
        BufferedImage image = new BufferedImage((int) letter.getImageableWidth(),
                (int) letter.getImageableHeight(), BufferedImage.TYPE_INT_RGB);
        int pages = panel.setupForPrinting(blankPage(image), letter);
        List<Integer> printed = new ArrayList<>();
        for (int index = 0; index < pages; index++) {
            panel.printPage(blankPage(image), letter, index);
            // A TreeSet sorts the colours on a page and drops repeats. The pages joined in order
            // equal 1 to 200 only if every line prints exactly once and in order.
            TreeSet<Integer> onPage = new TreeSet<>();
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    if (image.getRGB(x, y) != Color.WHITE.getRGB()) {
                        // The mask drops the alpha byte, so the value equals the line number.
                        onPage.add(image.getRGB(x, y) & 0xFFFFFF);
                    }
                }
            }
            printed.addAll(onPage);
        }
        assertEquals(numbers, printed);
    }

    @Test
    public void graphReportExportsItsSeriesAsTextAndToASheet() throws Exception {
        // Series b is null. Both text exports skip it and give each remaining series its name,
        // then one row for each point.
        double[][][] data = { { { 0, 1 }, { 1, 2.5 } }, null, { { 2, 3 } } };
        GraphReportPanel panel = new GraphReportPanel("Flow", "time", "ml", data, new String[] { "a", "b", "c" });
        assertEquals(String.join("\n", "a", "    0.0000     1.0000", "    1.0000     2.5000", "c",
                "    2.0000     3.0000", ""), export(panel, 1));
        assertEquals(String.join("\n", "a", "0.0\t1.0", "1.0\t2.5", "c", "2.0\t3.0", ""), export(panel, 2));

        Workbook read = exportToSheet(panel);
        Sheet sheet = read.getSheet(0);
        // In the sheet each series takes a name row, then one row for each point with x in column
        // A and y in column B: a, two points, c and one point make 5 rows.
        assertEquals("a", sheet.getCell(0, 0).getContents());
        assertEquals(1.0, ((NumberCell) sheet.getCell(0, 2)).getValue(), 0.0);
        assertEquals(2.5, ((NumberCell) sheet.getCell(1, 2)).getValue(), 0.0);
        assertEquals("c", sheet.getCell(0, 3).getContents());
        assertEquals(3.0, ((NumberCell) sheet.getCell(1, 4)).getValue(), 0.0);
        assertEquals(5, sheet.getRows());
        read.close();
    }

    @Test
    public void graphReportShowsTheSeriesAndPrints() throws Exception {
        double[][][] data = { { { 0, 1 }, { 1, 2 } }, { { 0, 3 }, { 1, 1 } }, null };
        GraphReportPanel panel = new GraphReportPanel("Flow", "time", "ml", data, new String[] { "a", "b", "c" });
        JFrame frame = new JFrame();
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
        // The ChartPanel is the panel's second child component; the frame must be showing before
        // isShowing can be true.
        ChartPanel chart = (ChartPanel) panel.getComponent(1);
        assertTrue(chart.isShowing());
        // The null third series is left out of the chart, so two series remain.
        assertEquals(2, chart.getChart().getXYPlot().getDataset().getSeriesCount());
        frame.dispose();
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = blankPage(image);
        assertEquals(1, panel.setupForPrinting(g2, page(300, 200)));
        panel.printPage(g2, page(300, 200), 0);
        assertTrue(drawn(image));
    }
}
