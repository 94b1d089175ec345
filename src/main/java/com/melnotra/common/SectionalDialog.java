/*
 * Builds a modal form from titled sections of typed fields, each shown as a check box, a labelled
 * text field, or a button that picks a file, and reports through status whether the user saved or
 * cancelled. Callers add sections and items first, then call showDialog, which stacks one bordered
 * panel per section, places Save and Cancel below the last, and blocks until the dialog is hidden.
 * The inner SectionItem keeps each field's value, type and limits, and uses the outer dialog's
 * formWidth and file chooser. Saving copies every control back into its item and rolls back
 * earlier items if one fails.
 */
package com.melnotra.common;

import java.awt.Rectangle;
import java.io.File;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/* 	Purpose of this class:
 *  	Give easy interface to show/display sections of data
 *  	with captions for each data item, and include save and
 *  	cancel buttons.
 */


/* Alert:  No variables/items in one section may be the same as another section
 *  This means you have to be VERY careful of the JPanels, etc. Assume that once
 *  variables are created, they can NEVER be destroyed!
 * 
 *  All sections are also assumed to be modal.
 */

public class SectionalDialog extends JDialog {
	
	private DialogSection[] sections;
	private JPanel[] sectionPanels;
	private JButton saveButton;
	private JButton cancelButton;
	private int sectionCount;
	private int formWidth;
	private String dialogTitle;
	/**
	 * 0 from construction until the dialog closes, 1 after a save in which every item was
	 * accepted, -1 after Cancel or closing the window; because the dialog is modal, the caller can
	 * read it as soon as showDialog returns.
	 */
	public int status;
        private static String crlf = "\r\n";
        /**
         * Shared by every file item of this dialog; each click first points it at the directory
         * taken from that item's label.
         */
        JFileChooser fileChooser;


	/** Creates new modal dialog */
	public SectionalDialog() {

		// formWidth is read once, right after pack, and every panel and control is later sized
		// from it, so it fixes the layout for the life of the dialog.
		this.initComponents();
		this.formWidth = this.getContentPane().getWidth();

		this.status = 0;
        this.fileChooser = new JFileChooser();
		this.setModal(true);
		
	}

	public SectionalDialog(String newTitle) {
		this();
		this.dialogTitle = newTitle;
	}
	
	/* THIS IS THE Access Fuction */
	public DialogSection getSection(int section) {
		// Returns null rather than throwing for an index outside 0 to sectionCount-1.
		if (section < 0 || section >= sectionCount || sectionCount <= 0)
			return null;
		return sections[section];
	}
	
	public DialogSection getSection(String title) {
		// Exact title match; the first section wins when titles repeat, and null comes back when
		// none matches.
		for (int i = 0; i < sectionCount; i++)
			if (sections[i].sTitle.equals(title))
				return sections[i];
		return null;
	}
	
	public void addSection() {
		// The count goes up before the arrays are rebuilt, so the new last slot stays null unless
		// addSection(String) fills it.
		sectionCount++;
		redimSectionArray();
	}

	public void addSection(String title) {
		addSection();
		sections[sectionCount-1] = new DialogSection(title);
	}
	
	private void redimSectionArray() {
		// Grows both arrays to exactly sectionCount, one slot per call, copying the sections
		// across; the panels are not copied but all made new, so any panel built by an earlier
		// showDialog drops out of the array.
		DialogSection[] tmpArray = sections;
		sections = new DialogSection[sectionCount];
		if (tmpArray != null) {
			int tmpLength = tmpArray.length;
			for (int i = 0; i < tmpLength; i++)
				sections[i] = tmpArray[i];
		}
		sectionPanels = null;
		sectionPanels = new JPanel[sectionCount];
		for (int i = 0; i < sectionCount; i++)
			sectionPanels[i] = new JPanel();
	}
	
