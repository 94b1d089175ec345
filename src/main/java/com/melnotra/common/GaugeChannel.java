/*
 * Holds the calibration of one A/D gauge channel. It pairs a zero count and a full-scale count
 * with real values in internal units, and keeps a multiplier to a display unit, a calibration
 * temperature and a number format chosen from the full-scale magnitude. Counts go through getReal
 * or getReal2 into internal units, then through getUser and getUserFormattedString for display.
 * Constructors taking a name and Properties read each setting from the prefix plus a field name
 * and add defaults for missing keys. Only the (zero, range, unit, name, props) constructor and its
 * shorter form keep the Properties, so only their setters write changes back. The static helpers,
 * including saveConfigValues, serve other classes as well.
 */
package com.melnotra.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Container class to store information for one gauge channel
 */
public class GaugeChannel {

    /**
     * Counts read from A/D card when gauge reads at full-scale
     */
    private int countFull;

    /**
     * Counts read from A/D card when gauge reads at zero
     */
    private int countZero;

    /**
     * Value when gauge reads at full-scale, in internal units
     */
    private double realFull;

    /**
     * Value when gauge reads at zero, in internal units
     */
    private double realZero;

    /**
     * Factor to multiply internal units to get "user" units
     */
    private double userUnitMultiplier;

    /**
     * Temperature at which the gauge was calibrated
     */
    private double calibrationTemperature;

    /**
     * Description of the "user" unit
     */
    private String userUnit;

    /**
     * Unit used for internal calculations
     */
    private String internalUnit;

    /**
     * Format to use when formatting real numbers for display
     */
    private NumberFormat userNumberFormat;

    /**
     * Properties in which changed settings are stored; may be null
     */
    private Properties properties;

    /**
     * The configuration name prefix of this gauge channel
     */
    private String configName;

    /**
     * Channel constructor with default counts (zero count 2000,
     * full-scale count 62000) and no configuration properties.
     * @param zero Zero value
     * @param range Value at full-scale count
     * @param unit Unit to use
     */
    public GaugeChannel(double zero, double range, String unit) {
        // Defaults are counts 2000 and 62000, multiplier 1.0 and calibration temperature 25.0.
        // Properties and configName stay null here, so the setters below change only the fields.
        countZero = 2000;
        countFull = 62000;
        realZero = zero;
        realFull = range;
        userUnitMultiplier = 1.0;
        userUnit = unit;
        internalUnit = unit;
        calibrationTemperature = 25.0;

        // The display format is chosen once from the full-scale value in user units; later
        // setFullScale calls don't change it.
        userNumberFormat = NumberFormat.getNumberInstance();
        setupNumberFormat(userNumberFormat, range * userUnitMultiplier);
    }

    /**
     * Channel constructor with a zero value of 0.0 and default counts.
     * @param range Value at full-scale count
     * @param unit Unit to use
     */
    public GaugeChannel(double range, String unit) {
        // Delegates with a zero value of 0.0, so the channel keeps no Properties.
        this(0.0, range, unit);
    }

    /**
     * Channel constructor when setting up calibration as linear interpolation
     * of zero and full scale; values are read from the properties, which
     * also receive later changes
     * @param zero Value at zero count
     * @param range Value at full-scale count
     * @param unit Unit for internal measurements
     * @param name Name prefix for properties keys
     * @param props Properties for this item
     */
    public GaugeChannel(double zero, double range, String unit, String name,
        Properties props) {
        internalUnit = unit;
        // Kept only by this constructor and the one delegating to it, so that setFullScale,
        // setZeroCount and setFullCount write their changes back into props.
        properties = props;
        configName = name;
        // Each key is the prefix plus the field name; for example, a prefix of "gauge1." reads
        // "gauge1.countZero". A missing key is added to props with the default, and an unparsable
        // value is replaced by it.
        countZero = getConfigValue(name+"countZero", props, 2000);
        countFull = getConfigValue(name+"countFull", props, 62000);
        realZero = getConfigValue(name+"realZero", props, zero);
        realFull = getConfigValue(name+"realFull", props, range);
        userUnit = getConfigValue(name+"userUnit", props, unit);
        // The multiplier has no parameter; it comes from props or defaults to 1.0, which makes
        // user units equal internal units.
        userUnitMultiplier = getConfigValue(name+"userUnitMultiplier", props, 1.0);
        calibrationTemperature = getConfigValue(name+"calibrationTemperature", props, 25.0);

        userNumberFormat = NumberFormat.getNumberInstance();
        setupNumberFormat(userNumberFormat, realFull * userUnitMultiplier);
    }

