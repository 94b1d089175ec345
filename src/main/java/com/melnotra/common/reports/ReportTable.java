/*
 * A table of numbers under column titles that may span several lines. It is shown as a read-only
 * Swing table, printed across pages in both directions, and exported to text or a spreadsheet.
 * getWidth must run before printElement: it measures columnWidths and spaceWidth and splits the
 * columns into page-wide slices in firstColumnOnPage. getHeight and printElement follow the same
 * vertical plan: each page portion starts with a title block one line taller than titles[0], then
 * holds as many rows as fit.
 */
package com.melnotra.common.reports;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.io.PrintWriter;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

public class ReportTable extends ReportElement{

    /**
     * Line counts come from titles[0], so export needs every column to have at least that many
     * lines.
     */
    String[][] titles;  //if more than one line, titles[col][line]
    double[][] values;
    /**
     * Page p across holds columns from firstColumnOnPage[p] up to, but not including,
     * firstColumnOnPage[p + 1].
     */
    private int[] firstColumnOnPage;
    /**
     * Pixel widths, each the wider of a sample number and the column's longest title line.
     */
    private int[] columnWidths;
    private int spaceWidth;

    public ReportTable(String[][] titles, double[][] values) {
        this.titles = titles;
        this.values = values;
    }

    public JComponent generateJComponent (Font f) {
        JScrollPane scrollPane = new JScrollPane();
        JTable table = new JTable();
        if (f != null) {
            table.setFont(f);
            table.getTableHeader().setFont(f);
        }
        // Each header is HTML with a <br> between title lines so it shows on several lines; for
        // example, {"Mean", "kg"} gives "<html>Mean<br>kg</html>".
        String[] headers = new String[titles.length];
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < titles.length; i++) {
            sb.setLength(0);
            sb.append("<html>");
            sb.append(titles[i][0]);
            for (int j = 1; j < titles[i].length; j++) {
                sb.append("<br>");
                sb.append(titles[i][j]);
            }
            sb.append("</html>");
            headers[i] = sb.toString();
        }
        // The model only supplies the headers and row count. getValueAt reads values directly, and
        // the Double column class gives numeric rendering.
        table.setModel (new DefaultTableModel(headers, values.length) {

            @Override
            public Class getColumnClass(int columnIndex) {
                return Double.class;
            }

            @Override
            public boolean isCellEditable (int rowIndex, int columnIndex) {
                return false;
            }

            @Override
            public Object getValueAt(int row, int col) {
                return new Double(values[row][col]);
            }

        });

