/*
 * Fills the three point lists of RegulatorCalibration (regulator 1, regulator 2 and compression),
 * each point being a count, a flow and a pressure. It sends the object through Java serialization
 * and reads the lists back by index from the copy.
 */
package com.melnotra.common;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class RegulatorCalibrationTest {

    @Test
    public void keepsPointsPerListAndSurvivesSerialization() throws Exception {
        RegulatorCalibration cal = new RegulatorCalibration();
        cal.addRegulator1CalibrationPoint(100, 1.5, 20.0);
        cal.addRegulator1CalibrationPoint(200, 3.0, 40.0);
        cal.addRegulator2CalibrationPoint(300, 4.5, 60.0);
        cal.addRegulatorCompressionCalibrationPoint(400, 6.0, 80.0);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(cal);
        }
        RegulatorCalibration back;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            back = (RegulatorCalibration) in.readObject();
        }
        // Both regulator 1 points survive in order, so index 1 is the second one added.
        assertEquals(2, back.getReg1().size());
        assertEquals(200, back.getRegulator1CalibrationPointRegCount(1));
        assertEquals(3.0, back.getRegulator1CalibrationPointFlow(1), 0.0);
        assertEquals(40.0, back.getRegulator1CalibrationPressure(1), 0.0);
        assertEquals(4.5, back.getRegulator2CalibrationPointFlow(0), 0.0);
        assertEquals(80.0, back.getRegulatorCompressionCalibrationPressure(0), 0.0);
        // Changing the deserialized copy leaves the original alone: the original's regulator 2
        // point still holds 300.
        back.setReg2Element(0, back.getReg1Element(0));
        assertEquals(100, back.getRegulator2CalibrationPointRegCount(0));
        assertEquals(300, cal.getRegulator2CalibrationPointRegCount(0));
    }
}