    /**
     * Channel constructor when setting up calibration as linear interpolation
     * of zero and full scale, based on whether the instrument
     * is set to 5- or 10-volt mode.  The default full-scale count is 32000
     * in 5V mode and 62000 in 10V mode; for other values it is not set.
     * @param zero Value at zero count
     * @param range Value at full-scale count
     * @param unit Unit for internal measurements
     * @param name Name prefix for properties keys
     * @param props Properties for this item
     * @param volts Either 5 or 10, depending on voltage range of card
     */
    public GaugeChannel(double zero, double range, String unit, String name,
        Properties props, int volts) {
        // Unlike the Properties constructor above, this one does not store props, so properties
        // stays null and the setters do not write back.
        internalUnit = unit;
        configName = name;
        countZero = getConfigValue(name+"countZero", props, 2000);
        // volts picks the default full-scale count: 32000 for 5 and 62000 for 10. For any other
        // value, countFull is not read, no countFull key is added, and the field keeps its initial
        // 0.
        if (volts == 5) 
            countFull = getConfigValue(name+"countFull", props, 32000);
        else if (volts == 10)
            countFull = getConfigValue(name+"countFull", props, 62000);
        realZero = getConfigValue(name+"realZero", props, zero);
        realFull = getConfigValue(name+"realFull", props, range);
        userUnit = getConfigValue(name+"userUnit", props, unit);
        userUnitMultiplier = getConfigValue(name+"userUnitMultiplier", props, 1.0);
        calibrationTemperature = getConfigValue(name+"calibrationTemperature", props, 25.0);

        userNumberFormat = NumberFormat.getNumberInstance();
        setupNumberFormat(userNumberFormat, realFull * userUnitMultiplier);
    }

    /**
     * Channel constructor with explicit default counts for zero and
     * full scale
     * @param realzero Value at zero count
     * @param realrange Value at full-scale count
     * @param countzero Count when reading is zero
     * @param countrange Count when reading is full-scale
     * @param unit Unit to use
     * @param name Name prefix for properties keys
     * @param props Properties for this item
     */
    public GaugeChannel(double realzero, double realrange, int countzero,
        int countrange, String unit, String name, Properties props) {
        // Works like the volts form but with caller-supplied default counts; props is again not
        // stored.
        internalUnit = unit;
        configName = name;
        countZero = getConfigValue(name+"countZero", props, countzero);
        countFull = getConfigValue(name+"countFull", props, countrange);
        realZero = getConfigValue(name+"realZero", props, realzero);
        realFull = getConfigValue(name+"realFull", props, realrange);
        userUnit = getConfigValue(name+"userUnit", props, unit);
        userUnitMultiplier = getConfigValue(name+"userUnitMultiplier", props, 1.0);
        calibrationTemperature = getConfigValue(name+"calibrationTemperature", props, 25.0);

        userNumberFormat = NumberFormat.getNumberInstance();
        setupNumberFormat(userNumberFormat, realFull * userUnitMultiplier);
    }

    /**
     * Channel constructor with a zero value of 0.0, using configuration
     * properties.
     * @param range Value at full-scale count
     * @param unit Unit to use
     * @param name Name prefix for properties keys
     * @param props Properties for this item
     */
    public GaugeChannel(double range, String unit, String name, Properties props) {
        // Delegates with a zero value of 0.0 and keeps props for write-back.
        this(0.0, range, unit, name, props);
    }

    /**
     * Convert count to actual value in internal units
     * @param counts Count from A/D card
     * @return Real measurement value in internal units
     */
    public double getReal(int counts) {
        // Equal counts give 0.0. Otherwise it interpolates linearly from (countZero, realZero)
        // to (countFull, realFull), as getReal2 does. With countZero 2000, countFull 62000,
        // realZero 0 and realFull 100, a reading of 32000 counts gives 50.0.
        if (countZero == countFull)
            return 0.0;
        else
            return getReal2(counts, realFull);
    }

    /**
     * Convert count to actual value (reading) in measurement units
     * different from original calibration units
     * @param counts Count from A/D card
     * @param full Comparable full-scale value in desired units
     * @return Real measurement value calibrated in same units as full-scale
     */
    public double getReal2(int counts, double full) {
        // Equal counts would make the divisor below zero, so 0.0 is returned instead.
        if (countZero == countFull)
            return 0.0;
        else {
            // Straight-line interpolation from (countZero, realZero) to (countFull, full). With
            // counts 2000 and 62000, realZero 0 and full 100, a reading of 32000 counts gives
            // 30000 * 100 / 60000 + 0 = 50.0. Counts outside that range extrapolate along the same
            // line.
            return (counts - countZero) * (full - realZero)
                / (countFull - countZero) + realZero;
        }
    }

