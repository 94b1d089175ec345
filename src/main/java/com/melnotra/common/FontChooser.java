/*
 * Shows a modal dialog where the user picks a font family from the system list, a style from four
 * radio buttons and a point size from a spinner, with a sample label redrawn in the current
 * choice. The constructor checks the requested values and resolves them, then selects them in the
 * controls. After that, every list, button or spinner change writes straight into fontName,
 * fontType or fontSize and rebuilds the sample through updateExample. Select sets valid before
 * hiding the dialog, while Cancel only hides it, so callers read the getters after the blocking
 * setVisible(true) returns and check isSelectionValid first.
 */
package com.melnotra.common;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.JDialog;
import javax.swing.SpinnerNumberModel;

/**
 * <html>
 * Dialog to allow choosing a font.  The font name, style and size are
 * selected.  Use the getFontName, getFontSize and getFontType methods to
 * retrieve the selected font.  Use isSelectionValid after the dialog closes
 * to determine if the user selected a font.
 * <p>
 * This dialog window is modal.  Calling setVisible(true) is a blocking
 * call that returns when the dialog closes.
 * <p>
 * To create the dialog, invoke the constructor which takes all necessary
 * parameters:
 * <blockquote><pre>
 * FontChooser fontChooser = new FontChooser(owner, 
 *     "Dialog title", <i>[name of font]</i>, <i>[Font.PLAIN|Font.BOLD|Font.ITALIC]</i>, 
 *     <i>[font size]</i>, <i>[FontChooser.DIALOG|FontChooser.MONOSPACED|
 *     FontChooser.SANSSERIF|FontChooser.SERIF]</i>);
 * fontChooser.setVisible(true);
 * if (fontChooser.isSelectionValid()) {
 *     SomeObject.setHeaderFont(fontChooser.getFontName(), fontChooser.getFontSize(), 
 *         fontChooser.getFontType());
 * }
 * </pre></blockquote>
 * The title is displayed in the title bar of the dialog window.
 * The name of the font supplied to the constructor is used to attempt to 
 * select that item in the list of fonts.
 * Should the supplied font name not exist on the computer, or not be a valid
 * font name, the fallback font is used instead if it exists on the computer.
 * Otherwise, the first font in the list is selected.  You can query the 
 * selected font name with the <tt>getFontName()</tt> method.
 * If the initial font size is out of bounds or the initial font type is
 * not a valid font constant, reasonable values are chosen instead.
 * </html>
 */
