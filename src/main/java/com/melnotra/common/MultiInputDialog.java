/*
 * Modal dialog that lists one table row per caption with an editable value column, and a side
 * panel that shows the description of the selected row. The constructor fills the table from
 * parallel arrays of captions, values and descriptions. Apply commits any open edit, copies each
 * value as a string into results and marks the dialog done, while Cancel only hides it. Because
 * the dialog is modal, setVisible(true) blocks until it is hidden, and only then should the caller
 * read getDone, getCancelled and getResults.
 */
package com.melnotra.common;

import java.awt.GridBagConstraints;
import java.awt.event.FocusEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class MultiInputDialog extends javax.swing.JDialog {
	/**
	 * True only after Apply has copied the values; Cancel and closing the window set it back to
	 * false.
	 */
	private boolean done;
	/**
	 * One slot per caption, each null until Apply fills it, so a null first slot means no values
	 * were taken.
	 */
	private String[] results;
	/**
	 * Starts true and only Apply clears it, so closing the window by its frame still counts as
	 * cancelled.
	 */
	private boolean cancelled;
	private javax.swing.JButton jButton1;
	private javax.swing.JButton jButton2;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTable jTable1;
	private javax.swing.JTextArea jTextArea1;

	/** Creates new form MultiInputDialog */
	public MultiInputDialog(java.awt.Frame parent, String title, String[] captions, String[] values, final String[] descriptions) {
		super(parent, true);
		initComponents();
		setTitle(title);
		// Rows are sized to captions.length, and canEdit is indexed by column, so only column 1
		// (the value) accepts edits.
		jTable1.setModel(new javax.swing.table.DefaultTableModel(new Object[captions.length][2],
				new String[] { "Name", "Value" }) {
			boolean[] canEdit = new boolean[] { false, true };

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});
		// Loads data
		results = new String[captions.length];
		// values is indexed alongside captions, so a shorter values array throws
		// ArrayIndexOutOfBoundsException here; descriptions is read the same way when a row is
		// selected.
		for (int i = 0; i < captions.length; i++) {
			jTable1.setValueAt(captions[i], i, 0);
			jTable1.setValueAt(values[i], i, 1);
			results[i] = null;
		}
		// Set column widths
		javax.swing.table.TableColumnModel tcm = jTable1.getColumnModel();
		javax.swing.table.TableColumn tc0 = tcm.getColumn(0);
		javax.swing.table.TableColumn tc1 = tcm.getColumn(1);
		// The name column gets most of the width, with a preferred 200 pixels against 50, and the
		// value column can never grow past 250.
		tc0.setMinWidth(100);
		tc1.setMinWidth(25);
		tc0.setPreferredWidth(200);
		tc1.setPreferredWidth(50);
		tc0.setMaxWidth(1000);
		tc1.setMaxWidth(250);

		jScrollPane1.setViewportView(jTable1);
		pack();
		// pack has just sized the text area around the wide placeholder text from initComponents,
		// and that size is fixed as its preferred size before the text is cleared. Otherwise a
		// later layout would shrink the panel to fit the empty text.
		jTextArea1.setPreferredSize(jTextArea1.getSize());
		jTextArea1.setText("");
		jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

		setLocationRelativeTo(parent);

		// Allow treatment of keystrokes
		jTable1.setSurrendersFocusOnKeystroke(true);

		// Listen for row selections
		ListSelectionModel rowSM = jTable1.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Events fired while the selection is still moving are skipped, and only the final
				// one updates the description.
				if (e.getValueIsAdjusting())
					return;
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				if (lsm.isSelectionEmpty()) {
					jTextArea1.setText("");
				} else {
					// With single selection the minimum index is the selected row, and that row
					// number also indexes descriptions.
					int selectedRow = lsm.getMinSelectionIndex();
					jTextArea1.setText(descriptions[selectedRow]);
				}
			}
		});

		// A JTextField that selects all its text whenever its focus changes,
		// so typing replaces the old value
		final JTextField resultsColumnTextField = new JTextField() {
			@Override
			protected void processFocusEvent(FocusEvent e) {
				// Selects all before the superclass handles the event, on focus gained and lost
				// alike.
				selectAll();
				super.processFocusEvent(e);
			}
		};

		TableColumn resultsColumn = jTable1.getColumnModel().getColumn(1);
		DefaultCellEditor editor = new DefaultCellEditor(resultsColumnTextField);
		// One click starts editing instead of the default two.
		editor.setClickCountToStart(1);
		resultsColumn.setCellEditor(editor);

		// A dialog that has not been answered is treated as cancelled until Apply runs.
		cancelled = true;
		done = false;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">                          
	private void initComponents() {
		// jPanel2 uses a GridBagLayout: the table's scroll pane spans rows 0 and 1 in column 0,
		// the description panel takes row 0 across columns 1 and 2, and Apply and Cancel sit on
		// row 1 in columns 1 and 2.
		jPanel2 = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		jTable1 = new javax.swing.JTable();
		jButton2 = new javax.swing.JButton();
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jTextArea1 = new javax.swing.JTextArea();
		jLabel2 = new javax.swing.JLabel();
		jButton1 = new javax.swing.JButton();

		setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				formWindowClosing(evt);
			}
		});

		jPanel2.setBackground(new java.awt.Color(0, 128, 128));
		jPanel2.setLayout(new java.awt.GridBagLayout());

		jScrollPane1.setPreferredSize(new java.awt.Dimension(400, 300));
		jScrollPane1.setViewportView(jTable1);

		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		// Extra width is split 0.8 to the table and 0.2 to the description panel.
		gridBagConstraints.weightx = 0.8;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		jPanel2.add(jScrollPane1, gridBagConstraints);

		jButton2.setText("Cancel");
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		jPanel2.add(jButton2, gridBagConstraints);

		jPanel1.setBackground(new java.awt.Color(255, 255, 255));
		jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		jPanel1.setLayout(new java.awt.GridBagLayout());

		jLabel1.setBackground(new java.awt.Color(255, 255, 255));
		jLabel1.setFont(new java.awt.Font("SansSerif", 1, 18));
		jLabel1.setForeground(new java.awt.Color(255, 0, 0));
		jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel1.setText("Description:");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		jPanel1.add(jLabel1, gridBagConstraints);

		jTextArea1.setColumns(25);
		jTextArea1.setEditable(false);
		jTextArea1.setFont(new java.awt.Font("SansSerif", 1, 12));
		jTextArea1.setForeground(new java.awt.Color(0, 0, 255));
		jTextArea1.setLineWrap(true);
		// This text only gives the area its width for the first pack; the constructor then clears
		// it.
		jTextArea1.setText("This box is for information about the\nselection in the area to the left.\nMake this default text wide enough to fit any\npossible text that needs to go in here.");
		jTextArea1.setWrapStyleWord(true);
		jTextArea1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(255, 255, 255)));
		// Not focusable, so clicking the description does not take focus away from the table.
		jTextArea1.setFocusable(false);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		jPanel1.add(jTextArea1, gridBagConstraints);

		// Empty bordered label placed on row 1, between the heading and the text area.
		jLabel2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		jPanel1.add(jLabel2, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.2;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		jPanel2.add(jPanel1, gridBagConstraints);

		jButton1.setText("Apply");
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		jPanel2.add(jButton1, gridBagConstraints);

		getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

	}
	// </editor-fold>                        

	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
		// Hiding the dialog releases the caller blocked in setVisible(true); results keep whatever
		// they held before.
		setVisible(false);
		cancelled = true;
		done = false;
	}

	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
		// While a cell is being edited, the typed text is still in the editor and not in the
		// model. Stopping the edit first commits it, so the loop reads the new value.
		if (jTable1.isEditing()) {
			TableCellEditor tce = jTable1.getCellEditor();
			tce.stopCellEditing();
		}
		int i = 0;
		// If a cell holds null, toString throws and the loop stops at that row, leaving it and the
		// later slots null; done is still set below. For three rows with a null in row 1, it
		// prints "Error in #1" and only results[0] is filled.
		try {
			for (i = 0; i < results.length; i++) {
				results[i] = jTable1.getValueAt(i, 1).toString();
			}
		} catch (Exception e) {
			System.err.println("Error in #" + i + ": " + e.getMessage());
		}
		done = true;
		cancelled = false;
		setVisible(false);
	}

	/**
	 * Only done is cleared here; cancelled and results keep their current values.
	 */
	private void formWindowClosing(java.awt.event.WindowEvent evt) {
		done = false;
	}

	public boolean getDone() {
		return done;
	}

	public boolean getCancelled() {
		return cancelled;
	}

	/**
	 * Returns the dialog's own array, so later changes such as clearResults show up in what the
	 * caller holds.
	 */
	public String[] getResults() {
		return results;
	}

	/**
	 * Resets only the first slot, the one main tests to decide whether any results were returned.
	 */
	public void clearResults() {
		results[0] = null;
	}

	/**
	* @param args the command line arguments
	*/
	public static void main(String args[]) {
		// Demo on the event thread with three rows. Because the dialog is modal, setVisible blocks
		// until Apply or Cancel, and a null first result then means Apply did not run.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				String[] c = new String[3];
				String[] v = new String[3];
				String[] d = new String[3];
				c[0] = "Label 1";
				c[1] = "Label number two";
				c[2] = "Third label";
				v[0] = "1";
				v[1] = "Second";
				v[2] = "Last Value";
				d[0] = "Description for item 1";
				d[1] = "This is the description for the second item to see what happens if it is too wide.";
				d[2] = "Yet another description for another item";
				MultiInputDialog m = new MultiInputDialog(new javax.swing.JFrame(), "Test of form", c, v, d);
				m.setVisible(true);
				String[] r = m.getResults();
				if (r[0] == null) {
					System.out.println("No results returned");
				} else {
					System.out.println("Result 1=" + r[0]);
					System.out.println("Result 2=" + r[1]);
					System.out.println("Result 3=" + r[2]);
				}
				// The process is ended explicitly after the dialog is released.
				m.dispose();
				System.exit(0);
			}
		});
	}

}
