package com.melnotra.common.reports;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jxl.write.WritableSheet;
import jxl.write.WriteException;

/**
 * Shows report elements in a scrolling vertical list and prints them as a grid of pages, some
 * pages wide and some pages long.
 */
public class TextReportPanel extends ReportPanel{
	private ArrayList<ReportElement> rlist;
	private int numberOfPagesWide;
	private int numberOfPagesLong;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    
	public TextReportPanel (ArrayList<ReportElement> elements, Font f) {
        initComponents();
        rlist = elements;
        for (ReportElement re : elements) {
            jPanel1.add(re.generateJComponent(f));
		}
	}	
	
	public TextReportPanel (ArrayList<ReportElement> elements) {
        initComponents();
        rlist = elements;
        for (ReportElement re : elements) {
        	jPanel1.add (re.generateJComponent());
        }
	}

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();

        setLayout(new BorderLayout());

        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.PAGE_AXIS));
        jPanel1.add(jLabel1);

        jScrollPane1.setViewportView(jPanel1);

        add(jScrollPane1, BorderLayout.CENTER);
    }

    public int setupForPrinting (Graphics2D g2, PageFormat pageFormat) {
		// find out how many pages long and wide the report is
		int widestLine = 0;
		int heightSoFar = 0;
		for (ReportElement re : rlist) {
			// the maximum width is the max of the getWidth() for all the elements
			int i = re.getWidth(g2, pageFormat);
			if (i > widestLine) {
				widestLine = i;
			}
			// Each element's height is given the running total so it can add the space it skips at
			// a page break.
			heightSoFar += re.getHeight(g2, pageFormat, heightSoFar);
		}
		
		int pw = (int)pageFormat.getImageableWidth();
		// Both counts are rounded up, e.g. width 1100 on a 500 wide page needs 3 pages.
		numberOfPagesWide = widestLine / pw;
		if (numberOfPagesWide * pw < widestLine) numberOfPagesWide++;
		
		int ph = (int)pageFormat.getImageableHeight();
		numberOfPagesLong = heightSoFar / ph;
		if (numberOfPagesLong * ph < heightSoFar) numberOfPagesLong++;
		
		return numberOfPagesLong * numberOfPagesWide;
	}

	public void printPage (Graphics2D g2, PageFormat pageFormat, int index) {
		int ph = (int)pageFormat.getImageableHeight();
		// Pages are numbered across first, so with 3 pages wide index 4 is column 1 of the second
		// row of pages.
		int pageX = index % numberOfPagesWide;
		// Starting y above zero by the height of earlier rows makes elements on earlier pages fall
		// at negative y.
		int y = -(index / numberOfPagesWide) * ph;
		
		// y is set indicating where we should start printing from to get this page printed
		
		for (ReportElement re : rlist) {
			// getHeight is given the position from the top of the report, as in setupForPrinting,
			// so the gap it adds at the foot of an earlier page is counted here too.
			int h = re.getHeight(g2, pageFormat, y + (index / numberOfPagesWide) * ph);
			// Elements ending at or above the top of this page are skipped, adding only their
			// height.
			if (y + h <= 0) {
				// this line will be printed on an *earlier* page
				y += h;
				continue;
			}
			// this line intersects the current page, OR is on a later page
			y = re.printElement(g2, pageFormat, pageX, y);
			// Printing stops once y passes the bottom of the page.
			if (y >= ph) break;
		}
	}
	
	public void export (int type, PrintWriter outputFileWriter) {
		for (ReportElement re : rlist) {
			re.export (type, outputFileWriter);
		}
	}
	
    public void export (WritableSheet sheet) throws WriteException {
    	int row = 0;
    	for (ReportElement re: rlist) {
    		// Each element returns the next free row, so elements fill rows one after another
    		// starting at row 0.
    		row = re.export(sheet, row);
    	}
    }
    
}
