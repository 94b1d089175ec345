/*
 * Checks that VaporPressure looks up a tabulated value by temperature and returns it in psi, and
 * that any temperature off the table gives NaN and also stores NaN in the vaporPressure field,
 * whatever an earlier valid lookup left there.
 */
package com.melnotra.common.reference;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VaporPressureTest {

    /**
     * Each expected value is a table entry in mmHg times this factor, so the lookup must return
     * psi.
     */
    private static final double PSI_PER_MMHG = 0.019336778;

    @Test
    public void looksUpByTemperatureInFifthsOfADegree() {
        VaporPressure vp = new VaporPressure();
        assertEquals(4.579 * PSI_PER_MMHG, vp.getVaporPressure(0.0), 1e-9);
        assertEquals(760.00 * PSI_PER_MMHG, vp.getVaporPressure(100.0), 1e-9);
        // 95.5 falls in the 0.4 column of row 95
        assertEquals(643.30 * PSI_PER_MMHG, vp.getVaporPressure(95.5), 1e-9);
        // 23.2 is stored just under 23.2, yet falls in the 0.2 column
        assertEquals(21.324 * PSI_PER_MMHG, vp.getVaporPressure(23.2), 1e-9);
        // Java evaluates arguments left to right, so the no-argument form runs first and already
        // equals the lookup at 22.0.
        assertEquals(vp.getVaporPressure(), vp.getVaporPressure(22.0), 1e-9);
    }

    @Test
    public void outsideTheTableThereIsNoValue() {
        VaporPressure vp = new VaporPressure();
        assertEquals(Double.NaN, vp.getVaporPressure(150.0), 0.0);
        // A valid lookup here first shows that the failed one after it does not keep the earlier
        // value.
        vp.getVaporPressure(100.0);
        assertEquals(Double.NaN, vp.getVaporPressure(102.0), 0.0);
        assertEquals(Double.NaN, vp.vaporPressure, 0.0);
        vp.getVaporPressure(100.0);
        assertEquals(Double.NaN, vp.getVaporPressure(-3.0), 0.0);
    }
}