    /**
     * Convert real measurement from internal units to user's units
     * @param real Real value in internal units
     * @return Value scaled to user's measurement unit
     */
    public double getUser(double real) {
        // For example, with a multiplier of 0.5, an internal value of 40.0 becomes 20.0.
        return real * userUnitMultiplier;
    }

    /**
     * Retrieve config item name
     * @return The config name prefix
     */
    public String getConfigName() {
        // Null for channels built without a name.
        return configName;
    }

    /**
     * Retrieve calibration temperature
     * @return Value set or read from properties
     */
    public double getCalibrationTemperature() { return calibrationTemperature; }

    /**
     * Retrieve full scale value in internal units
     * @return Full scale value
     */
    public double getFullScale() { return realFull; }

    /**
     * Retrieve zero scale value in internal units
     * @return Zero count scale value
     */
    public double getZero() { return realZero; }

    /**
     * Retrieve the user unit label
     * @return User unit tag
     */
    public String getUserUnit() {
        return userUnit;
    }

    /**
     * Format a real number value using current formatter and convert to string
     * @param real Real number to format
     * @return String of real number formatted with class formatter
     */
    public String getUserFormattedString(double real) {
        // Pad on the left with figure spaces to a width of 7 characters
        String s = userNumberFormat.format(real);
        // U+2007 is as wide as a digit, so padded numbers line up in a column. A formatted
        // "12.500" (6 characters) gets one figure space. Strings of 7 or more characters get none,
        // because n is clamped to 0 before substring.
        int n = 7 - s.length();
        if (n < 0) n = 0;
        return "\u2007\u2007\u2007\u2007\u2007\u2007\u2007".substring(0, n)+s;
    }

    /**
     * Format a count value and return string.  First converts
     * from counts to user's unit via method #getUser(double), then
     * #getUserFormattedString(double).
     * @param counts Counts to format and return value in user's unit
     * @return Formatted string value of count, in user's units
     */
    public String getUserFormattedString(int counts) {
        // Applies three steps in order: getReal to internal units, getUser to user units, then the
        // padded format.
        return getUserFormattedString(getUser(getReal(counts)));
    }

    /**
     * Set the full scale value; this is the value (in internal units) that
     * corresponds to the full-scale count
     * @param range Value to use
     */
    public void setFullScale(double range) {
        realFull = range;
        // Stored as decimal text under the prefixed key only when this channel keeps Properties;
        // the display format is not recalculated.
        if (properties != null) properties.setProperty(configName+"realFull",""+realFull);
    }

    /**
     * Set the zero count value.  This is the binary count that corresponds
     * to the value of zero.
     * @param value Binary count to associate with zero
     */
    public void setZeroCount(int value) {
        countZero = value;
        // Written back only when this channel keeps Properties; otherwise the change lasts only
        // for this object.
        if (properties != null) properties.setProperty(configName+"countZero",""+countZero);
    }

    /**
     * Set the full scale count.
     * @param value Binary count to associate with full-scale
     */
    public void setFullCount(int value) {
        countFull = value;
        // Same write-back rule as setZeroCount; an equal zero and full count makes getReal and
        // getReal2 return 0.0.
        if (properties != null) properties.setProperty(configName+"countFull",""+countFull);
    }

    /**
     * Return the binary count associated with zero measurement
     * @return Zero count
     */
    public int getZeroCount() { return countZero; }

    /**
     * Return the full scale binary count
     * @return Full scale count
     */
    public int getFullCount() { return countFull; }

    /**
     * Sets up the number format object to use for formatting real values
     * for display, depending on the magnitude of the full-scale value.
     * @param n Formatter to use for display
     * @param value Full-scale value to check against
     */
    private static void setupNumberFormat(NumberFormat n, double value) {
        // Larger ranges get fewer decimals, keeping five significant digits at full scale. A full
        // scale of 100.0 gives 2 decimals (99.99), and 5.0 gives 4 (5.0000). Values under 1.0,
        // including zero and negatives, get 5.
        if (value >= 10000.0)   n.setMaximumFractionDigits(0);
        else if (value >= 1000.0) n.setMaximumFractionDigits(1);
        else if (value >= 100.0)  n.setMaximumFractionDigits(2);
        else if (value >= 10.0)   n.setMaximumFractionDigits(3);
        else if (value >= 1.0)    n.setMaximumFractionDigits(4);
        else                      n.setMaximumFractionDigits(5);
        // Setting the minimum equal to the maximum keeps trailing zeros, so every reading of a
        // channel shows the same number of decimals.
        n.setMinimumFractionDigits(n.getMaximumFractionDigits());
    }  // end setupNumberFormat