        scrollPane.setViewportView(table);
        return scrollPane;
    }

    public JComponent generateJComponent () {
        return generateJComponent (null);
    }

    public int getWidth(Graphics2D g2, PageFormat pageFormat) {
        int pw = (int)pageFormat.getImageableWidth();
        int widthSoFarThisPage = 0;
        int numericWidth = g2.getFontMetrics().stringWidth("-9999.9999");
        spaceWidth = g2.getFontMetrics().stringWidth("M");
        int w;
        int numberOfFullPages = 0;
        firstColumnOnPage = new int[titles.length + 1];
        firstColumnOnPage[0] = 0;
        columnWidths = new int[titles.length];
        int i = 0;
        // Example: page 500, gap 10, three columns 200 wide. Columns 0 and 1 end at 410, and the
        // gap makes 420. Column 2 does not fit and starts page 1, giving slices {0, 2, 3} and a
        // return of 500 + 200 = 700.
        while (true) {
            w = numericWidth;
            for (int j = 0; j<titles[i].length; j++) {
                int w2 = g2.getFontMetrics().stringWidth(titles[i][j]);
                if (w2 > w) w = w2;
            }
            columnWidths[i] = w;
            //here we know that w is the maximum of the column
            //see if w will fit on the current page
            if(widthSoFarThisPage + w <= pw) {
                widthSoFarThisPage += w;
            } else {
                numberOfFullPages += 1;
                widthSoFarThisPage = w;
                firstColumnOnPage[numberOfFullPages] = i;
            }
            i++;
            if (i == titles.length) {
                firstColumnOnPage[numberOfFullPages + 1] = titles.length;
                // The width is counted in whole pages plus what the last page uses.
                return numberOfFullPages * pw + widthSoFarThisPage;
            }
            if(widthSoFarThisPage + spaceWidth <= pw) {
                widthSoFarThisPage += spaceWidth;
            } else {
                numberOfFullPages += 1;
                // A gap that does not fit starts a new page, and the next column is the first on
                // it.
                widthSoFarThisPage = 0;
                firstColumnOnPage[numberOfFullPages] = i;
            }
            
        }
    }

    public int getHeight(Graphics2D g2, PageFormat pageFormat, int heightUsedSoFar) {
        int h = g2.getFontMetrics().getHeight();
        int ph = (int)pageFormat.getImageableHeight();
        // The title block is the title lines plus one line for the rule under them.
        int hh = h * (titles[0].length + 1);
        if (hh + h > ph) return 0;
        int total = 0;
        int heightUsedThisPage = heightUsedSoFar % ph;
        // If the titles and one row cannot fit in what is left of this page, that remainder is
        // counted and the table starts on the next page.
        if (heightUsedThisPage + hh + h > ph) {
            total = ph - heightUsedThisPage;
            heightUsedThisPage = 0;
        }
        int numberOfDataLinesRemaining = values.length;
        int i;
        while (numberOfDataLinesRemaining > 0) {
            total += hh;
            heightUsedThisPage += hh;
            i = (ph - heightUsedThisPage)/h;
            if (i > numberOfDataLinesRemaining) i = numberOfDataLinesRemaining;
            numberOfDataLinesRemaining -= i;
            i *= h;
            total += i;
            heightUsedThisPage += i;
            if (numberOfDataLinesRemaining > 0) {
                total += ph - heightUsedThisPage;
                heightUsedThisPage = 0;
            }
        }
        return total;
    }

    public int printElement(Graphics2D g2, PageFormat pageFormat, int pageWideIndex, int startY) {
        //y is the top of the table portion to be printed on the current page; returns top of next table portion
        int y = startY;
        int h = g2.getFontMetrics().getHeight();
        int ascent = g2.getFontMetrics().getMaxAscent();
        int ph = (int)pageFormat.getImageableHeight();
        int hh = h * (titles[0].length + 1);
        int currentDataIndex = 0;
        // Rows that fit under a title block on a full page, as in getHeight.
        int maxDataLinesPerPage = (ph - hh)/h;
        if (y < 0) {
            //a negative y means this is a pagewise continuation of a table
            //print the titles anyway, then skip data lines
            int i;
            while ((0 - y >= hh + h) && (currentDataIndex < values.length)) {
                y += hh + h;
                currentDataIndex++;
                i = (0 - y)/h;  //lines to skip
                if (i >= maxDataLinesPerPage) {
                    i = maxDataLinesPerPage - 1;
                    y += ph - hh - h * maxDataLinesPerPage;
                }
                y += h * i;
                currentDataIndex += i;
            }
            y = 0;
        }
        // A report can be more pages wide than the table has slots; the slots added are 0, so
        // those pages draw none of its columns.
        if (pageWideIndex + 2 > firstColumnOnPage.length) {
            firstColumnOnPage = Arrays.copyOf(firstColumnOnPage, pageWideIndex + 2);
        }
        //now we're ready to print a page just like we're finished with the previous one
        if (y + hh + h <= ph) {
            //print the titles
            int x = 0;
            int i, j, yy;
            // x advances by the column width plus the gap, as in the data rows below, so titles
            // and numbers line up.
            for (i = firstColumnOnPage[pageWideIndex]; i < firstColumnOnPage[pageWideIndex + 1]; i++) {
                yy = y;
                for (j = 0; j < titles[i].length; j++) {
                    g2.drawString(titles[i][j], x, yy + ascent);
                    yy += h;
                }
                // The rule sits half a line below the last title line, inside the extra line
                // counted in hh.
                g2.drawLine(x, yy + h/2, x + columnWidths[i], yy + h/2);  //to visually separate titles
                x += columnWidths[i] + spaceWidth;
            }
            //now print the data
            y += hh;
            while ((y + h <= ph) && (currentDataIndex < values.length)) {
                x = 0;
                for (i = firstColumnOnPage[pageWideIndex]; i < firstColumnOnPage[pageWideIndex + 1]; i++) {
                    g2.drawString(String.format("%10.4f", values[currentDataIndex][i]), x, y + ascent);
                    x += columnWidths[i] + spaceWidth;
                }
                y += h;
                currentDataIndex++;
            }
            if (currentDataIndex < values.length) {
                //table continues next page
                y = ph;
            }
        } else {
            //titles and one row of values did not fit, send it all to next page
            y = ph;
        }
        // ph tells the caller this page is full; otherwise y is just below the last row drawn.
        return y;
    }

    public void export (int type, PrintWriter outputFileWriter) {
        int[] cw;
        String sep;

        // Text column widths are in characters: at least 10 for "%10.4f", widened to the longest
        // title line.
        cw = new int[titles.length];
        sep = getSeparator(type);
        //determine column widths
        int i, j, w, w2;
        for (i = 0; i < titles.length; i++) {
            w = 10;
            for (j = 0; j < titles[i].length; j++) {
                w2 = titles[i][j].length();
                if (w2 > w) w = w2;
            }
            cw[i] = w;
        }

        for (j = 0; j < titles[0].length; j++) {
            for (i = 0; i < titles.length; i++) {
                // Only type 1 pads titles, and never the last column, so lines carry no trailing
                // spaces.
                if (type == 1 && i + 1 < titles.length) {
                    //left justify
                    outputFileWriter.format("%-" + cw[i] + "s", titles[i][j]);
                } else {
                    outputFileWriter.print(titles[i][j]);
                }
                if (i + 1 < titles.length) {
                    //not last cell in line
                    outputFileWriter.print(sep);
                }
            }
            outputFileWriter.println();
        }
        for (i = 0; i < titles.length; i++) {
            for (int k = 0; k < cw[i]; k++) {
                outputFileWriter.print('-');
            }
            if (i + 1 < titles.length) {
                outputFileWriter.print(sep);
            }
        }
        outputFileWriter.println();

        for (i = 0; i < values.length; i++) {
            for (j = 0; j < values[i].length; j++) {
                if (type == 1) {
                    // For example, type 1 with width 12 and value 3.14159 gives "      3.1416";
                    // other types print "3.14159" with no padding.
                    outputFileWriter.format("%" + cw[j] + ".4f", values[i][j]);
                } else {
                    outputFileWriter.print("" + values[i][j]);
                }
                if (j + 1 < values[i].length) {
                    outputFileWriter.print(sep);
                }
            }
            outputFileWriter.println();
        }

    }

    protected int export (WritableSheet sheet, int row) throws WriteException {
        // Title lines come first, one row each, then one row per data row. For example, two title
        // lines and five rows starting at row 3 fill rows 3 to 9 and return 10.
        int myRow = row;
        for (int j = 0; j < titles[0].length; j++) {
            for (int i = 0; i < titles.length; i++) {
                sheet.addCell(new Label(i, myRow, titles[i][j]));
            }
            myRow++;
        }
        for (int i = 0; i < values.length; i++) {
            for (int j = 0; j < values[i].length; j++) {
                sheet.addCell(new jxl.write.Number(j, myRow, values[i][j]));
            }
            myRow++;
        }
        return  myRow;
    }

}
