/*
 * Checks the Swing controls through their state and output rather than on screen: ValveButton's
 * state limits, icon choice and click handling, ConnectorLine and JumperBlock pixels painted into
 * an off-screen image, LAFMenuSupport writing the "windowStyle" setting, and UserEnabledComponent
 * loading and storing a field's text and enabled flag in Properties. Icons are compared by file
 * name only, so the tests do not depend on where the images are packaged.
 */
package com.melnotra.common;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.Test;

/** The schematic controls, the look-and-feel menu and the optional fields. */
public class ControlsTest {

    /**
     * ValveButton icons are ImageIcons whose description is their resource location; the text
     * after the last '/' is kept, so a location ending in /hg1.gif gives "hg1.gif".
     */
    private static String icon(javax.swing.Icon icon) {
        String location = ((ImageIcon) icon).getDescription();
        return location.substring(location.lastIndexOf('/') + 1);
    }

    @Test
    public void valveButtonClampsItsStateAndPicksItsIcon() {
        ValveButton valve = new ValveButton();
        // The click test shows a new button ignores clicks until setIgnored(false), so this is
        // cleared before checking the state icons.
        valve.setIgnored(false);
        // A plain valve clamps its state to -1..1: 7 becomes 1 and -5 becomes -1.
        valve.setState(7);
        assertEquals(1, valve.getState());
        assertEquals("hg1.gif", icon(valve.getIcon()));
        assertEquals("hg2.gif", icon(valve.getPressedIcon()));
        valve.setState(-5);
        assertEquals(-1, valve.getState());
        assertEquals("vr1.gif", icon(valve.getIcon()));
        // setVertical swaps the icon set, so state -1 now shows hr1.gif instead of vr1.gif.
        valve.setVertical(true);
        assertEquals("hr1.gif", icon(valve.getIcon()));
        valve.setThreeWay(true);
        valve.setLeftRightReversedThreeWay(true);
        valve.setState(-1);
        // The upper-case extension is asserted exactly as the button reports it.
        assertEquals("n1.GIF", icon(valve.getIcon()));
        // Ignoring a button changes its icon without changing its state; at state 0 while ignored
        // the icon is x0.gif.
        valve.setIgnored(true);
        assertEquals("n0.GIF", icon(valve.getIcon()));
        valve.setState(0);
        assertEquals("x0.gif", icon(valve.getIcon()));

        ValveButton motor = new ValveButton();
        // A motor valve allows state 2, so 9 is clamped to 2 instead of 1.
        motor.setMotorValve(true);
        motor.setState(9);
        assertEquals(2, motor.getState());
        assertEquals("dy0.gif", icon(motor.getIcon()));

        ValveButton reversed = new ValveButton();
        // A reversed three-way button clamps like a plain valve but uses its own icons, vb1.gif
        // and hy1.gif.
        reversed.setReversedThreeWay(true);
        reversed.setIgnored(false);
        reversed.setState(5);
        assertEquals(1, reversed.getState());
        assertEquals("vb1.gif", icon(reversed.getIcon()));
        reversed.setState(-3);
        assertEquals(-1, reversed.getState());
        assertEquals("hy1.gif", icon(reversed.getIcon()));
    }

    @Test
    public void valveButtonClickCallsTheHandlerOnce() throws Exception {
        List<String> clicks = new ArrayList<>();
        ValveButton valve = new ValveButton();
        valve.setIndex(4);
        valve.setState(1);
        // The handler records index, state and whether the button is already ignored at the time
        // of the call.
        valve.setValveButtonHandler((vb, index, state) -> clicks.add(index + ":" + state + ":" + vb.isIgnored()));
        Gui.edt(valve::doClick);
        // No call while the button is still in its starting state.
        assertEquals(0, clicks.size());
        valve.setIgnored(false);
        Gui.edt(valve::doClick);
        // Two clicks give a single call "4:1:true": the first click ignores the button before
        // calling the handler, so the second click does nothing.
        Gui.edt(valve::doClick);
        assertEquals(Arrays.asList("4:1:true"), clicks);
        assertEquals("hg0.gif", icon(valve.getIcon()));

        // A reversed three-way button keeps its own icons when a click ignores it.
        ValveButton reversed = new ValveButton();
        reversed.setReversedThreeWay(true);
        reversed.setIgnored(false);
        reversed.setState(1);
        Gui.edt(reversed::doClick);
        // After the click, a reversed three-way button shows vb0.gif rather than the plain valve's
        // hg0.gif.
        assertEquals("vb0.gif", icon(reversed.getIcon()));
    }

