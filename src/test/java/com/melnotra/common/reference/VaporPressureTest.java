package com.melnotra.common.reference;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VaporPressureTest {

    private static final double PSI_PER_MMHG = 0.019336778;

    @Test
    public void looksUpByTemperatureInFifthsOfADegree() {
        VaporPressure vp = new VaporPressure();
        assertEquals(4.579 * PSI_PER_MMHG, vp.getVaporPressure(0.0), 1e-9);
        assertEquals(760.00 * PSI_PER_MMHG, vp.getVaporPressure(100.0), 1e-9);
        // 95.5 falls in the 0.4 column of row 95
        assertEquals(643.30 * PSI_PER_MMHG, vp.getVaporPressure(95.5), 1e-9);
        assertEquals(vp.getVaporPressure(), vp.getVaporPressure(22.0), 1e-9);
    }

    @Test
    public void outsideTheTableTheLastValueStays() {
        VaporPressure vp = new VaporPressure();
        assertEquals(0.0, vp.getVaporPressure(150.0), 0.0);
        double atHundred = vp.getVaporPressure(100.0);
        assertEquals(atHundred, vp.getVaporPressure(102.0), 0.0);
        assertEquals(atHundred, vp.getVaporPressure(-3.0), 0.0);
    }
}
