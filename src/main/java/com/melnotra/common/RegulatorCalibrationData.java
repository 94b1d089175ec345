/*
 * Holds three values, an int count and two doubles for flow rate and pressure, with plain getters
 * and setters; the no-argument constructor starts them at zero, and the package-private one sets
 * all three at once.
 */
package com.melnotra.common;

import java.io.Serializable;

public class RegulatorCalibrationData implements Serializable {

    protected int regCount;
    protected double flowRate;
    protected double pressure;
    protected int numberOfPoints;

    /**
     * Fixed so that serialized copies stay readable after this class is recompiled, as long as its
     * fields stay compatible.
     */
    private static final long serialVersionUID = 6272009;

    public RegulatorCalibrationData(){
        regCount = 0;
        flowRate = 0;
        pressure = 0;
    }

    /**
     * Package-private, so only classes in com.melnotra.common can build a populated instance in one
     * call.
     */
    RegulatorCalibrationData(int regCount, double flowRate, double pressure){
        this.regCount = regCount;
        this.flowRate = flowRate;
        this.pressure = pressure;
    }

    public int getRegCount(){
        return regCount;
    }

    public double getFlowRate(){
        return flowRate;
    }

    public double getPressure(){
        return pressure;
    }

    public void setRegCount(int regCount){
        this.regCount = regCount;
    }

    public void setFlowRate(double flowRate){
        this.flowRate = flowRate;
    }

    public void setPressure(double pressure){
        this.pressure = pressure;
    }


}
