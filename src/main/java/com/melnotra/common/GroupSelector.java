/*
 * Shows a modal list of group names headed by a *Default* entry and records which row the user
 * accepts with the Select button. Because *Default* is inserted at row 0, the group at list[k]
 * appears at row k+1, and getSelectedIndex returns that row number. It returns -1 when the dialog
 * is hidden without Select.
 */
package com.melnotra.common;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;

/**
 * Class to allow the user to select a "group" from a list
 */
public class GroupSelector
extends JDialog {

    // Currently selected index, as entered from dialog
    private int currentSelection;

    private javax.swing.JButton jButton1;
    private javax.swing.JList jList1;
    private javax.swing.JScrollPane jScrollPane1;

    /** Creates new form GroupSelector */
    public GroupSelector(Frame parent, String[] list, int selection) {
        // Modal, so setVisible(true) blocks until a handler hides the dialog.
        super(parent, true);
        initComponents();

        // Prepend "*Default*" to the group names and then
        // set the contents to the jList
        String[] combined = new String[list.length+1];
        // Shifts every group down one row, so an incoming selection of k is shown at row k+1.
        combined[0] = "*Default*";
        int i;
        for (i=0; i<list.length; i++)
            combined[i+1] = list[i];
        jList1.setListData(combined);

        // Preselect the item selected when this dialog was invoked; a
        // selection of -1 results in 0 (*Default*)
        jList1.setSelectedIndex(selection+1);

        // By default, nothing was selected
        currentSelection = -1;

        // Position relative to the parent frame
        setLocationRelativeTo(parent);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        jList1 = new javax.swing.JList<>();
        jButton1 = new javax.swing.JButton();

        setTitle("Select Sample");
        jScrollPane1.setViewportView(jList1);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jButton1.setText("Select");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        // Any key pressed while the button has focus accepts the selection, not only Enter or
        // Space.
        jButton1.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jButton1KeyPressed(evt);
            }
        });

        getContentPane().add(jButton1, java.awt.BorderLayout.SOUTH);

        pack();
    }

    /**
     * Button clicked to select item from list
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        // Stores the row number, so 0 means *Default*; it is -1 if no row is selected.
        currentSelection = jList1.getSelectedIndex();
        setVisible(false);
    }

    /**
     * Key pressed on the select button; accept the current list selection
     */
    private void jButton1KeyPressed(KeyEvent evt) {
        currentSelection = jList1.getSelectedIndex();
        setVisible(false);
    }

    /**
     * Return the current selected index
     */
    public int getSelectedIndex() { return currentSelection; }
}
