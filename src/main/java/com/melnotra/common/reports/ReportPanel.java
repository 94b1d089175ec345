package com.melnotra.common.reports;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.io.PrintWriter;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WritableSheet;
import jxl.write.WriteException;

public abstract class ReportPanel extends JPanel {

    /**
     * The placeholder label is added to every subclass, and subclasses add their own content
     * afterwards.
     */
    public ReportPanel() {
        initComponents();
    }

    public abstract int setupForPrinting(Graphics2D g2, PageFormat pageFormat);
    //this method takes anything it needs to know to print from the panel and uses to calculate the
    //total number of pages needed to fit it on paper, which it returns

    public abstract void printPage (Graphics2D g2, PageFormat pageFormat, int index);
    //this method prints a particular page of a possibly multi page set of pages to print the report

    private void initComponents() {
        jLabel1 = new JLabel();
        jLabel1.setText("Base Report Panel Object");
        add(jLabel1);
    }

    public abstract void export(int type, PrintWriter outputFileWriter);
    //types: 1 = text report file with padded columns; 2 = tabbed report file; others are space separated

    public abstract void export(WritableSheet sheet) throws WriteException;

    private javax.swing.JLabel jLabel1;

}
