/*
 * Current-conditions block of a parsed forecast: epoch-second time, temperatures, precipitation
 * intensity and icon text.
 */
package com.solrerio.weatherapi.fio;

import com.google.gson.annotations.Expose;

public class Currently {
	@Expose
	public long time;

	@Expose
	public float temperature;

	@Expose
	public float apparentTemperature;

	@Expose
	public float precipIntensity;

	@Expose
	public String icon;
}
