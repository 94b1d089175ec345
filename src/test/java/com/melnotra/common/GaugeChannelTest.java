/*
 * Tests GaugeChannel, which turns raw converter counts into a reading in a real unit and a scaled
 * user unit. It keeps its calibration in a Properties object under a key prefix. The tests cover
 * the linear count-to-value mapping and number formatting sized to the full scale. They also cover
 * how missing or unparsable settings are replaced by defaults and written back, the full count
 * picked from a volt range, and the static saveConfigValues that rewrites a config file in place.
 * The default locale is fixed to US so grouping and decimal marks are known.
 */
package com.melnotra.common;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GaugeChannelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void usLocale() {
        Locale.setDefault(Locale.US);
    }

    @Test
    public void convertsCountsAsLinearInterpolationOfZeroAndFullScale() {
        Properties props = new Properties();
        props.setProperty("g1.realZero", "10");
        props.setProperty("g1.userUnitMultiplier", "2");
        GaugeChannel gauge = new GaugeChannel(0.0, 100.0, "Torr", "g1.", props);
        // Counts default to 2000 and 62000, real zero comes from the properties as 10 and full
        // scale is 100, so 32000 sits halfway: 10 + 90 * 30000 / 60000 = 55.
        assertEquals(10.0, gauge.getReal(2000), 1e-9);
        assertEquals(100.0, gauge.getReal(62000), 1e-9);
        assertEquals(55.0, gauge.getReal(32000), 1e-9);
        assertEquals(200.0, gauge.getUser(gauge.getReal(62000)), 1e-9);
        // 100 * 2 = 200 at full scale gives two decimals, padded with figure spaces to 7
        assertEquals("\u2007110.00", gauge.getUserFormattedString(32000));
        // Setting the full count equal to the zero count leaves no span, and the test expects a
        // reading of exactly 0.0 then.
        gauge.setFullCount(2000);
        assertEquals(0.0, gauge.getReal(32000), 0.0);
    }

    @Test
    public void numberFormatFollowsTheFullScaleMagnitude() {
        // Decimals fall as full scale grows: 5 gives four, 1000 gives one and 20000 none. Results
        // get grouping commas and are padded with figure spaces to seven characters, but a longer
        // result such as 1234567.0 is neither padded nor cut.
        assertEquals("\u20075.0000", new GaugeChannel(5.0, "V").getUserFormattedString(5.0));
        assertEquals("\u2007\u20071,234", new GaugeChannel(20000.0, "Pa").getUserFormattedString(1234.4));
        assertEquals("1,234,567.0", new GaugeChannel(1000.0, "Pa").getUserFormattedString(1234567.0));
    }

    @Test
    public void readsSettingsAddsMissingKeysAndResetsBadValues() {
        Properties props = new Properties();
        props.setProperty("g1.countZero", "abc");
        props.setProperty("g1.realFull", "12.5x");
        props.setProperty("g1.userUnit", "mbar");
        GaugeChannel gauge = new GaugeChannel(0.0, 50.0, "Torr", "g1.", props);
        // The unparsable count and full scale fall back to 2000 and to the constructor's 50.0, and
        // that fallback replaces the bad text in the properties. Keys that were absent are added
        // with their defaults.
        assertEquals(2000, gauge.getZeroCount());
        assertEquals("2000", props.getProperty("g1.countZero"));
        assertEquals(50.0, gauge.getFullScale(), 0.0);
        assertEquals("50.0", props.getProperty("g1.realFull"));
        assertEquals("mbar", gauge.getUserUnit());
        assertEquals("62000", props.getProperty("g1.countFull"));
        assertEquals("1.0", props.getProperty("g1.userUnitMultiplier"));
        assertEquals("25.0", props.getProperty("g1.calibrationTemperature"));
    }

    @Test
    public void voltsPickTheDefaultFullCount() {
        // With a volt unit the last argument picks the full count: 5 gives 32000 and 10 gives
        // 62000, while 7 leaves it at 0 and writes no countFull key.
        assertEquals(32000, new GaugeChannel(0, 10, "V", "a.", new Properties(), 5).getFullCount());
        assertEquals(62000, new GaugeChannel(0, 10, "V", "a.", new Properties(), 10).getFullCount());
        Properties props = new Properties();
        assertEquals(0, new GaugeChannel(0, 10, "V", "a.", props, 7).getFullCount());
        assertEquals(null, props.getProperty("a.countFull"));
    }

    @Test
    public void settersWriteBackOnlyIntoKeptProperties() {
        Properties kept = new Properties();
        GaugeChannel gauge = new GaugeChannel(100.0, "Torr", "g2.", kept);
        // A channel built from a prefix and Properties writes each setter's new value back under
        // its prefixed key.
        gauge.setFullScale(250.0);
        gauge.setZeroCount(100);
        gauge.setFullCount(4000);
        assertEquals("250.0", kept.getProperty("g2.realFull"));
        assertEquals("100", kept.getProperty("g2.countZero"));
        assertEquals("4000", kept.getProperty("g2.countFull"));

        Properties notKept = new Properties();
        // Built from explicit zero and full counts, this channel does not write to the properties:
        // setFullCount still changes the conversion, so 1024 of 2047 counts maps to about 50, but
        // countFull stays 4095.
        GaugeChannel other = new GaugeChannel(0, 100, 0, 4095, "Torr", "g3.", notKept);
        other.setFullCount(2047);
        assertEquals("4095", notKept.getProperty("g3.countFull"));
        assertEquals(50.0, other.getReal(1024) , 0.05);
    }

    @Test
    public void saveConfigValuesKeepsTheLayoutAndAppendsNewKeysSorted() throws Exception {
        File config = tmp.newFile("app.config");
        Files.write(config.toPath(), Arrays.asList("# settings", "", "b=1", "size = 10", "no separator",
                "a=old", "#a=commented"));
        Properties settings = new Properties();
        settings.setProperty("a", "new");
        settings.setProperty("b", "2");
        settings.setProperty("size", "11");
        settings.setProperty("zeta", "C:\\data");
        settings.setProperty("Alpha", "x");
        settings.setProperty("empty", "");
        // Expected result: b and a are rewritten in their own lines, while comments, blanks, the
        // line without a separator and the commented-out key pass through unchanged. Keys not
        // rewritten in place are appended sorted with capitals first. The key with an empty value
        // is not written. The backslash is escaped so Properties.load reads C:\data back.
        int rc = GaugeChannel.saveConfigValues(settings, config, new File(tmp.getRoot(), "app.temp"),
                new File(tmp.getRoot(), "app.old"));
        assertEquals(0, rc);
        List<String> lines = Files.readAllLines(config.toPath());
        assertEquals(Arrays.asList("# settings", "", "b=2", "size = 10", "no separator", "a=new",
                "#a=commented", "Alpha=x", "size=11", "zeta=C:\\\\data"), lines);
        // No .old file is left behind after a successful save.
        assertEquals(false, new File(tmp.getRoot(), "app.old").exists());
        Properties back = new Properties();
        try (java.io.FileReader r = new java.io.FileReader(config)) {
            back.load(r);
        }
        assertEquals("C:\\data", back.getProperty("zeta"));
    }

    @Test
    public void saveConfigValuesReturnCodes() throws Exception {
        Properties settings = new Properties();
        settings.setProperty("k", "v");
        File missingDir = new File(tmp.getRoot(), "missing");
        // -1 when the folder meant to hold the files does not exist.
        assertEquals(-1, GaugeChannel.saveConfigValues(settings, new File(missingDir, "c"),
                new File(missingDir, "t"), new File(missingDir, "o")));
        File fresh = new File(tmp.getRoot(), "fresh.config");
        // A config file that is not there yet is created, holding only the given keys.
        assertEquals(0, GaugeChannel.saveConfigValues(settings, fresh, new File(tmp.getRoot(), "f.temp"),
                new File(tmp.getRoot(), "f.old")));
        assertEquals(Arrays.asList("k=v"), Files.readAllLines(fresh.toPath()));
        File blocked = tmp.newFolder("blocked.config");
        new File(blocked, "inside").createNewFile();
        // -2 when the config path is a non-empty folder and the .old path lies in a missing
        // folder.
        assertEquals(-2, GaugeChannel.saveConfigValues(settings, blocked, new File(tmp.getRoot(), "b.temp"),
                new File(missingDir, "b.old")));
    }
}
