package com.melnotra.common;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/*
 * Builds a Look-and-Feel selection menu and applies the configured Look-and-Feel
 */
public class LAFMenuSupport {
	/**
	 * Adds a "System Default" item plus one radio item per installed look-and-feel to the menu,
	 * then applies the one named by the "windowStyle" setting.
	 */
	public LAFMenuSupport(Component mainForm, JMenu jMenuRoot, Properties configSettings) {
		// Determine the default Look and Feel (current one, or the system one if none is set)
		LookAndFeel currentLAF = UIManager.getLookAndFeel();
		final String defaultLAF;
		// The system look-and-feel is used only when no look-and-feel is currently set.
		if (currentLAF == null) {
			defaultLAF = UIManager.getSystemLookAndFeelClassName();
		} else {
			defaultLAF = currentLAF.getClass().getName();
		}
		// The setting holds the display name of the look-and-feel, not its class name; an empty
		// value means the default.
		final String laf = configSettings.getProperty("windowStyle", "");
		String lafClassName = defaultLAF;

		// Build list of look-and-feels to choose from
		ButtonGroup buttonGroup = new ButtonGroup();

		// Specify option to choose strictly from the system defaults
		JMenuItem item0 = jMenuRoot.add(new JRadioButtonMenuItem("System Default"));
		buttonGroup.add(item0);
		// Stays selected unless a later item's name matches the saved setting.
		item0.setSelected(true);
		item0.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				try {
					UIManager.setLookAndFeel(defaultLAF);
				} catch (UnsupportedLookAndFeelException e) {
				} catch (Exception e) {
				}
				// Update config settings
				configSettings.setProperty("windowStyle", "");
				// Change the look-and-feel for the main window
				SwingUtilities.updateComponentTreeUI(mainForm);
			}
		});

		UIManager.LookAndFeelInfo[] plafs = UIManager.getInstalledLookAndFeels();
		for (int i = 0; i < plafs.length; i++) {
			final String plafName = plafs[i].getName();
			final String plafClassName = plafs[i].getClassName();
			JMenuItem item = jMenuRoot.add(new JRadioButtonMenuItem(plafName));
			buttonGroup.add(item);

			// If no installed name matches, lafClassName keeps the default, so an unknown saved
			// name falls back quietly.
			if (plafName.equals(laf)) {
				item.setSelected(true);
				lafClassName = plafClassName;
			}

			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						UIManager.setLookAndFeel(plafClassName);
					} catch (UnsupportedLookAndFeelException e) {
						JOptionPane.showMessageDialog(jMenuRoot, "The selected Look-and-Feel is not supported on this platform.",
								"Unsupported Look And Feel", JOptionPane.ERROR_MESSAGE);
						// An item that failed to apply is disabled, and its name is not stored.
						item.setEnabled(false);
						return;
					} catch (Exception e) {
						item.setEnabled(false);
						return;
					}
					// Update config settings
					configSettings.setProperty("windowStyle", plafName);
					// Change the look-and-feel for the main window
					SwingUtilities.updateComponentTreeUI(mainForm);
				}
			});
		}
		// Set the configured look-and-feel
		try {
			// Failures here are ignored and the current look-and-feel stays in place.
			UIManager.setLookAndFeel(lafClassName);
		} catch (Exception e) {
		}
		// Apply the look-and-feel to the main window
		SwingUtilities.updateComponentTreeUI(mainForm);

	}
}
