/*
 * Works each modal dialog end to end: Gui.drive calls the blocking show method while its second
 * action runs on another thread, finding components by type and text, clicking them and waiting
 * for nested windows such as file choosers and message boxes; once the dialog closes, the test
 * checks what it returns. TestLogging, About, SplashScreen, GroupSelector, MultiInputDialog,
 * SectionalDialog, FontChooser and ReportFontSelection are covered, the last through a proxy
 * FontSelectionConfig backed by a map. Nested modal windows are opened with invokeLater or
 * clickLater so the test thread stays free to find and answer them.
 */
package com.melnotra.common;

import static com.melnotra.common.Gui.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import com.melnotra.common.reports.FontSelectionConfig;
import com.melnotra.common.reports.ReportFontSelection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The modal dialogs, worked from another thread while the test waits in setVisible. */
public class DialogsTest {

    /**
     * Each test gets an empty directory for the files it chooses or saves.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 60000)
    public void testLoggingKeepsTheChoicesAndForcesATxtName() throws Exception {
        File dir = tmp.getRoot();
        // Both checkboxes start cleared, so one click on each sets them; "old.txt" is only the
        // starting file name.
        TestLogging dialog = new TestLogging(null, dir.getPath(), false, false, "old.txt");
        drive(dialog, () -> dialog.setVisible(true), () -> {
            click(dialog, "Logging Enabled");
            click(dialog, "Auto Name");
            JTextField field = find(dialog, JTextField.class, null);
            // Two files are chosen in turn, and only the last is expected to become the log file,
            // with ".txt" added to "run42".
            for (String chosen : new String[] { "run.", "run42" }) {
                // The click that opens the modal chooser is posted with invokeLater so this thread
                // can go on to find the chooser.
                EventQueue.invokeLater(() -> field.dispatchEvent(
                        new MouseEvent(field, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
                JFileChooser chooser = find(windowWith(JFileChooser.class, dialog), JFileChooser.class, null);
                edt(() -> {
                    chooser.setSelectedFile(new File(dir, chosen));
                    chooser.approveSelection();
                });
                // Waiting for the chooser to close keeps the next find from returning the old one.
                waitFor(() -> !chooser.isShowing());
            }
            click(dialog, "Exit");
        });
        assertEquals(true, dialog.isLoggingEnabled());
        assertEquals(true, dialog.isAutoName());
        // The result is the absolute path with the txt extension added.
        assertEquals(new File(dir, "run42.txt").getAbsolutePath(), dialog.getLogFile());
    }

    @Test(timeout = 60000)
    public void aboutAndSplashScreen() throws Exception {
        About ok = new About(null, "About Lab", "Version 2.1");
        drive(ok, () -> ok.setVisible(true), () -> {
            assertEquals("Version 2.1", find(ok, JTextPane.class, null).getText());
            click(ok, "OK");
        });
        assertEquals(About.RET_OK, ok.getReturnStatus());
        assertEquals("About Lab", ok.getTitle());
        About closed = new About(null, "About", "x");
        drive(closed, () -> closed.setVisible(true),
                () -> edt(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING))));
        assertEquals(About.RET_CANCEL, closed.getReturnStatus());

        SplashScreen splash = new SplashScreen("Loading gauges");
        // The splash screen is not modal, so setVisible returns at once; setMessage replaces the
        // label text, so exactly one label matches each message.
        splash.setVisible(true);
        assertEquals(1, all(splash, JLabel.class, "Loading gauges").size());
        splash.setMessage("Connecting");
        assertEquals(1, all(splash, JLabel.class, "Connecting").size());
        splash.dispose();
    }

    @Test(timeout = 60000)
    public void groupSelectorReturnsTheRowOfDefaultAndGroups() throws Exception {
        // The list puts "*Default*" in row 0, so group index 1 shows "Beta", and picking row 3
        // ("Gamma") returns 3, a list row rather than a group index.
        GroupSelector selector = new GroupSelector(null, new String[] { "Alpha", "Beta", "Gamma" }, 1);
        drive(selector, () -> selector.setVisible(true), () -> {
            JList<?> list = find(selector, JList.class, null);
            assertEquals("*Default*", list.getModel().getElementAt(0));
            assertEquals("Beta", list.getSelectedValue());
            edt(() -> list.setSelectedIndex(3));
            click(selector, "Select");
        });
        assertEquals(3, selector.getSelectedIndex());
        GroupSelector hidden = new GroupSelector(null, new String[] { "Alpha" }, -1);
        // Hiding the dialog without pressing Select leaves the index at -1.
        drive(hidden, () -> hidden.setVisible(true), () -> edt(() -> hidden.setVisible(false)));
        assertEquals(-1, hidden.getSelectedIndex());
    }

    @Test(timeout = 60000)
    public void multiInputDialogAppliesOrCancels() throws Exception {
        String[] captions = { "Sample", "Count" };
        String[] descriptions = { "Name of the sample", "How many runs" };
        MultiInputDialog applied = new MultiInputDialog(null, "Edit", captions, new String[] { "A1", "3" }, descriptions);
        drive(applied, () -> applied.setVisible(true), () -> {
            JTable table = find(applied, JTable.class, null);
            // Selecting a row shows that row's description in the text area.
            edt(() -> table.setRowSelectionInterval(1, 1));
            assertEquals("How many runs", find(applied, JTextArea.class, null).getText());
            edt(() -> {
                // The value is typed into an open cell editor, so Apply has to commit the pending
                // edit for the result to read "12".
                table.editCellAt(1, 1);
                ((JTextField) table.getEditorComponent()).setText("12");
            });
            click(applied, "Apply");
        });
        assertArrayEquals(new String[] { "A1", "12" }, applied.getResults());
        assertEquals(false, applied.getCancelled());
        assertEquals(true, applied.getDone());

        MultiInputDialog cancelled = new MultiInputDialog(null, "Edit", captions, new String[] { "A1", "3" }, descriptions);
        drive(cancelled, () -> cancelled.setVisible(true), () -> click(cancelled, "Cancel"));
        assertEquals(true, cancelled.getCancelled());
        // Cancel leaves every result null.
        assertArrayEquals(new String[] { null, null }, cancelled.getResults());
    }

    @Test(timeout = 60000)
    public void sectionalDialogChecksLimitsBeforeSaving() throws Exception {
        SectionalDialog dialog = new SectionalDialog("Settings");
        dialog.addSection("Pump");
        SectionalDialog.DialogSection pump = dialog.getSection(0);
        // The last two numbers are the limits checked on save, as the "Maximum: 500" message below
        // shows.
        pump.addItem(int.class, "Speed", "rpm", "100", 0, 500);
        pump.addItem(double.class, "Rate", "ml/min", "1.5", 0.0, 10.0);
        dialog.addSection("Run");
        dialog.getSection("Run").addItem(boolean.class, "Enabled", "", "true");
        dialog.getSection("Run").addItem(String.class, "Label", "", "run");
        // A file item with no default; its value stays null because the overwrite question below
        // is closed without an answer.
        dialog.getSection("Run").addItem(File.class, "Log", "");
        File existing = tmp.newFile("old.cft");
        drive(dialog, () -> dialog.showDialog(null), () -> {
            // Closing the overwrite question chooses nothing.
            clickLater(dialog, "Log");
            // A file that already exists is chosen so that the overwrite question appears.
            JFileChooser chooser = find(windowWith(JFileChooser.class, dialog), JFileChooser.class, null);
            edt(() -> {
                chooser.setSelectedFile(existing);
                chooser.approveSelection();
            });
            Window question = windowWith(JOptionPane.class, dialog);
            edt(() -> question.dispatchEvent(new WindowEvent(question, WindowEvent.WINDOW_CLOSING)));
            waitFor(() -> !question.isShowing());

            // Fields 0 to 2 are Speed, Rate and Label; the boolean item is a checkbox, not a text
            // field.
            List<JTextField> fields = all(dialog, JTextField.class, null);
            assertEquals("100", fields.get(0).getText());
            // 900 exceeds the maximum of 500, so Save shows a message and the dialog stays open
            // with status 0.
            edt(() -> fields.get(0).setText("900"));
            clickLater(dialog, "Save");
            Window message = windowWith(JOptionPane.class, dialog);
            assertTrue(find(message, JOptionPane.class, null).getMessage().toString().contains("Maximum: 500"));
            click(message, "OK");
            waitFor(() -> !message.isShowing());
            assertEquals(true, dialog.isShowing());
            assertEquals(0, dialog.status);
            edt(() -> {
                fields.get(0).setText("250");
                fields.get(1).setText("2.5");
                find(dialog, JCheckBox.class, "Enabled").setSelected(false);
                fields.get(2).setText("batch");
            });
            click(dialog, "Save");
        });
        // A successful save gives status 1 and stores every value as a string.
        assertEquals(1, dialog.status);
        assertEquals("250", pump.getItem("Speed").getValue());
        assertEquals("2.5", pump.getItem(1).getValue());
        assertEquals("false", dialog.getSection(1).getItem("Enabled").getValue());
        assertEquals("batch", dialog.getSection(1).getItem(1).getValue());
        assertEquals(null, dialog.getSection(1).getItem("Log").getValue());

        SectionalDialog cancelled = new SectionalDialog("Settings");
        cancelled.addSection("Pump");
        cancelled.getSection(0).addItem(int.class, "Speed", "rpm", "100", 0, 500);
        cancelled.getSection(0).addItem(double.class, "Rate", "ml/min", "1.5", 0.0, 10.0);
        drive(cancelled, () -> cancelled.showDialog(null), () -> {
            // A rate that is no number fails the save, and cancelling then keeps the old speed.
            List<JTextField> fields = all(cancelled, JTextField.class, null);
            edt(() -> {
                fields.get(0).setText("250");
                // "fast" is not a number, so the save fails; the Cancel that follows gives status
                // -1, and Speed keeps "100" even though "250" was valid.
                fields.get(1).setText("fast");
            });
            clickLater(cancelled, "Save");
            Window message = windowWith(JOptionPane.class, cancelled);
            click(message, "OK");
            waitFor(() -> !message.isShowing());
            click(cancelled, "Cancel");
        });
        assertEquals(-1, cancelled.status);
        assertEquals("100", cancelled.getSection(0).getItem(0).getValue());
    }

    @Test(timeout = 60000)
    public void fontChooserFallsBackClampsAndSelects() throws Exception {
        // An unknown font name falls back to the family passed last (SERIF gives "Serif"), and
        // size 99 is clamped to 48.
        FontChooser chooser = new FontChooser(null, "Font", "No Such Font", Font.BOLD, 99, FontChooser.SERIF);
        assertEquals("Serif", chooser.getFontName());
        assertEquals(48, chooser.getFontSize());
        drive(chooser, () -> chooser.setVisible(true), () -> {
            click(chooser, "Italic");
            edt(() -> {
                find(chooser, JSpinner.class, null).setValue(12);
                JList<?> list = find(chooser, JList.class, null);
                for (int i = 0; i < list.getModel().getSize(); i++) {
                    if ("Monospaced".equals(list.getModel().getElementAt(i))) {
                        list.setSelectedIndex(i);
                    }
                }
            });
            click(chooser, "Select");
        });
        assertEquals(true, chooser.isSelectionValid());
        assertEquals("Monospaced", chooser.getFontName());
        assertEquals(Font.ITALIC, chooser.getFontType());
        assertEquals(12, chooser.getFontSize());

        // Size 1 is raised to 3, and style 77 is replaced by PLAIN.
        FontChooser small = new FontChooser(null, "Font", "Dialog", 77, 1, FontChooser.DIALOG);
        assertEquals(3, small.getFontSize());
        assertEquals(Font.PLAIN, small.getFontType());
        drive(small, () -> small.setVisible(true), () -> click(small, "Cancel"));
        // Cancel marks the selection invalid.
        assertEquals(false, small.isSelectionValid());
    }

    @Test(timeout = 60000)
    public void reportFontSelectionWritesTheChosenFont() throws Exception {
        Map<String, Object> values = new HashMap<>();
        values.put("ReportTextScreenFontName", "Serif");
        values.put("ReportTextScreenFontType", Font.PLAIN);
        values.put("ReportTextScreenFontSize", 10);
        values.put("ReportTextPrinterFontName", "Dialog");
        values.put("ReportTextPrinterFontType", Font.ITALIC);
        values.put("ReportTextPrinterFontSize", 9);
        // Getters read the map key after "get", e.g. getReportTextScreenFontSize reads
        // "ReportTextScreenFontSize"; "setReport..." setters store under the name with "set"
        // dropped; any other method stores its first argument under its own name, so the test can
        // check that setWindowPosition and rememberWindowPositionAndSize received the window.
        FontSelectionConfig config = (FontSelectionConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { FontSelectionConfig.class }, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.startsWith("get")) {
                        return values.get(name.substring(3));
                    }
                    values.put(name.replace("setReport", "Report"), args[0]);
                    return null;
                });
        List<Integer> finished = new ArrayList<>();
        // The callback records the result code the window reports when it closes.
        ReportFontSelection selection = new ReportFontSelection((caller, result) -> finished.add(result), config);
        assertTrue(values.get("setWindowPosition") == selection);
        selection.setVisible(true);
        // The printer font is shown as name, style and size.
        assertEquals(1, all(selection, JLabel.class, "Dialog ITALIC 9").size());

        // Change opens a modal FontChooser, so the click is posted and windowWith waits for the
        // chooser window.
        EventQueue.invokeLater(find(selection, JButton.class, "Change")::doClick);
        Window chooser = windowWith(FontChooser.class);
        click(chooser, "Bold");
        edt(() -> find(chooser, JSpinner.class, null).setValue(14));
        click(chooser, "Select");
        // The config is written after the chooser closes, so the test polls for it.
        waitFor(() -> Integer.valueOf(14).equals(values.get("ReportTextScreenFontSize")));
        assertEquals("Serif", values.get("ReportTextScreenFontName"));
        assertEquals(Font.BOLD, values.get("ReportTextScreenFontType"));
        // Only the screen font changes: "Serif" is kept while style and size become BOLD and 14.
        assertEquals(1, all(selection, JLabel.class, "Serif BOLD 14").size());

        // Closing the window reports 0 to the callback exactly once and saves the window position
        // and size.
        edt(() -> selection.dispatchEvent(new WindowEvent(selection, WindowEvent.WINDOW_CLOSING)));
        assertEquals(Arrays.asList(0), finished);
        assertTrue(values.get("rememberWindowPositionAndSize") == selection);
        selection.dispose();
    }
}
