/*
 * One report line made of a name and a value joined by a space. It is shown as a label, printed
 * with wrapping, and exported as a name/value pair. getWidth counts the printed lines into
 * numberOfLinesUsed, which getHeight and printElement then use, so pages reserve and print the
 * same number of lines. A value of -1 marks a count not yet measured.
 */
package com.melnotra.common.reports;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.io.PrintWriter;

import javax.swing.JComponent;
import javax.swing.JLabel;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

public class ReportInfoLine extends ReportElement {

    private String name;
    private String value;
    private int numberOfLinesUsed;

    public ReportInfoLine(String name, String value) {
        this.name = name;
        this.value = value;
        numberOfLinesUsed = -1;
    }

    public JComponent generateJComponent () {
        JLabel jl = new JLabel(name + " " + value);
        return jl;
    }

    public JComponent generateJComponent (Font f) {
        JLabel jl = new JLabel(name + " " + value);
        jl.setFont(f);
        return jl;
    }

    public int getWidth(Graphics2D g2, PageFormat pageFormat) {
        int w = g2.getFontMetrics().stringWidth(name + " " + value);
        int pw = (int)pageFormat.getImageableWidth();
        if (w <= pw) {
            numberOfLinesUsed = 1;
            return w;
        }
        // Lines that wrap reserve one widest-glyph advance, and the line count is the width
        // divided by that narrower width, rounded up. For example, text 1500 wide on a 500 page
        // with advance 20: 1500/480 is 3, and 3*480 < 1500, so 4 lines and 480 is returned.
        pw = pw - g2.getFontMetrics().getMaxAdvance();
        numberOfLinesUsed = w / pw;
        if (numberOfLinesUsed * pw < w) numberOfLinesUsed += 1;
        return pw;
    }

    public int getHeight(Graphics2D g2, PageFormat pageFormat, int heightUsedSoFar) {
        if (numberOfLinesUsed < 0) {
            //line count not known yet, compute it from the width
            getWidth(g2, pageFormat);
        }
        int h = g2.getFontMetrics().getHeight() * numberOfLinesUsed;
        int ph = (int)pageFormat.getImageableHeight();
        if(h > ph) {
            return 0;  //this report element won't fit on one page
        }
        // Position on the current page. For example, page 700, element 28 high, 1390 used so far:
        // 690 is used here, and 690+28 > 700, so 10 + 28 = 38 is returned, the 10 filling out this
        // page.
        int heightUsedThisPage = heightUsedSoFar % ph;
        if (heightUsedThisPage + h > ph) {
            //force next element to next page
            return ph - heightUsedThisPage + h;
        } else {
            return h;
        }
    }

    public int printElement (Graphics2D g2, PageFormat pageFormat, int pageWideIndex, int y) {
        if (pageWideIndex != 0) {
            //pages other than the first page across only get blank lines to keep rows aligned
            int yy = y;
            for (int i = 0; i < numberOfLinesUsed; i++) {
                yy = printString(g2, pageFormat, 0, yy, " ");
            }
            return yy;
        }
        String s = name + " " + value;
        if (numberOfLinesUsed == 1) {
            return printString(g2, pageFormat, 0, y, s);
        }
        int end = 1, start = 0;
        int pw = (int)pageFormat.getImageableWidth();
        int yy = y;
        int linesPrinted = 0;
        while (start < s.length()) {
            // Each wrapped line is the longest run of characters narrower than the full imageable
            // width, starting where the last one ended.
            while (end < s.length() && g2.getFontMetrics().stringWidth(s.substring(start, end + 1)) < pw) {
                end++;
            }
            yy = printString(g2, pageFormat, 0, yy, s.substring(start, end));
            start = end;
            linesPrinted++;
        }
        // Wrapping at the full page width can take fewer lines than getWidth counted; blank lines
        // make up the rest, so y advances as on the pages to the right.
        for (; linesPrinted < numberOfLinesUsed; linesPrinted++) {
            yy = printString(g2, pageFormat, 0, yy, " ");
        }
        return yy;
    }

    public void export (int type, PrintWriter outputFileWriter) {
        // Name, separator and value go on one text line; the wrapped line count plays no part
        // here.
        outputFileWriter.print(name);
        outputFileWriter.print(getSeparator(type));
        outputFileWriter.println(value);
    }

    protected int export(WritableSheet sheet, int row) throws WriteException {
        // Name goes in column 0 and value in column 1, using one row.
        Label nameLabel = new Label(0, row, name);
        sheet.addCell(nameLabel);
        Label valueLabel = new Label(1, row, value);
        sheet.addCell(valueLabel);
        return  row+1;
    }
}
