/*
 * Shows a borderless, fixed-size window centred on the screen, with a 330 by 240 picture and two
 * text lines over it; callers set the first line at construction and may change it later through
 * setMessage.
 */
package com.melnotra.common;

public class SplashScreen extends javax.swing.JFrame {
    
    /** Creates new form SplashScreen */
    public SplashScreen(String themessage) {
        initComponents();
        jLabel1.setText(themessage);
        this.setLocationRelativeTo(null);
    }
    
    public void setMessage(String toset){
       jLabel1.setText(toset);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();

        getContentPane().setLayout(new java.awt.FlowLayout());

        // The frame ignores close requests itself; the listener below ends the whole program
        // instead.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setBackground(new java.awt.Color(0, 0, 0));
        setForeground(new java.awt.Color(0, 0, 0));
        setResizable(false);
        setUndecorated(true);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        // With no layout manager, each label's place comes only from its setBounds call, and the
        // preferred size lets pack make the frame 330 by 240.
        jPanel1.setLayout(null);

        jPanel1.setPreferredSize(new java.awt.Dimension(330, 240));
        jLabel1.setBackground(new java.awt.Color(0, 0, 0));
        jLabel1.setFont(new java.awt.Font("MS Sans Serif", 0, 12));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("PMI Program Loading...");
        jLabel1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jLabel1.setPreferredSize(new java.awt.Dimension(330, 16));
        jPanel1.add(jLabel1);
        jLabel1.setBounds(0, 170, 330, 16);

        jLabel2.setFont(new java.awt.Font("MS Sans Serif", 0, 12));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setText("Please Wait");
        jLabel2.setAlignmentX(200);
        jLabel2.setAlignmentY(30);
        jPanel1.add(jLabel2);
        jLabel2.setBounds(80, 190, 170, 16);

        // Added last, this full-size image label lies beneath the two text labels, since Swing
        // paints earlier-added children on top.
        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/melnotra/common/images/spashscreen.jpg")));
        jLabel3.setText("jLabel3");
        jPanel1.add(jLabel3);
        jLabel3.setBounds(0, 0, 330, 240);

        getContentPane().add(jPanel1);

        pack();
    }
    
    /** Exit the Application */
    private void exitForm(java.awt.event.WindowEvent evt) {
        // Ends the whole JVM, not only this window.
        System.exit(0);
    }
    

    
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    
}
