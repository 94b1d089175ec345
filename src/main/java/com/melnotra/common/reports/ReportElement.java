/*
 * Base for one item of a printed report: each subclass builds a Swing view of itself, measures and
 * prints itself on pages, and exports to text or a spreadsheet, sharing the line printer and
 * separator below.
 */
package com.melnotra.common.reports;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.io.PrintWriter;

import javax.swing.JComponent;

import jxl.write.WritableSheet;
import jxl.write.WriteException;

public abstract class ReportElement {

    public abstract JComponent generateJComponent ();
    public abstract JComponent generateJComponent (Font panelFont);
    public abstract int getWidth (Graphics2D g2, PageFormat pageFormat);
    public abstract int getHeight (Graphics2D g2, PageFormat pageFormat, int heightUsedSoFar);
    public abstract int printElement (Graphics2D g2, PageFormat pageFormat, int pageWideIndex, int y);

    /**
     * Draws one line at y, treating a negative y as 0, and returns the y under it. A line that
     * would pass the imageable height is not drawn and the page height is returned; for example, y
     * 690 with 14-pixel lines on a 700-pixel page gives 700.
     */
    protected int printString(Graphics2D g2, PageFormat pageFormat, int x, int y, String s) {
        int yy = y;
        if (y < 0) {
            yy = 0;
        }
        int h = g2.getFontMetrics().getHeight();
        int ascent = g2.getFontMetrics().getMaxAscent();
        int ph = (int)pageFormat.getImageableHeight();
        if(yy + h > ph) {
            return ph;
        }
        g2.drawString(s, x, yy + ascent);
        return yy + h;
    }

    public abstract void export (int type, PrintWriter outputFileWriter);
    //types: 1 = text report file with padded columns; 2 = tabbed report file; others are space separated
    protected abstract int export(WritableSheet sheet, int row) throws WriteException;

    protected String getSeparator (int type) {
        if (type == 2) {
            return "\t";
        }
        return " ";
    }

}