	public void showDialog(java.awt.Window parent) {

		int newHeight = 0;
		// Panels must be placed in index order, since each one's top comes from the previous
		// panel's bounds.
		for (int i = 0; i < this.sectionCount; i++) {
			this.addSectionPanel(i);
		}
		// Needs at least one section, as the height is read from the last panel. With one section
		// of 3 items at top 10 and height 90, newHeight is 130, the buttons sit at y 110 and the
		// dialog is made 180 tall.
		newHeight = sectionPanels[sectionCount-1].getBounds().y + sectionPanels[sectionCount-1].getBounds().height + 30;
		
		saveButton = new JButton();
		saveButton.setText("Save");
		saveButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The dialog stays open when any item fails, so the user can correct the value
				// named in the message.
				if (saveDialogData() == true) {
					status = 1;
					setVisible(false);
				}
			}
		});
		getContentPane().add(saveButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(formWidth-110, newHeight-20, 100, 20));

		cancelButton = new JButton();
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				status = -1;
				setVisible(false);
			}
		});
		getContentPane().add(cancelButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, newHeight-20, 100, 20));
		Rectangle formDimensions = this.getBounds();
		formDimensions.height = newHeight+50;

		this.setTitle(this.dialogTitle);
		this.setBounds(formDimensions);
		this.setLocationRelativeTo(parent);
		// Blocks here until a button or the window close hides the dialog, because the constructor
		// made it modal.
		this.setVisible(true);
		
	}

	private boolean saveDialogData() {
		// The values of the items saved so far, as they were before this save
		HashMap<SectionItem, String> valuesBefore = new HashMap<>();

		// Items are visited section by section in order, so the first failing item decides which
		// message appears; the map is keyed by the item objects, and SectionItem does not override
		// equals, so each item has its own entry.
		for (int i = 0; i < sectionCount; i++)
			for (int j = 0; j < sections[i].itemCount; j++) {
				// Read before save so it can later be handed to restoreValue, which expects the
				// form getValue gives.
				String valueBefore = sections[i].getItem(j).getValue();
				boolean saved = sections[i].getItem(j).save();
				// Stops at the first item that fails; the items saved before it get their old
				// values back, so that a cancel after this leaves every value as it was.
				if (saved == false) {
					// For file items getMin and getMax give empty strings, so the limit lines show
					// no number.
					String errorMsg = "Unable to save " + sections[i].getItem(j).sCaption + " value." + crlf;
					errorMsg += "Please check that the value is within the following limits:" + crlf;
					errorMsg += "     Minimum: " + sections[i].getItem(j).getMin() + crlf;
					errorMsg += "     Maximum: " + sections[i].getItem(j).getMax() + crlf;
					JOptionPane.showMessageDialog(this, errorMsg);
					// Only the stored values are rolled back; the on-screen controls keep what the
					// user typed.
					valuesBefore.forEach(SectionItem::restoreValue);
					return false;
				}
				// Recorded only after a successful save, so the failing item is never restored;
				// its failed save left its value unchanged anyway.
				valuesBefore.put(sections[i].getItem(j), valueBefore);
			}

		return true;
	}

	private void addSectionPanel(int section) {

		sectionPanels[section].setBorder(BorderFactory.createTitledBorder(
				this.sections[section].sTitle));
		sectionPanels[section].setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
		int top;
		// Each panel starts 10 below the previous one; the first starts at 10.
		if (section > 0)
			top = this.sectionPanels[section-1].getY() + this.sectionPanels[section-1].getHeight() + 10;
		else
			top = 10;
		// One 20-high row per item plus 30 for the titled border, so 3 items give 90.
		int height = this.sections[section].itemCount * 20 + 30;
		// Bounds are set here as well as in the constraints because the next panel and showDialog
		// read them before the dialog is laid out.
		this.sectionPanels[section].setBounds(10, top, this.formWidth - 20, height);

		this.getContentPane().add(this.sectionPanels[section], new org.netbeans.lib.awtextra.AbsoluteConstraints(10, top, this.formWidth - 20, height));

		for (int i = 0; i < this.sections[section].itemCount; i++) {
			// Rows start at 20 inside the panel, below the border title: items 0, 1 and 2 sit at
			// 20, 40 and 60.
			top = i * 20 + 20;
			this.sections[section].getItem(i).showSwingControls(this.sectionPanels[section], top);
		}

	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		// Set before pack, so the width the constructor then reads into formWidth comes after it.
		this.setMinimumSize(new java.awt.Dimension(500, 0));
		addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowClosing(java.awt.event.WindowEvent evt) {
				formWindowClosing(evt);
			}
		});
		getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		this.pack();
	}

	/** Closing the window counts as cancel */
	private void formWindowClosing(java.awt.event.WindowEvent evt) {
		this.status = -1;
		this.setVisible(false);
	}
	/* This is an intermediate class */
public class DialogSection {
	private SectionItem[] items;
	private int itemCount;
	private String sTitle;		// Section caption
	DialogSection() {
		this.sTitle = "";
		this.itemCount = 0;
	}