    /**
     * Specialized method to check if configuration item is present; if not,
     * use a default value.  For use initializing this class and others
     * in the program.
     * @param name Configuration label, such as "someLabel"
     * @param props Configuration properties object
     * @param deflt Default value to use
     * @return Value either from properties object or default value
     */
    public static int getConfigValue(String name, Properties props, int deflt) {
        // Reuses the String version, so a missing key is first stored as the default's decimal
        // text.
        String s = getConfigValue(name, props, ""+deflt);
        int i;
        try {
            i = Integer.parseInt(s);
        } catch(NumberFormatException nfe) {
            // Bad value in properties; reset to default value
            i = deflt;
            // Text such as "abc" or "12.5" fails parseInt, and the property is overwritten with
            // the default so the bad text is not kept. Calls on props mean it must be non-null
            // here and in the other overloads.
            props.setProperty(name, ""+deflt);
        }
        return i;
    }

    /**
     * Specialized method to check if configuration item is present; if not,
     * use a default value.  For use initializing this class and others
     * in the program.
     * @param name Configuration label, such as "someLabel"
     * @param props Configuration properties object
     * @param deflt Default value to use
     * @return Value either from properties object or default value
     */
    public static double getConfigValue(String name, Properties props, double deflt) {
        // The default text comes from string concatenation of the double, so a default of 25.0 is
        // stored as "25.0".
        String s = getConfigValue(name, props, ""+deflt);
        double i;
        try {
            i = Double.parseDouble(s);
        } catch(NumberFormatException nfe) {
            // Bad value in properties; reset to default value
            i = deflt;
            // Same repair as the int version: unparsable text is replaced by the default's text.
            props.setProperty(name, ""+deflt);
        }
        return i;
    }

    /**
     * Specialized method to check if configuration item is present; if not,
     * use a default value.  For use initializing this class and others
     * in the program.
     * @param name Configuration label, such as "someLabel"
     * @param props Configuration properties object
     * @param deflt Default value to use
     * @return Value either from properties object or default value
     */
    public static String getConfigValue(String name, Properties props, String deflt) {
        // Properties.getProperty also looks in any default Properties chained to props.
        String s = props.getProperty(name);
        if (s == null) {
            // Adding the missing key means it exists in props from now on, so saveConfigValues
            // will write it out.
            props.setProperty(name, deflt);
            return deflt;
        } else
            return s;
    }

