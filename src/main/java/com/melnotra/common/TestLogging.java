/*
 * Modal dialog that lets the user switch test logging on or off, choose auto naming, and pick a
 * log file path; callers read the choices back through the getters once it is hidden. Each
 * constructor builds the widgets, copies its arguments into fields, and then calls
 * finishConstruction, which sets up the chooser and fills the widgets from those fields, so the
 * fields must be assigned first. The checkboxes and the file click write straight into the fields,
 * and Exit only hides the dialog, so there is no cancel: every change made is kept.
 */
package com.melnotra.common;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class TestLogging extends JDialog {
    private String userPath, logFile;
    private boolean loggingEnabled, autoName;
    private JFileChooser txtChooser;
    private JButton jButton1;
    private JCheckBox jCheckBox1, jCheckBox2;
    private JLabel jLabel1;
    private JTextField jTextField1;

    /** Creates new form TestLogging */
    public TestLogging(Frame parent, String userPath, boolean loggingEnabled, boolean autoName, String logFile) {
        // Modal, so showing the dialog blocks the caller until it is hidden.
        super(parent, true);
        initComponents();
        this.setLocationRelativeTo(parent);
        this.userPath = userPath;
        this.loggingEnabled = loggingEnabled;
        this.logFile = logFile;
        this.autoName = autoName;
        jCheckBox2.setSelected(autoName);
        finishConstruction();
    }

    public TestLogging(Frame parent, String userPath, boolean loggingEnabled, String logFile) {
        super(parent, true);
        initComponents();
        this.setLocationRelativeTo(parent);
        this.userPath = userPath;
        this.loggingEnabled = loggingEnabled;
        this.logFile = logFile;
        // This constructor never touches jCheckBox2, so the box starts unchecked, matching
        // autoName false.
        this.autoName = false;
        finishConstruction();
    }

    private void finishConstruction() {
        txtChooser = new JFileChooser();
        txtChooser.addChoosableFileFilter(new TxtFilter());
        // userPath must not be null, since new File(null) throws NullPointerException.
        txtChooser.setCurrentDirectory(new File(userPath));
        // Pins the preferred size to the size pack gave the field for its long placeholder text,
        // so a short path set next does not shrink it.
        jTextField1.setPreferredSize(jTextField1.getSize());
        jTextField1.setText(logFile);
        jCheckBox1.setSelected(loggingEnabled);
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }
    public boolean isAutoName() {
        return autoName;
    }

    public String getLogFile() {
        return logFile;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jCheckBox1 = new JCheckBox();
        jCheckBox2 = new JCheckBox();
        jLabel1 = new JLabel();
        jTextField1 = new JTextField();
        jButton1 = new JButton();

        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        setTitle("Test logging options");
        setName("TestLogging");
        jCheckBox1.setText("Logging Enabled");
        jCheckBox1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBox1ActionPerformed(evt);
            }
        });
        getContentPane().add(jCheckBox1);

        jCheckBox2.setText("Auto Name");
        jCheckBox2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBox2ActionPerformed(evt);
            }
        });
        getContentPane().add(jCheckBox2);

        jLabel1.setText("Log file name and location");
        getContentPane().add(jLabel1);

        // Not editable: the path only changes through the chooser opened by a click.
        jTextField1.setEditable(false);
        jTextField1.setText("really long test field so that it can hold long file names with compete path so the form starts out with lots of space in it");
        jTextField1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jTextField1MouseClicked(evt);
            }
        });
        getContentPane().add(jTextField1);

        jButton1.setText("Exit");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        getContentPane().add(jButton1);

        pack();
    }

    private void jCheckBox2ActionPerformed(ActionEvent evt) {
       autoName =  jCheckBox2.isSelected();
    }

    private void jTextField1MouseClicked(MouseEvent evt) {
        // Cancelling the chooser leaves logFile and the text field unchanged.
        if (txtChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            File f = txtChooser.getSelectedFile();
            // force a .txt extension
            if (!TxtFilter.getExtension(f).equals("txt")) {
                String s = f.getName();
                if (!s.endsWith(".")){
                    s += ".";
                }
                f = new File(f.getParentFile(), s + "txt");
            }
            logFile = f.getAbsolutePath();
            jTextField1.setText(logFile);
        }
    }

    private void jCheckBox1ActionPerformed(ActionEvent evt) {
        loggingEnabled = jCheckBox1.isSelected();
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
        // Hiding returns control to the caller's blocked show call; the dialog is not disposed, so
        // it keeps its state if shown again.
        this.setVisible(false);
    }
}