    /**
     * Paints the component into an RGB image without showing a window; setSize comes first because
     * painting uses the component's bounds.
     */
    private static BufferedImage paint(JComponent component, int width, int height) {
        component.setSize(width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        component.paint(g);
        g.dispose();
        return image;
    }

    @Test
    public void connectorLineAndJumperBlockDrawTheirLines() {
        ConnectorLine line = new ConnectorLine();
        // With the left arm hidden, the lines reach the top (7,0), bottom (8,15) and right (15,8)
        // edges, while the left edge (0,7) and the corner (3,3) keep the background.
        line.setShowLeft(false);
        line.setBackground(Color.WHITE);
        line.setForeground(Color.BLACK);
        BufferedImage image = paint(line, 16, 16);
        int white = Color.WHITE.getRGB();
        assertEquals(false, image.getRGB(7, 0) == white);
        assertEquals(false, image.getRGB(8, 15) == white);
        assertEquals(false, image.getRGB(15, 8) == white);
        assertEquals(true, image.getRGB(0, 7) == white);
        assertEquals(true, image.getRGB(3, 3) == white);

        JumperBlock jumper = new JumperBlock();
        jumper.setBackground(Color.WHITE);
        jumper.setForeground(Color.BLACK);
        // On a 16 by 24 jumper, (10,7) and (7,20) are drawn and (12,3) and (12,20) stay white.
        image = paint(jumper, 16, 24);
        assertEquals(false, image.getRGB(10, 7) == white);
        assertEquals(false, image.getRGB(7, 20) == white);
        assertEquals(true, image.getRGB(12, 3) == white);
        assertEquals(true, image.getRGB(12, 20) == white);
    }

    @Test
    public void lookAndFeelMenuStoresTheChoice() throws Exception {
        Properties settings = new Properties();
        settings.setProperty("windowStyle", "Metal");
        JMenu menu = new JMenu("Window Style");
        try {
            // The menu gets "System Default" first and then one item per installed look and feel,
            // hence the count plus one; the stored "Metal" setting selects the matching item.
            new LAFMenuSupport(new JFrame(), menu, settings);
            assertEquals(UIManager.getInstalledLookAndFeels().length + 1, menu.getItemCount());
            assertEquals("System Default", menu.getItem(0).getText());
            JMenuItem metal = Gui.find(menu.getPopupMenu(), JMenuItem.class, "Metal");
            assertEquals(true, metal.isSelected());
            // Choosing an item installs that look and feel and stores its name in the settings.
            Gui.click(menu.getPopupMenu(), "Nimbus");
            assertEquals("Nimbus", settings.getProperty("windowStyle"));
            assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
            // "System Default" is stored as an empty string.
            Gui.click(menu.getPopupMenu(), "System Default");
            assertEquals("", settings.getProperty("windowStyle"));
        } finally {
            // Metal is restored so later tests are not left with Nimbus installed.
            UIManager.setLookAndFeel(new MetalLookAndFeel());
        }
    }

    @Test
    public void userEnabledComponentFollowsItsSettings() {
        Properties settings = new Properties();
        // "operator.enabled" = "0" clears the checkbox, and the stored text "Kim" wins over the
        // default "nobody".
        settings.setProperty("operator.enabled", "0");
        settings.setProperty("operator", "Kim");
        JTextField operator = new JTextField();
        JCheckBox operatorBox = new JCheckBox();
        // Passing false disables both the field and its checkbox.
        new UserEnabledComponent(operator, operatorBox, "operator", settings, false, "nobody");
        assertEquals(false, operatorBox.isSelected());
        assertEquals("Kim", operator.getText());
        assertEquals(false, operator.isEnabled());
        assertEquals(false, operatorBox.isEnabled());

        JTextField batch = new JTextField();
        JCheckBox batchBox = new JCheckBox();
        // With no "batch" keys in the settings, the checkbox starts selected and the default "B-1"
        // is used.
        UserEnabledComponent field = new UserEnabledComponent(batch, batchBox, "batch", settings, true, "B-1");
        assertEquals(true, batchBox.isSelected());
        assertEquals("B-1", batch.getText());
        assertEquals(true, batch.isEnabled() && batchBox.isEnabled());
        batchBox.setSelected(false);
        batch.setText("B-7");
        Properties results = new Properties();
        // Writes the checkbox as "0" under "batch.enabled" and the text under "batch" in settings,
        // and the text alone into results.
        field.storeFinalResults(results);
        assertEquals("0", settings.getProperty("batch.enabled"));
        assertEquals("B-7", settings.getProperty("batch"));
        assertEquals("B-7", results.getProperty("batch"));

        JLabel label = new JLabel();
        // The constructor without a default also takes a plain JLabel, and false disables it.
        new UserEnabledComponent(label, new JCheckBox(), "operator", settings, false);
        assertEquals(false, label.isEnabled());
    }
}