	DialogSection(String title) {
		this.sTitle = title;
		this.itemCount = 0;	
	}
	
	public SectionItem getItem(int item) {
		if (item < 0 || item >= this.itemCount || this.itemCount <= 0)
			return null;
		/* To be persistant across dialog closing, this fuction will return
		 * reference of actual item that was created, as opposed one copy */
		return this.items[item];
	}

	public SectionItem getItem(String caption) {
		for (int i = 0; i < this.itemCount; i++)
			if (this.items[i].sCaption.equals(caption))
				return this.items[i];
		return null;
	}
	
	public void addItem() {
		// The new slot stays null until an addItem overload fills it, and showDialog visits every
		// slot up to itemCount.
		this.itemCount++;
		redimItemArray();
	}
	
	public void addItem(Object type, String caption, String description) {
		this.addItem();
		this.items[this.itemCount-1] = new SectionItem(type, caption, description);
	}

	public void addItem(Object type, String caption, String description, String defaultValue) {
		this.addItem();
		this.items[this.itemCount-1] = new SectionItem(type, caption, description, defaultValue);
	}

	/* When addItem called with min and max values, they are interpretted as integers */
	public void addItem(Object type, String caption, String description, String defaultValue, int min, int max) {
		// The SectionItem constructor decides their use: an int-typed item keeps them, a
		// double-typed item widens them, such as 0 and 5 to 0.0 and 5.0, and other types ignore
		// them.
		this.addItem();
		this.items[this.itemCount-1] = new SectionItem(type, caption, description, defaultValue, min, max);
	}

	/* Similar to above, but values are double instead of integers */
	public void addItem(Object type, String caption, String description, String defaultValue, double min, double max) {
		// For an int-typed item the limits are cut toward zero, so 2.9 becomes 2 and -1.5 becomes
		// -1.
		this.addItem();
		this.items[this.itemCount-1] = new SectionItem(type, caption, description, defaultValue, min, max);
	}

	public void setTitle(String title) {
		this.sTitle = title;
	}
	
	private void redimItemArray() {
		SectionItem[] tmpArray = this.items;
		this.items = new SectionItem[this.itemCount];
		if (tmpArray != null) {
			int tmpLength = tmpArray.length;
			for (int i = 0; i < tmpLength; i++)
				this.items[i] = tmpArray[i];
		}
	}
	
}

/* This is another intermediate class, but this one is meant to be accessed */
public class SectionItem {
	/**
	 * Only the controls for the item's type are created, so the others stay null.
	 */
	private JLabel itemLabel;
	private JTextField itemTextField;
	private JCheckBox itemCheckBox;
        private JButton itemButton;
	/**
	 * Compared through its toString: exactly int, double or boolean, or containing String or
	 * java.io.File, so primitive Class objects such as int.class fit, as do String.class and
	 * File.class.
	 */
	private Object oType;
	private String sCaption;
	private String sDescription;		// NOT CURRENTLY USED
	private double dMin;
	private double dMax;
	private int iMin;
	private int iMax;
	/**
	 * Only the field matching oType is used; file items keep their path in sValue.
	 */
	private int iValue;
	private double dValue;
	private boolean bValue;
	private String sValue;
    /**
     * Set once the user confirms replacing an existing file and not cleared afterwards, so later
     * saves of this item accept an existing file.
     */
    private boolean userChoseToOverwrite = false;

	SectionItem() {
		// Assume min and max values are not demanded
		this.oType = null;
	}
	
