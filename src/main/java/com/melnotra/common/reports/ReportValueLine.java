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

/**
 * A line showing a name, a numeric value and a unit, wrapped over several printed lines when wider
 * than the page.
 */
public class ReportValueLine extends ReportElement {
	private String name;
	private double value;
	private String unit;
	
	private int numberOfLinesUsed;
	
	public ReportValueLine (String name, double value, String unit) {
		this.name = name;
		this.value = value;
		this.unit = unit;
		// A negative count marks that getWidth has not yet run; getHeight depends on it.
		numberOfLinesUsed = -1;
	}
	
	public JComponent generateJComponent () {
		JLabel jl = new JLabel(name+" "+value+" "+unit);
		return jl;
	}	
	
	public JComponent generateJComponent (Font f) {
		JLabel jl = new JLabel(name+" "+value+" "+unit);
		jl.setFont(f);
		return jl;
	}
	
	public int getWidth (Graphics2D g2, PageFormat pageFormat) {
		int w = g2.getFontMetrics().stringWidth(name+" "+value+" "+unit);
		int pw = (int)pageFormat.getImageableWidth();
		if (w <= pw) {
			// data fits on one line
			numberOfLinesUsed = 1;
			return w;
		}
		// subtract the widest character width, since a wrapped line may not fill the page completely
		pw -= g2.getFontMetrics().getMaxAdvance();
		numberOfLinesUsed = w / pw;
		if (numberOfLinesUsed * pw < w) {
			numberOfLinesUsed++;
		}
		
		// maximum width is the width of the  page. We must annotate the number of lines required so that getHeight can return the 
		// correct info
		return pw;
	}
	
	public int getHeight (Graphics2D g2, PageFormat pageFormat, int heightUsedSoFar) {
		// getWidth sets numberOfLinesUsed, so it must run before the height is computed.
		if (numberOfLinesUsed < 0) {
			// this method was called before the width was calculated
			getWidth(g2, pageFormat);
		}
        int h = g2.getFontMetrics().getHeight() * numberOfLinesUsed;
        
        int ph = (int)pageFormat.getImageableHeight();
		if (h > ph) return 0; // the lines do not fit on a page at all
		
		int heightUsedThisPage = heightUsedSoFar % ph;
		if (heightUsedThisPage + h > ph) {
			// this line is printed on a new page
			return (ph - heightUsedThisPage + h);
		}
		return h;
	}	

	public int printElement (Graphics2D g2, PageFormat pageFormat, int pageWideIndex, int y) {
		int yy;
		
		// Pages to the right print blank lines only, so y advances by the same amount as on the
		// leftmost page.
		if (pageWideIndex != 0) {
			// we've already printed the top part of the page. The bottom parts just need to update the y coordinate, enough
			// so that the next element gets printed on the next page
			yy = y;
			for (int i=0; i<numberOfLinesUsed; i++) {
				yy = printString(g2, pageFormat, 0, yy, " ");
			}
			return yy;			
		}
		
		String s = (name+" "+value+" "+unit);
		if (numberOfLinesUsed == 1) {
			return printString(g2, pageFormat, 0, y, s);			
		}
		
		// we need to print the string in multiple lines. The following algorithm will do
		int end = 1;
		int pw = (int)pageFormat.getImageableWidth();
		yy = y;
		int linesPrinted = 0;
		for (int start = 0; start < s.length(); linesPrinted++) {
			// Characters are added while the substring stays narrower than the page; a slice
			// always holds at least one character, since end starts at least one past start.
			while (end < s.length() && (g2.getFontMetrics().stringWidth(s.substring(start, end+1)) < pw)) {
				end++;
			}
			
			// number of characters in start ... end-1
			yy = printString(g2, pageFormat, 0, yy, s.substring(start, end));
			start = end;
		}
		// Wrapping at the full page width can take fewer lines than getWidth counted; blank lines
		// make up the rest, so y advances as on the pages to the right.
		for (; linesPrinted < numberOfLinesUsed; linesPrinted++) {
			yy = printString(g2, pageFormat, 0, yy, " ");
		}
		return yy;
	}

	public void export (int type, PrintWriter outputFileWriter) {
        String sep = getSeparator(type);		
		outputFileWriter. print(name);
		outputFileWriter. print(sep);
		outputFileWriter. print(value);
		outputFileWriter. print(sep);
		outputFileWriter. println(unit);
	}
	
    protected int export(WritableSheet sheet, int row) throws WriteException {
    	Label label1 = new Label(0, row, name);
    	sheet.addCell(label1);
    	// The value goes into column 1 as a number cell so the spreadsheet keeps it numeric.
    	jxl.write.Number number = new jxl.write.Number(1, row, value);
    	sheet.addCell(number);
    	Label label2 = new Label(2, row, unit);
    	sheet.addCell(label2);
    	return row+1;    	
    }

}
