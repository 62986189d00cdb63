/*
 * One day of a parsed forecast, with epoch-second sunrise and sunset, temperature range,
 * precipitation and icon, which can be copied for unit conversion.
 */
package com.solrerio.weatherapi.fio;

import com.google.gson.annotations.Expose;

public class DailyData {

	@Expose
	public long sunriseTime;

	@Expose
	public long sunsetTime;

	@Expose
	public float moonPhase;

	@Expose
	public float temperatureLow;

	@Expose
	public float temperatureHigh;

	@Expose
	public float precipIntensity;

	@Expose
	public String icon;

    /**
     * Field-by-field copy, so a caller can change the copy's temperatures without touching the
     * parsed source entry.
     */
    public DailyData(DailyData dailyData) {
        sunriseTime = dailyData.sunriseTime;
        sunriseTime = dailyData.sunriseTime;
        sunsetTime = dailyData.sunsetTime;
        moonPhase = dailyData.moonPhase;
        temperatureLow = dailyData.temperatureLow;
        temperatureHigh = dailyData.temperatureHigh;
        precipIntensity = dailyData.precipIntensity;
        icon = dailyData.icon;
    }

    /**
     * Temperatures are cast to int, which truncates toward zero: 71.9 prints as 71 and -3.7 as -3.
     */
    @Override
    public String toString() {
        return "Temperature High:" + (int) temperatureHigh + " - Temperature Low:" + (int) temperatureLow + " - Icon: " + icon;
    }

}
