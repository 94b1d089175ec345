/*
 * Panel of preferred size 16x16 that paints a line symbol about its horizontal centre: diagonal
 * strokes, two-pixel bars on rows 7 and 8 toward both edges, and a stem below row 15.
 */
package com.melnotra.common;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public class JumperBlock extends JPanel {

	public JumperBlock() {
		initComponents();
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		int w = getWidth();
		int h = getHeight();
		// At width 16, x is 7, so the diagonals end at column 2.
		int x = w / 2 - 1;
		g.drawLine(x, 0, x - 5, 5);
		g.drawLine(x + 1, 0, x - 5, 6);
		g.drawLine(x + 1, 1, x - 5, 7);
		g.drawLine(x, 15, x - 5, 10);
		g.drawLine(x + 1, 15, x - 5, 9);
		g.drawLine(x + 1, 14, x - 5, 8);
		g.drawLine(x - 4, 7, x - 4, 8);
		g.drawLine(x - 2, 7, w - 1, 7);
		g.drawLine(x - 2, 8, w - 1, 8);
		g.drawLine(x - 7, 7, 0, 7);
		g.drawLine(x - 7, 8, 0, 8);
		
		// draw lower line segments
		g.drawLine(x, 15, x, h - 1);
		g.drawLine(x + 1, 15, x + 1, h - 1);
	}

	private void initComponents() {
		setMinimumSize(new Dimension(16, 16));
		setPreferredSize(new Dimension(16, 16));
		setLayout(null);
	}

}
