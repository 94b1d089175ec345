/*
 * Stores calibration points in three separate lists, named reg1, reg2 and compression, where each
 * point holds a count, a flow and a pressure. Points are appended in call order, then read back or
 * replaced by their zero-based index. Whole lists can also be read or swapped, and the class is
 * serializable so all three lists are saved and restored together.
 */
package com.melnotra.common;

import java.io.Serializable;
import java.util.Vector;

public class RegulatorCalibration implements Serializable {

	private Vector<RegulatorCalibrationData> reg1;
	private Vector<RegulatorCalibrationData> reg2;
	private Vector<RegulatorCalibrationData> regCompression;
	/**
	 * Changing this value makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 6272009L;

	public RegulatorCalibration() {

		reg1 = new Vector<RegulatorCalibrationData>();
		reg2 = new Vector<RegulatorCalibrationData>();
		regCompression = new Vector<RegulatorCalibrationData>();

	}

	/**
	 * Keeps the given vectors themselves rather than copies, so later changes made by the caller
	 * show up here; a null vector makes the add and get calls on that list throw
	 * NullPointerException.
	 */
	public RegulatorCalibration(Vector<RegulatorCalibrationData> reg1, Vector<RegulatorCalibrationData> reg2, Vector<RegulatorCalibrationData> regCompression) {

		this.reg1 = reg1;
		this.reg2 = reg2;
		this.regCompression = regCompression;

	}

	/**
	 * Each add appends at the end, so the first point added has index 0 for the getters below.
	 */
	public void addRegulator1CalibrationPoint(int regCount, double flow, double pressure) {

		reg1.add(new RegulatorCalibrationData(regCount, flow, pressure));

	}

	public void addRegulator2CalibrationPoint(int regCount, double flow, double pressure) {

		reg2.add(new RegulatorCalibrationData(regCount, flow, pressure));

	}

	public void addRegulatorCompressionCalibrationPoint(int regCount, double flow, double pressure) {

		regCompression.add(new RegulatorCalibrationData(regCount, flow, pressure));

	}

	/**
	 * Throws ArrayIndexOutOfBoundsException when i is negative or not below the list size.
	 */
	public RegulatorCalibrationData getReg1Element(int i) {

		return reg1.elementAt(i);

	}

	public RegulatorCalibrationData getReg2Element(int i) {

		return reg2.elementAt(i);

	}

	public RegulatorCalibrationData getRegCompressionElement(int i) {

		return regCompression.elementAt(i);

	}

	public int getRegulator1CalibrationPointRegCount(int i) {

		return reg1.elementAt(i).getRegCount();
	}

	public int getRegulator2CalibrationPointRegCount(int i) {

		return reg2.elementAt(i).getRegCount();
	}

	public int getRegulatorCompressionCalibrationPointRegCount(int i) {

		return regCompression.elementAt(i).getRegCount();

	}

	public double getRegulator1CalibrationPointFlow(int i) {

		return reg1.elementAt(i).getFlowRate();

	}

	public double getRegulator2CalibrationPointFlow(int i) {

		return reg2.elementAt(i).getFlowRate();

	}

	public double getRegulatorCompressionCalibrationPointFlow(int i) {

		return regCompression.elementAt(i).getFlowRate();

	}

	public double getRegulator1CalibrationPressure(int i) {

		return reg1.elementAt(i).getPressure();

	}

	public double getRegulator2CalibrationPressure(int i) {

		return reg2.elementAt(i).getPressure();

	}

	public double getRegulatorCompressionCalibrationPressure(int i) {

		return regCompression.elementAt(i).getPressure();

	}

	/**
	 * Only replaces an existing point: i must already be in range, because set does not grow the
	 * vector.
	 */
	public void setReg1Element(int i, RegulatorCalibrationData a) {

		reg1.set(i, a);

	}

	public void setReg2Element(int i, RegulatorCalibrationData a) {

		reg2.set(i, a);

	}

	public void setRegCompressionElement(int i, RegulatorCalibrationData a) {

		regCompression.set(i, a);

	}

	/**
	 * Returns the live vector as a raw type, so changes made through it alter this object.
	 */
	public Vector getReg1() {

		return reg1;

	}

	public Vector getReg2() {

		return reg2;

	}

	public Vector getRegCompression() {

		return regCompression;

	}

	/**
	 * Swaps in a whole new list, and later index lookups go to this vector.
	 */
	public void setReg1(Vector<RegulatorCalibrationData> reg1) {

		this.reg1 = reg1;

	}

	public void setReg2(Vector<RegulatorCalibrationData> reg2) {

		this.reg2 = reg2;

	}

	public void setRegCompression(Vector<RegulatorCalibrationData> regCompression) {

		this.regCompression = regCompression;

	}
}
