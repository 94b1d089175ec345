/*
 * Small window that shows a single JumperBlock on its own. The constructor builds the frame
 * through initComponents, and main creates and shows it on the Swing event thread.
 */
package com.melnotra.common;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.GroupLayout;
import javax.swing.JFrame;

public class TestFrame extends JFrame {

    /** Creates new form TestFrame */
    public TestFrame() {
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jumperBlock1 = new JumperBlock();

        // Closing this window ends the whole JVM.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());

        // The block gets a GroupLayout with a zero-minimum, 16-pixel preferred gap on each axis,
        // so pack sizes it 16 by 16 while it can still stretch up to Short.MAX_VALUE.
        GroupLayout jumperBlock1Layout = new GroupLayout(jumperBlock1);
        jumperBlock1.setLayout(jumperBlock1Layout);
        jumperBlock1Layout.setHorizontalGroup(
            jumperBlock1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 16, Short.MAX_VALUE)
        );
        jumperBlock1Layout.setVerticalGroup(
            jumperBlock1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 16, Short.MAX_VALUE)
        );
        getContentPane().add(jumperBlock1, new GridBagConstraints());

        pack();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Swing components must be created and shown on the event dispatch thread, hence
        // invokeLater.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                new TestFrame().setVisible(true);
            }
        });
    }
    // Variables declaration
    private JumperBlock jumperBlock1;
    // End of variables declaration
}
