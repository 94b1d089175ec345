/*
 * A frame where the user views and changes the screen and printer fonts for text reports. The
 * constructor copies the six current settings from config into fields, shows them formatted in two
 * labels and places the window through config. Each Change button opens a FontChooser seeded with
 * those fields. An accepted choice updates the fields, the label and config together, so there is
 * no separate save step. Closing only records the window's position and size and tells parent that
 * the task finished.
 */
package com.melnotra.common.reports;

import com.melnotra.common.FontChooser;
import com.melnotra.common.Notifiable;

import java.awt.Font;

public class ReportFontSelection extends javax.swing.JFrame {

    private Notifiable parent;
    private FontSelectionConfig config;
    /**
     * sfn, sft and sfs hold the screen font's name, style and size, and pfn, pft and pfs the
     * printer font's, as loaded from config and updated by the choosers.
     */
    private String sfn, pfn;
    private int sft, pft, sfs, pfs;

    /** Creates new form
     * @param parent the parent object
     * @param config the font and window settings
     */
    public ReportFontSelection(Notifiable parent, FontSelectionConfig config) {
        this.parent = parent;
        this.config = config;
        initComponents();
        sfn = config.getReportTextScreenFontName();
        pfn = config.getReportTextPrinterFontName();
        sft = config.getReportTextScreenFontType();
        pft = config.getReportTextPrinterFontType();
        sfs = config.getReportTextScreenFontSize();
        pfs = config.getReportTextPrinterFontSize();
        screenFontLabel.setText(format(sfn, sft, sfs));
        printerFontLabel.setText(format(pfn, pft, pfs));
        // pack sizes the frame before config positions it.
        pack();
        config.setWindowPosition(this);
    }

    /**
     * Builds the label text from the name, a style word only for BOLD, ITALIC or the sum of both,
     * then the size. For example, ("Monospaced", Font.BOLD, 12) gives "Monospaced BOLD 12", and
     * PLAIN adds no word.
     */
    private String format (String name, int type, int size) {
        StringBuilder sb;
        sb = new StringBuilder(name);
        if (type == Font.BOLD) {
            sb.append(" BOLD");
        } else if (type == Font.ITALIC) {
            sb.append(" ITALIC");
        } else if (type == (Font.BOLD + Font.ITALIC)) {
            sb.append(" BOLD ITALIC");
        }
        sb.append(" " + size);
        return sb.toString();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Lays out a two-column grid. Rows 0 and 2 hold headings across both columns; rows 1 and 3
        // hold a font label indented 10 pixels with its Change button to the right. The
        // constructor replaces the placeholder label texts.
        jLabel1 = new javax.swing.JLabel();
        screenFontLabel = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        printerFontLabel = new javax.swing.JLabel();
        screenButton = new javax.swing.JButton();
        printerButton = new javax.swing.JButton();

        // The close box neither hides nor disposes the frame; only formWindowClosing runs.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Set Fonts");
        setName("fontselection"); // NOI18N
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jLabel1.setText("Text Report Screen Font:");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        getContentPane().add(jLabel1, gridBagConstraints);

        screenFontLabel.setText("jLabel2");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        getContentPane().add(screenFontLabel, gridBagConstraints);

        jLabel3.setText("Text Report Printer Font:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        // The 15-pixel top inset separates the printer block from the screen block.
        gridBagConstraints.insets = new java.awt.Insets(15, 0, 0, 0);
        getContentPane().add(jLabel3, gridBagConstraints);

        printerFontLabel.setText("jLabel4");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        getContentPane().add(printerFontLabel, gridBagConstraints);

        screenButton.setText("Change");
        screenButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                screenButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        getContentPane().add(screenButton, gridBagConstraints);

        printerButton.setText("Change");
        printerButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printerButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        getContentPane().add(printerButton, gridBagConstraints);

    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        // The position and size are saved before parent is notified, with the value 0.
        config.rememberWindowPositionAndSize(this);
        parent.notifyTaskFinished(this, 0);
    }

    private void screenButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // The chooser starts from the current screen settings. The fields are read back only if
        // isSelectionValid reports an accepted choice; otherwise nothing changes.
        FontChooser fc = new FontChooser(this, "Choose Screen Font", sfn, sft, sfs, FontChooser.MONOSPACED);
        fc.setVisible(true);
        if (fc.isSelectionValid()) {
            sfn = fc.getFontName();
            sft = fc.getFontType();
            sfs = fc.getFontSize();
            screenFontLabel.setText(format(sfn, sft, sfs));
            // Config is written on each accepted choice, so it holds the new font at once, not
            // only on close.
            config.setReportTextScreenFontName(sfn);
            config.setReportTextScreenFontType(sft);
            config.setReportTextScreenFontSize(sfs);
        }
    }

    private void printerButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Same flow as the screen button, using the printer fields, label and setters.
        FontChooser fc = new FontChooser(this, "Choose Printer Font", pfn, pft, pfs, FontChooser.MONOSPACED);
        fc.setVisible(true);
        if (fc.isSelectionValid()) {
            pfn = fc.getFontName();
            pft = fc.getFontType();
            pfs = fc.getFontSize();
            printerFontLabel.setText(format(pfn, pft, pfs));
            config.setReportTextPrinterFontName(pfn);
            config.setReportTextPrinterFontType(pft);
            config.setReportTextPrinterFontSize(pfs);
        }
    }

    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JButton printerButton;
    private javax.swing.JLabel printerFontLabel;
    private javax.swing.JButton screenButton;
    private javax.swing.JLabel screenFontLabel;

}
