package com.melnotra.common;

/**
 * Interface to allow for listener to receive current gauge data to display
 */
public interface GaugeReadListener {

    /**
     * Interface to receive current data from a pressure gauge
     * @param index Which gauge channel; 0 = first channel
     * @param value Read value, in counts
     * @param gaugeStatus Status of the reading
     */
    public void gaugeReadData(int index, int value, int gaugeStatus);

    /**
     * Return the current pressure value
     * @param channelIndex Which gauge (zero-based) to retrieve
     * @return Gauge's current pressure
     */
    public double getCurrentPressure(int channelIndex);
}