    /**
     * <html>
     * Rewrite the properties config file with the values in configSettings
     * without modifying its internal structure.
     * This method replaces the values in configFile with the values in
     * configSettings, while leaving the layout (e.g., empty lines and
     * comment lines) unchanged.  Any keys that exist in configSettings but
     * not in configFile are appended, sorted, at the end of the file.
     * Method uses tempFile and oldFile as temporary storage intermediates and
     * can return negative values relating to failing file I/O operations.
     * When writing values, each backslash (\) is replaced with a pair of
     * them (\\) so that the values are read back unchanged.
     * </html>
     * @param configSettings Holds program configuration values
     * @param configFile Config file to rewrite
     * @param tempFile Temporary file to use for intermediate output (same dir)
     * @param oldFile Name the original file is moved to before being deleted
     * @return 0 = success; -1 = temporary file could not be opened;
     * -2 = temporary file could not be renamed to config file
     */
    public static int saveConfigValues(Properties configSettings,
        File configFile, File tempFile, File oldFile) {
        // Create a temporary property for storing keys from the config set
        // that were not in the config file.  This set starts as a 
        // duplicate of configSettings; keys found in the file are emptied.
        // Keys/values will be ignored unless values are non-empty when done.
        Properties tempSettings = new Properties();
        // propertyNames also includes keys from any chained default Properties, so those are
        // copied too.
        Enumeration names = configSettings.propertyNames();
        String s;
        while (names.hasMoreElements()) {
            s = (String)names.nextElement();
            tempSettings.setProperty(s, configSettings.getProperty(s));
        }

        // Open the temporary file for writing
        int numNewKeys = 0;
        FileWriter tempout;
        PrintWriter p;
        try {
            // FileWriter creates or truncates tempFile; if it cannot be opened, the method returns
            // -1 before configFile is touched.
            tempout = new FileWriter(tempFile);
            p = new PrintWriter(tempout);
        } catch (IOException ie) {
            return -1;
        }

        // Open the input config file for reading.  Any error will just
        // be bypassed: the tempFile will contain the key/value pairs of
        // configSettings.
        FileReader configreader;
        BufferedReader b;
        int i;
        try {
            // A missing or unreadable configFile throws here and skips to the append step, so
            // every setting with a non-empty value is written as a new line.
            configreader = new FileReader(configFile);
            b = new BufferedReader(configreader);
            while ((s=b.readLine()) != null) {
                // Process each line in the config file; if the line is
                // nonempty and not a comment line, see if it is a key/value
                // pair; if its key is in the settings, write the key with
                // the settings value.  Otherwise, write the original config
                // file line.  In all cases, the outcome of each line is
                // written to the temporary file.
                if (s.length() == 0) {
                    p.println(s);
                    continue;
                }
                // Only '#' in the first column marks a comment; indented lines fall through to the
                // key test.
                if (s.charAt(0) == '#') {
                    // Comment line
                    p.println(s);
                    continue;
                }
                // Key/value pairs will be separated by equals sign
                i = s.indexOf('=');
                // Lines without '=' are kept as they are; ':' and whitespace separators are not
                // recognized as key ends.
                if (i < 0) {
                    // Doesn't contain equals sign; easiest to write as-is
                    p.println(s);
                    continue;
                }
                // The key is everything before the first '=', taken verbatim. A line "size = 10"
                // has the key "size " with a trailing space, which won't match a setting "size",
                // so that line is copied unchanged.
                String s2 = configSettings.getProperty(s.substring(0,i));
                if (s2 == null) {
                    // Not in list of key/value pairs
                    p.println(s);
                    continue;
                }
                // Write the value from the settings
                p.println(s.substring(0,i+1)+s2.replace("\\","\\\\"));
                // Blanking the key marks it as already written, so the append step skips it. A key
                // that appears on several lines has each of them replaced.
                tempSettings.setProperty(s.substring(0,i), "");
            }
            // Reached only when the whole file was read. If reading fails part-way, the lines
            // already copied stay in tempFile and the remaining keys are appended after them.
            b.close();
            b = null;
            configreader.close();
            configreader = null;
        } catch (IOException ie) {
            // Invalid/no config-source file; ignore: temp file will
            // contain configSettings
        }
        // Add the extra properties to the end of the file
        ArrayList<String> al = new ArrayList<>();
        Enumeration names2 = tempSettings.propertyNames();
        while (names2.hasMoreElements()) {
            s = (String)names2.nextElement();
            String s2 = tempSettings.getProperty(s);
            // Keys still holding a non-empty value were not found in the file. A setting whose
            // value is empty is never appended, since it looks the same as an already-written key.
            if (s2 != null && s2.length() != 0) {
                // This key was not in the original file
                al.add(s);
                numNewKeys++;
            }
        }
        if (numNewKeys > 0) {
            String[] addlkeys = new String[al.size()];
            addlkeys = al.toArray(addlkeys);
            // Sorting uses String natural order, which is case-sensitive, so uppercase keys come
            // before lowercase ones.
            if (numNewKeys > 1) 
                Arrays.sort(addlkeys);
            for (i=0; i<numNewKeys; i++) {
                s = addlkeys[i];
                // Each backslash becomes two, so a value C:\data is written as C:\\data, which
                // Properties.load reads back as C:\data.
                p.println(s+"="+configSettings.getProperty(s, "").replace("\\","\\\\"));
            }
        }

        // Close the temporary file
        p.close();
        p = null;
        // PrintWriter reports write errors without throwing, so a failed write does not change the
        // return code. Closing p already closed tempout, and any exception from this second close
        // is ignored.
        try {
            tempout.close();
        } catch (IOException ie) { }
        tempout = null;

        // Move the config file to the old file, and the temporary
        // file to the config file
        if (configFile.renameTo(oldFile)) {
            // Transfer of current config file to old config file succeeded;
            // now transfer temporary file to config file
            if (!tempFile.renameTo(configFile)) {
                // Unable to transfer temporary file to config file name;
                // restore transferred file to original name
                oldFile.renameTo(configFile);
                // Before -2 is returned, configFile has been restored from oldFile, and tempFile
                // still holds the new contents.
                return -2;
            }

            // New config file is in place; remove the previous version
            oldFile.delete();
        }  else {
            // Unable to create old config file, but continue writing 
            // new config file
            if (!tempFile.renameTo(configFile)) 
                // Unable to transfer temporary file to config file name
                return -2;
        }

        // Also returned when the first rename failed, for example because configFile did not exist
        // yet, as long as tempFile could take its name.
        return 0;
    }  // end saveConfigValues
}
