/*
 * Wraps the per-day forecast array, and its text form lists each day's summary in order.
 */
package com.solrerio.weatherapi.fio;

import com.google.gson.annotations.Expose;

import java.util.Arrays;

public class Daily {
	@Expose
	public DailyData[] data;

    @Override
    public String toString() {
        return Arrays.toString(data);
    }
}