	SectionItem(Object type) {
		this.oType = type;
		// matches tests the whole string, so boolean must be the entire text, while String and
		// java.io.File are found anywhere in it by contains.
		if (type.toString().matches("boolean")) {
			this.itemCheckBox = new JCheckBox();
			this.itemCheckBox.setHorizontalTextPosition(JCheckBox.LEADING);
		} else if (type.toString().contains("java.io.File")) {
			this.itemButton = new JButton();
			this.itemLabel = new JLabel();
			this.itemButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {

                                    try {
                                        // Failures here, such as a label with no text, are ignored
                                        // and the chooser keeps its previous directory.
                                        fileChooser.setCurrentDirectory(new File(itemLabel.getText()));
                                    } catch(Exception ex) {}
					if(fileChooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
						File f = fileChooser.getSelectedFile();
                                                String filename = f.getName();
                                                // A name that has a dot stays as it is: report.txt
                                                // is kept, while report becomes report.cft.
                                                try {
                                                    // charAt throws when the name has no extension
                                                    if (filename.charAt(filename.lastIndexOf(".")) == filename.length() - 3) {
                                                    }
                                                } catch (StringIndexOutOfBoundsException siobe) {
                                                    filename += ".cft";
                                                    f = new File(f.getParentFile(),
                                                		filename);
                                                }
                                                // Checked after the extension is added, so
                                                // report.cft is the name that is tested.
                                                if(f.exists()) {
                                                    int result = JOptionPane.showConfirmDialog(null,
                                                			"File already exists\nDo you want to overwrite?",
                                                			"Data File",
                                                			JOptionPane.YES_NO_OPTION);
                                                    // Declining or closing the box leaves the previous
                                                    // selection unchanged.
                                                    if(result != JOptionPane.YES_OPTION) return;
                                                    userChoseToOverwrite = true;
						}
                                                // The chosen path only goes into the label; save
                                                // copies it into the stored value later.
                                                itemLabel.setText(f.getAbsoluteFile().toString());
                                            }
				}
			});
		} else {
			this.itemLabel = new JLabel();
			this.itemTextField = new JTextField();
		}
	}

	SectionItem(Object type, String caption) {
		this(type);
		this.sCaption = caption;
	}
	SectionItem(Object type, String caption, String description) {
		this(type, caption);
		this.sDescription = description;
	}
	SectionItem(Object type, String caption, String description, String defaultValue) {
		this(type, caption, description);
		// An int or double default that is not a number throws NumberFormatException here, and a
		// type matching none of these leaves the default unused.
		if (this.oType.toString().matches("int"))
			this.iValue = Integer.parseInt(defaultValue);
		else if (this.oType.toString().matches("double"))
			this.dValue = Double.parseDouble(defaultValue);
		else if (this.oType.toString().matches("boolean"))
			this.bValue = Boolean.parseBoolean(defaultValue);
		else if (this.oType.toString().contains("String"))
			this.sValue = defaultValue;
       	else if (this.oType.toString().contains("java.io.File"))
			this.sValue = defaultValue;
	}
	SectionItem(Object type, String caption, String description, String defaultValue, int min, int max) {
		this(type, caption, description, defaultValue);
		// Assume that passing min/max values as integers
		if (this.oType.toString().matches("int")) {
			this.iMin = min;
			this.iMax = max;
		} else if (this.oType.toString().matches("double")) {
			this.dMin = min;
			this.dMax = max;
		}
	}
	SectionItem(Object type, String caption, String description, String defaultValue, double min, double max) {
		this(type, caption, description, defaultValue);
		// Assume that passing min/max values as doubles
		if (this.oType.toString().matches("double")) {
			this.dMin = min;
			this.dMax = max;
		} else if (this.oType.toString().matches("int")) {
			this.iMin = (int) min;
			this.iMax = (int) max;			
		}
	}
	
	public void showSwingControls(JPanel sectionPanel, int yPos) {
		// Width of left hand item caption area is dependent on form width
		int width = formWidth/2 - 20;
		if (this.oType.toString().matches("boolean")) {
			// Show JCheck box with certain value
			this.itemCheckBox.setText(this.sCaption);
			this.itemCheckBox.setSelected(this.bValue);
			sectionPanel.add(this.itemCheckBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, yPos, width, 20));
		} else if (this.oType.toString().contains("java.io.File")) {
                    // 1 button on left spanning width/2
                    // 1 label on right spanning width + width/2
                    this.itemButton.setText(this.sCaption);
                    // Shows the stored path, not the label's last text, so a file picked but never
                    // saved is gone when the dialog is shown again.
                    this.itemLabel.setText(this.sValue);
                    this.itemLabel.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 1, true));
                    sectionPanel.add(this.itemButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, yPos, width/2, 20));
                    sectionPanel.add(this.itemLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(width/2 + 10, yPos, width + width/2, 20));
		} else {
			// Show JLabel label and JTextField with certain value
			this.itemLabel.setText(this.sCaption);
			if (this.oType.toString().matches("int"))
				this.itemTextField.setText("" + this.iValue);
			else if (this.oType.toString().matches("double"))
				this.itemTextField.setText("" + this.dValue);
			else
				this.itemTextField.setText(this.sValue);
			sectionPanel.add(this.itemLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, yPos, width, 20));
			sectionPanel.add(this.itemTextField, new org.netbeans.lib.awtextra.AbsoluteConstraints(width+10, yPos, width, 20));
		}
	}

	public void setType(Object type) {
		this.oType = type;
	}

	public String getValue() {
		// Gives each type's value as text for restoreValue; a type matching none of the checks
		// gives null.
		if (this.oType.toString().matches("int"))
			return "" + this.iValue;
		else if (this.oType.toString().matches("double"))
			return "" + this.dValue;
		else if (this.oType.toString().matches("boolean"))
			return "" + this.bValue;
		else if (this.oType.toString().contains("String"))
			return this.sValue;
         	else if (this.oType.toString().contains("java.io.File"))
			return this.sValue;
		return null;
	}
	
	public boolean save() {

		// Returns true only when the control's content was stored; for int and double that means
		// it parsed and passed setValue's limits.
		if (this.oType.toString().matches("int")) {
			// Text that is no number fails like a value out of range.
			int iTemp;
			try {
				iTemp = Integer.parseInt(this.itemTextField.getText());
			} catch (NumberFormatException e) {
				return false;
			}
			return this.setValue(iTemp);
		} else if (this.oType.toString().matches("double")) {
			double dTemp;
			try {
				dTemp = Double.parseDouble(this.itemTextField.getText());
			} catch (NumberFormatException e) {
				return false;
			}
			return this.setValue(dTemp);
		} else if (this.oType.toString().matches("boolean")) {
			this.setValue(this.itemCheckBox.isSelected());
            return true;
		} else if (this.oType.toString().contains("String")) {
			this.setValue(this.itemTextField.getText());
            return true;
        } else if (this.oType.toString().contains("java.io.File")) {
                    // With no default and no file chosen the label holds no text, and no file exists.
                    File f = new File(this.itemLabel.getText() == null ? "" : this.itemLabel.getText());
                    if(f.exists())
                        if(!userChoseToOverwrite)
                            return false;
            this.setValue(this.itemLabel.getText());
            return true;
		}
		// An item whose type matches none of the checks is never saved, which stops saveDialogData
		// at that item.
		return false;
	}

	/* Puts back a value in the form getValue gave it */
	void restoreValue(String value) {
		// Parses back what getValue produced, such as "42" for an int; String and file items take
		// the text as is, null included.
		if (this.oType.toString().matches("int"))
			this.iValue = Integer.parseInt(value);
		else if (this.oType.toString().matches("double"))
			this.dValue = Double.parseDouble(value);
		else if (this.oType.toString().matches("boolean"))
			this.bValue = Boolean.parseBoolean(value);
		else
			this.sValue = value;
	}

	public boolean setValue(int value) {
		// Equal limits mean no limit; both start at 0, so an item built without min and max takes
		// any value. With limits 1 and 10, 11 is refused and the old value kept.
		if (this.iMin != this.iMax) {
			if (value >= this.iMin && value <= this.iMax) {
				this.iValue = value;
				return true;
			}
		} else {
			this.iValue = value;
			return true;
		}

		return false;
	}

	public boolean setValue(double value) {
		// Same rule as the int version, using dMin and dMax.
		if (this.dMin != this.dMax) {
			if (value >= this.dMin && value <= this.dMax) {
				this.dValue = value;
				return true;
			}
		} else {
			this.dValue = value;
			return true;
		}

		return false;
	}

	public void setValue(boolean value) {
		this.bValue = value;
	}

	public void setValue(String value) {
		this.sValue = value;
	}

	public void setCaption(String caption) {
		this.sCaption = caption;
	}

	public void setDescription(String description) {
		this.sDescription = description;
	}

	/**
	 * Each setter changes only one limit; making min and max equal turns range checking off in
	 * setValue.
	 */
	public void setMin(int min) {
		this.iMin = min;
	}
	public void setMin(double min) {
		this.dMin = min;
	}
	public void setMax(int max) {
		this.iMax = max;
	}
	public void setMax(double max) {
		this.dMax = max;
	}

	/**
	 * The limit for the item's type as text, or an empty string for other types; it is shown in
	 * the save-error message.
	 */
	public String getMin() {
		String retValue = "";
		if (this.oType.toString().matches("double"))
			retValue = "" + this.dMin;
		else if (this.oType.toString().matches("int"))
			retValue = "" + this.iMin;
		return retValue;
	}
	
	public String getMax() {
		String retValue = "";
		if (this.oType.toString().matches("double"))
			retValue = "" + this.dMax;
		else if (this.oType.toString().matches("int"))
			retValue = "" + this.iMax;
		return retValue;
	}

}

}
