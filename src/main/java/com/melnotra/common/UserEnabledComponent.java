package com.melnotra.common;

import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/*	UserEnabledComponent is a class for managing an optional component (e.g. a TextField
 * with an "enabled" CheckBox, and a name that is used to store the field's values
 * into a configuration file)
 */
public class UserEnabledComponent
{
	//	The displayed component
	private JComponent component;
	//	The CheckBox that determines if the field gets evaluated or not.
	private JCheckBox checkBox;
	//	What to call this field in configuration files.
	private String name;
	//	Properties to use to store the "enabled" field for this field.
	private Properties properties;
	
	/*	Constructor - initialize the UserEnabledComponent object and set the "checked"
	 *	state of the CheckBox based on what's in the properties, then enable or
	 *	disable the component and the CheckBox appropriately.
	 */
	public UserEnabledComponent(JComponent comp1, JCheckBox box1, String name1,
			Properties props1, boolean isSupervisor)
	{
		component = comp1;
		checkBox = box1;
		name = name1;
		properties = props1;
		//	Set the checkBox to selected or cleared, based on the enabled "property" for
		//	this UserEnabledComponent's name - defaults to "1".
		checkBox.setSelected(properties.getProperty(name + ".enabled", "1").equals("1"));
		//	Set the component to enabled if "isSupervisor" is true, or if the checkbox
		//	is selected.
		component.setEnabled(isSupervisor || checkBox.isSelected());
		//	Set the checkbox to enabled only if "isSupervisor" is true
		checkBox.setEnabled(isSupervisor);
	}
	
	/**
	 * Constructor - initialize the UserEnabledComponent object and set the "checked"
	 * state of the CheckBox based on what's in the properties. For JTextField
	 * components, keep the current size as preferred size and set the text from the
	 * properties (or defaultText if none is stored), then enable or disable the
	 * component and the CheckBox appropriately.
	 * 
	 * @param comp1 JComponent
	 * @param box1 JCheckBox
	 * @param name1 String
	 * @param props1 Properties
	 * @param isSupervisor boolean
	 * @param defaultText String
	 */
	public UserEnabledComponent(JComponent comp1, JCheckBox box1, String name1,
			Properties props1, boolean isSupervisor, String defaultText)
	{
		component = comp1;
		checkBox = box1;
		name = name1;
		properties = props1;
		//	Set the checkBox to selected or cleared, based on the enabled property for
		//	this UserEnabledComponent's name - defaults to "1".
		checkBox.setSelected(properties.getProperty(name + ".enabled", "1").equals("1"));
		// Text is loaded only for JTextField; other component types keep their current state and
		// store nothing but the enabled flag.
		if (component instanceof JTextField)
		{
			((JTextField)component).setPreferredSize(component.getSize());
			((JTextField)component).setText(properties.getProperty(name, defaultText));
		}
		//	Set the component to enabled if "isSupervisor" is true, or if the checkbox
		//	is selected.
		component.setEnabled(isSupervisor || checkBox.isSelected());
		//	Set the checkbox to enabled only if "isSupervisor" is true
		checkBox.setEnabled(isSupervisor);
	}
	
	/*	storeFinalResults - store the final results of the enabled component
	 * into the properties.
	 */
	public void storeFinalResults(Properties resultProps)
	{
		//	Set the property value to "1" if the checkBox is selected, or "0" if it isn't.
		properties.setProperty(name + ".enabled", (checkBox.isSelected())?"1":"0");
		// The text is written both to the shared properties and to resultProps, so the value is
		// saved for next time and also reported in the results.
		if (component instanceof JTextField)
		{
			properties.setProperty(name, ((JTextField)component).getText());
			resultProps.setProperty(name, ((JTextField)component).getText());
		}
	}

}
