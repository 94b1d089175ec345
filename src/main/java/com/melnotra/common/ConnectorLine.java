/*
 * Draws a two-pixel-wide line from the panel's center to each edge whose flag is set, forming a
 * cross, T, elbow or stub. Each setter stores its flag and repaints at once, and paint reads all
 * four flags on every call.
 */
package com.melnotra.common;

import java.awt.Dimension;
import java.awt.Graphics;

public class ConnectorLine extends javax.swing.JPanel {

    private boolean showUp;
    private boolean showDown;
    private boolean showLeft;
    private boolean showRight;

    public ConnectorLine() {
        initComponents();
        
        showUp=showDown=showLeft=showRight=true;
    }

    public boolean isShowUp()
        { return(showUp); }

    public void setShowUp(boolean enable)
        { showUp=enable; repaint(); }

    public boolean isShowDown()
        { return(showDown); }

    public void setShowDown(boolean enable)
        { showDown=enable; repaint(); }
    
    public void setShowLeft(boolean enable)
        { showLeft= enable; repaint(); }

    public boolean isShowLeft()
        { return(showLeft); }

    public void setShowRight(boolean enable)
        { showRight = enable; repaint(); }

    public boolean isShowRight()
        { return(showRight); }

    public void paint (Graphics g) {
        // The parent paints first, so the lines are drawn on top of the background.
        super.paint(g);

        int w = getWidth();
        int h = getHeight();

        // The minus one lets the two-pixel stroke at x and x+1 straddle the center: for a width of
        // 16, x is 7 and the stroke covers columns 7 and 8.
        int x = (w/2)-1;                // center x
        int y = (h/2)-1;                // center y

        // A disabled side pulls its end back to the center; for example, with showLeft false and a
        // width of 16, the horizontal stroke runs from 7 to 15.
        int x1 = (showLeft ? 0 : x);    // far left
        int x2 = (showRight ? w-1 : x+1);   // far right
        int y1 = (showUp ? 0 : y);      // far top
        int y2 = (showDown ? h-1 : y+1);    // far bottom

        if (showUp || showDown) {
            g.drawLine(x,y1,x,y2);
            g.drawLine(x+1,y1,x+1,y2);
        }

        if (showLeft || showRight) {
            g.drawLine(x1,y,x2,y);
            g.drawLine(x1,y+1,x2,y+1);
        }
    }

    private void initComponents() {
        setMinimumSize(new Dimension(8,8));
        setPreferredSize(new Dimension(16,16));
        setLayout(null);

    }

}