public class FontChooser 
extends JDialog {

    /**
     * Logical font rendered by Java runtime; used as fallback if the
     * requested font is not found
     */
    public static final int DIALOG = 1;

    /**
     * Logical font rendered by Java runtime; used as fallback if the
     * requested font is not found
     */
    public static final int MONOSPACED = 2;

    /**
     * Logical font rendered by Java runtime; used as fallback if the
     * requested font is not found
     */
    public static final int SANSSERIF = 3;

    /**
     * Logical font rendered by Java runtime; used as fallback if the
     * requested font is not found
     */
    public static final int SERIF = 4;

    /**
     * Font currently shown in the example area
     */
    private Font currentFont;

    /**
     * Complete list of available fonts
     */
    private String[] fontList;

    /**
     * Font name to use
     */
    private String fontName;

    /**
     * Font type/style to use
     */
    private int fontType;

    /**
     * Font size to use
     */
    private int fontSize;

    /**
     * True if a font was selected, false if no font selected
     */
    private boolean valid;

    private javax.swing.JRadioButton boldButton;
    private javax.swing.JRadioButton bothButton;
    /**
     * Groups the four style buttons so that selecting one deselects the others.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel exampleLabel;
    private javax.swing.JRadioButton italicButton;
    private javax.swing.JLabel jLabel1;
    /**
     * Shows the fontList names in the same order, so a list index is also an index into fontList.
     */
    private javax.swing.JList jList1;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Point size control; initComponents bounds its model to 3..48.
     */
    private javax.swing.JSpinner jSpinner1;
    private javax.swing.JRadioButton plainButton;
    private javax.swing.JButton selectButton;

    /** 
     * Creates new form FontChooser
     * @param parent The parent frame used for the dialog
     * @param title Title of dialog window (bar at top of window)
     * @param name Name of font; fallback font or first entry if unable to find font on this computer
     * @param type Type of font (plain, bold, italic); default to plain if invalid number
     * @param size Size of font (point size, limited to 3..48)
     * @param fallback Fallback font type; one of DIALOG, MONOSPACED, SANSSERIF, SERIF
     */
    public FontChooser(
            Frame parent, String title, String name, int type, int size, int fallback) {
        // The true argument makes the dialog modal, which is why setVisible(true) blocks the
        // caller until Select or Cancel hides it.
        super(parent, true);
        // Must run before anything below, since every control the constructor touches is created
        // there.
        initComponents();

        // Set the title of the dialog (title bar)
        setTitle(title);

        // Load the font list
        fontList = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        // The family names come from the local graphics environment, so the list and its order
        // depend on the machine running the program.
        jList1.setListData(fontList);

        // The raw arguments are stored first; fontName is replaced below if the name is not found,
        // while fontType keeps the value as passed.
        fontName = name;
        fontType = type;
        fontSize = size;
        // Clamps to the same 3..48 range as the spinner model; for example, a requested size of 60
        // becomes 48 and a size of 1 becomes 3.
        if (fontSize < 3) fontSize = 3;
        if (fontSize > 48) fontSize = 48;

        // Check if the fallback font exists as an option.  If the intended
        // font exists, use that.  If the fallback font exists and the
        // intended font does not, then use the fallback font.  If neither
        // exist, use the first entry.  The fallback font name and the
        // intended font name as defined below must match elements of the
        // fontList so that index values returned from the list search work
        // properly.
        String fallbackName;
        // Maps the fallback code to a logical family name. Any value other than MONOSPACED,
        // SANSSERIF or SERIF, including DIALOG and unknown codes, gives Dialog.
        if (fallback == MONOSPACED)
            fallbackName = "Monospaced";
        else if (fallback == SANSSERIF)
            fallbackName = "SansSerif";
        else if (fallback == SERIF)
            fallbackName = "Serif";
        else
            fallbackName = "Dialog";

        // Find the indexes of the fallback font and the requested font name
        int fallbackIndex = -1;
        // Both indexes stay -1 until found; -1 is the not-found marker tested after the loop.
        int i, nameIndex = -1;
        // Finds both names in one pass and stops once both are known. For example, with the
        // requested name at index 5 and the fallback at index 12, index 5 sets nameIndex and index
        // 12 sets fallbackIndex and breaks. Matching is exact and case-sensitive through
        // String.equals.
        for (i=0; i<fontList.length; i++) {
            if (fontList[i].equals(fallbackName)) {
                fallbackIndex = i;  // Break if other index already set
                if (nameIndex >= 0) break;
            }
            // When the requested name equals the fallback name, both indexes are set in the same
            // iteration and this test breaks.
            if (fontList[i].equals(name)) {
                nameIndex = i;  // Break if other index already set
                if (fallbackIndex >= 0) break;
            }
        }

        // Assign the default index based on the tests above
        if (nameIndex == -1) {
            // Reached only when the requested name was not found; a found name keeps both
            // nameIndex and fontName as passed.
            if (fallbackIndex == -1) {
                // Requested font not found and fallback font not found
                // Use first available font
                nameIndex = 0;
                // Takes the first family name regardless of what was requested.
                fontName = fontList[0];
            } else {
                // Requested font not found but fallback font was found
                nameIndex = fallbackIndex;  // Use the fallback font
                // fontName must equal the list entry so that the list selection below and the
                // getters agree.
                fontName = fallbackName;
            }
        }

        // Set the radio button states
        if (fontType == Font.BOLD) {
            // setSelected changes only the button state and fires no ActionEvent, so the style
            // handlers do not run here and fontType is not touched.
            boldButton.setSelected(true);
        } else if (fontType == Font.ITALIC) {
            italicButton.setSelected(true);
        } else if (fontType == (Font.BOLD+Font.ITALIC)) {
            bothButton.setSelected(true);
        } else {
            // Any other type value, such as -1, defaults to plain.
            plainButton.setSelected(true);
            fontType = Font.PLAIN;
        }

        // Set the spinner font size
        jSpinner1.setValue(new Integer(fontSize));

        // Update the example label to the new font
        // This must be after we assign all the font characteristics such
        // as name, type and size
        updateExample();

        // Set the dialog window size
        pack();

        // Select the default item and ensure it is visible
        // This must be after packing the dialog.  If the list is taller
        // than the viewport for it, the index may not be visible.
        // This could make it look like no item is selected to the user.
        jList1.setSelectedIndex(nameIndex);
        // The setSelectedIndex just before this fires jList1ValueChanged, which sets fontName from
        // fontList[nameIndex] again and refreshes the sample. Scrolling after pack keeps the
        // selected row in view now that the viewport has its real height.
        jList1.ensureIndexIsVisible(nameIndex);

        // By default, when the dialog returns, the selection is not valid
        valid = false;
    }

    /**
     * Updates the example area with the selected font; call whenever a 
     * new font is selected, style changed or size changed
     */
    private void updateExample() {
        // Create the new font with desired characteristics
        currentFont = new Font(fontName, fontType, fontSize);

        // Set the font on the example label
        // This label should be a reasonable text string to give
        // the user an idea what the font will look like.
        exampleLabel.setFont(currentFont);
    }  // end updateExample

    /**
     * Retrieve the name of the selected font.  Use this method to obtain
     * the font.  If no selection was made, this method returns the 
     * initially-requested font, possibly a fallback font.
     * @return Name of the selected font
     */
    public String getFontName() { return fontName; }

    /**
     * Retrieve the font size chosen by spinner; default to initial font size
     * if nothing was chosen
     * @return The selected font point size
     */
    public int getFontSize() { return fontSize; }

    /**
     * Retrieve the font type (plain, bold, italic) chosen by radio buttons;
     * default to initial font type if nothing was chosen
     * @return The selected font type
     */
    public int getFontType() { return fontType; }

    /**
     * Determine if valid selection was chosen; if valid, then retrieve
     * result items
     * @return True if selection valid (user chose Select button), false
     * if selection not valid (user chose Cancel button)
     */
    public boolean isSelectionValid() { return valid; }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Builds the controls and a GridBagLayout. The font list fills the first column over seven
        // rows, and the style buttons sit in column 1, rows 1 to 4. The size label and spinner
        // occupy column 2, rows 0 and 1. Select and Cancel take rows 5 and 6 across columns 1 and
        // 2, and the sample label spans all three columns in row 7.
        java.awt.GridBagConstraints gridBagConstraints;

        buttonGroup1 = new javax.swing.ButtonGroup();
        jScrollPane1 = new javax.swing.JScrollPane();
        jList1 = new javax.swing.JList<>();
        plainButton = new javax.swing.JRadioButton();
        boldButton = new javax.swing.JRadioButton();
        italicButton = new javax.swing.JRadioButton();
        bothButton = new javax.swing.JRadioButton();
        jSpinner1 = new javax.swing.JSpinner();
        jLabel1 = new javax.swing.JLabel();
        selectButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        exampleLabel = new javax.swing.JLabel();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        // Single selection means getSelectedIndex always names the one chosen family.
        jList1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Every change of list selection, including the one made from the constructor, reaches
        // jList1ValueChanged.
        jList1.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                jList1ValueChanged(evt);
            }
        });

        jScrollPane1.setViewportView(jList1);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridheight = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // Only the list gets weight in both directions, so it absorbs extra width and height when
        // the dialog grows; the sample label shares only the extra width.
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(jScrollPane1, gridBagConstraints);

        buttonGroup1.add(plainButton);
        plainButton.setText("Plain");
        plainButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                plainButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        getContentPane().add(plainButton, gridBagConstraints);

        buttonGroup1.add(boldButton);
        boldButton.setText("Bold");
        boldButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                boldButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        getContentPane().add(boldButton, gridBagConstraints);

        buttonGroup1.add(italicButton);
        italicButton.setText("Italic");
        italicButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                italicButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        getContentPane().add(italicButton, gridBagConstraints);

        buttonGroup1.add(bothButton);
        bothButton.setText("Bold Italic");
        bothButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bothButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        getContentPane().add(bothButton, gridBagConstraints);

        // Initial value 10, bounds 3..48, step 1. These bounds match the constructor's clamp, so
        // the later setValue(fontSize) is always in range. A value other than 10 fires
        // stateChanged, which reads it back into fontSize and calls updateExample.
        jSpinner1.setModel(new javax.swing.SpinnerNumberModel(10, 3, 48, 1));
        jSpinner1.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSpinner1StateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
        getContentPane().add(jSpinner1, gridBagConstraints);

        jLabel1.setText("Point Size:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        getContentPane().add(jLabel1, gridBagConstraints);

        selectButton.setText("Select");
        selectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        getContentPane().add(selectButton, gridBagConstraints);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        getContentPane().add(cancelButton, gridBagConstraints);

        // Sample text covering capitals, lowercase letters, digits and symbols; updateExample
        // replaces its font on every change.
        exampleLabel.setText("ABCD abcd 12345 !@#$%");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
        getContentPane().add(exampleLabel, gridBagConstraints);

    }

    private void jList1ValueChanged(javax.swing.event.ListSelectionEvent evt) {
        // If new valid selection, update the example area with the new font
        int i = jList1.getSelectedIndex();
        // getSelectedIndex returns -1 when nothing is selected, so this check leaves fontName
        // unchanged in that case.
        if (i >= 0 && i < fontList.length) {
            fontName = fontList[i];
            updateExample();
        }
    }

    /**
     * Each style handler stores its style constant and redraws the sample; the button group keeps
     * the visible button consistent with fontType.
     */
    private void plainButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Update the font type
        fontType = Font.PLAIN;
        updateExample();
    }

    private void boldButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Update the font type
        fontType = Font.BOLD;
        updateExample();
    }

    private void italicButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Update the font type
        fontType = Font.ITALIC;
        updateExample();
    }

    /**
     * Font.BOLD plus Font.ITALIC is 1 + 2 = 3, the same value as BOLD|ITALIC, which the
     * constructor also tests for.
     */
    private void bothButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Update the font type
        fontType = (Font.BOLD+Font.ITALIC);
        updateExample();
    }

    private void jSpinner1StateChanged(javax.swing.event.ChangeEvent evt) {
        // Update the font size
        SpinnerNumberModel m = (SpinnerNumberModel)jSpinner1.getModel();
        // The model was built from int arguments within 3..48, so this is a whole point size in
        // that range.
        fontSize = m.getNumber().intValue();
        updateExample();
    }

    private void selectButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // The selection is valid - close with return code true
        valid = true;
        // Hiding the modal dialog returns control to the caller's setVisible(true); valid must
        // already be true at that point for the caller to see it.
        setVisible(false);
    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Leaves valid unchanged, but fontName, fontType and fontSize keep whatever the user
        // changed before cancelling, so the getters are meaningful only when isSelectionValid
        // returns true.
        setVisible(false);
    }

    /**
     * Test method; displays simple dialog using static font chooser dialog
     * @param args the command line arguments (not used)
     */
    public static void main(String args[]) {
        // Creates and shows the dialog on the event dispatch thread, where Swing components are
        // meant to be used.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Create the modal font chooser
                FontChooser dialog = new FontChooser(new javax.swing.JFrame(), 
                        "Test of font chooser", "Arial", Font.ITALIC, 13, FontChooser.DIALOG);
                // Blocks here until Select or Cancel hides the modal dialog.
                dialog.setVisible(true);
                if (dialog.isSelectionValid()) {
                    System.out.println("Selected font: "+dialog.getFontName()+
                            " type="+dialog.getFontType()+" size="+dialog.getFontSize());
                } else {
                    System.out.println("No valid selected font");
                }
                dialog.dispose();
                System.exit(0);
            }
        });
    }
}
