/*
 * A single text line of a report, optionally bold (drawn larger) and/or centered, which it shows
 * as a Swing label, lays out and prints across pages, and exports as plain text or a spreadsheet
 * cell. The printing path uses getWidth and getHeight to size the report, then printElement to
 * draw it. All three enlarge the graphics font by 1.5 when bold, so measurement and drawing agree.
 * printElement restores the caller's font afterwards.
 */
package com.melnotra.common.reports;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.io.PrintWriter;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

public class ReportTextLine extends ReportElement {
	private String s;
	private boolean bold;
	private boolean centered;
	
	public ReportTextLine (String s, boolean bold, boolean centered) {
		this.s = s;
		this.bold = bold;
		this.centered = centered;
	}
	
	public ReportTextLine (String s) {
		this(s, false, false);
	}
	
	public JComponent generateJComponent () {
        if (!bold && !centered) {
            return new JLabel(s);
        }    		
		// Bold or centered text is wrapped in HTML so the label applies the larger font size;
		// centering itself comes from the label's alignment.
		StringBuilder sb = new StringBuilder("<html>");
        if (bold) {
            sb.append("<font size=+1>");
        }
        sb.append(s);
        if (bold) {
            sb.append("</font>");
        }
        sb.append("</html>");
        JLabel jl = new JLabel(sb.toString());
        if (centered) {
            jl.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return jl;
	}
	
	/**
	 * Here bold also switches to a bold variant of f, while plain labels keep f unchanged.
	 */
	public JComponent generateJComponent (Font f) {
        Font ff = f;
        if (bold) {
            ff = f.deriveFont(Font.BOLD);
        }
        if (!bold && !centered) {
            JLabel jl = new JLabel(s);
            jl.setFont(f);
            return jl;
        }    	    		
		StringBuilder sb = new StringBuilder("<html>");
        if (bold) {
            sb.append("<font size=+1>");
        }
        sb.append(s);
        if (bold) {
            sb.append("</font>");
        }
        sb.append("</html>");
        JLabel jl = new JLabel(sb.toString());
        if (centered) {
            jl.setHorizontalAlignment(SwingConstants.CENTER);
        }
        jl.setFont(ff);
        return jl;
}
	
	public int getWidth (Graphics2D g2, PageFormat pageFormat) {
        Font f = g2.getFont();
        if (bold) {
            // Bold lines are measured 1.5 times larger, the same size printElement draws them
            // with.
            f = f.deriveFont(1.5F * f.getSize2D());
        }    	
        int w = g2.getFontMetrics(f).stringWidth(s);
        
        if (!centered) {
        	// if data is not centered, any width requirement will do fine
        	return w;
        }
        // data is centered, we only need to ensure that the data fits on the page
        if (pageFormat.getImageableWidth() < w) {
        	return w;
        }
        else {
        	// Returns the right edge of the centered text. With imageable width 500 and w 100 this
        	// gives 100 + 200 = 300.
        	return w + (int)(pageFormat.getImageableWidth() - w) / 2;
        }
	}
	
	public int getHeight (Graphics2D g2, PageFormat pageFormat, int heightUsedSoFar) {
        Font f = g2.getFont();
        if (bold) {
            f = f.deriveFont(1.5F * f.getSize2D());
        }    	
        int h = g2.getFontMetrics(f).getHeight();
        
        int ph = (int)pageFormat.getImageableHeight();
		if (h > ph) return 0; // the line does not fit on a page at all
		
		// Position within the current page. If the line would overflow it, the leftover gap is
		// added. With ph 700, heightUsedSoFar 1390 and h 20, used is 690, so 10 + 20 = 30 is
		// returned.
		int heightUsedThisPage = heightUsedSoFar % ph;
		if (heightUsedThisPage + h > ph) {
			// this line is printed on a new page
			return (ph - heightUsedThisPage + h);
		}
		return h;
	}	

	public int printElement (Graphics2D g2, PageFormat pageFormat, int pageWideIndex, int y) {
		// figure out the available page widths
		
		int pw = (int)pageFormat.getImageableWidth();
		// x moves left one page width per page across, so each page shows its own horizontal slice
		// of the string.
		int x = 0 - pw * pageWideIndex;
		
		Font f = g2.getFont();
		if (bold) {
			g2.setFont(f.deriveFont(1.5F * f.getSize2D()));
		}
		
		if (centered) {
			int w = g2.getFontMetrics().stringWidth(s);
			// Centering applies only on the first page across and only when the text fits.
			// Otherwise it stays left-aligned.
			if (x == 0 && w < pw) x = (pw - w) / 2;
		}
		
		int retval = printString(g2, pageFormat, x, y, s);
		
		if (bold) {
			// Restores the caller's font so later elements are not drawn enlarged.
			g2.setFont(f);
		}
		
		return retval;
	}
	
	// export data to outputFileWriter, using format type
    public void export (int type, PrintWriter outputFileWriter) {
        if (type == 1 && centered) {
            // pad with leading spaces so the text is centered within a width of 60 characters
            int i = (60 + s.length())/2;
            // i exceeds the length only for strings shorter than 60; longer ones print unpadded. A
            // 20-character string gives i = 40, so it is right-aligned in 40 columns with 20
            // leading spaces.
            if (i > s.length()) {
                outputFileWriter.format("%" + i + "s\n", s);
                return;
            }
        }
        outputFileWriter. println (s);
    }
    
    protected int export(WritableSheet sheet, int row) throws WriteException {
    	// Writes one cell in column 0 and returns the next free row so the caller can chain
    	// elements.
    	Label label = new Label(0, row, s);
    	sheet.addCell(label);
    	return row+1;
    }
}
