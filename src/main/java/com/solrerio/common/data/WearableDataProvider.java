/*
 * Static front for watch-face data: battery, alarm, moon phase and step count come from
 * DataAcquirer, and calendar events come from CalendarEvent. The two event methods collapse an
 * empty list to null, so callers need to check only for null.
 */
package com.solrerio.common.data;

import android.content.Context;

import java.util.ArrayList;

public class WearableDataProvider {
    public final static String TAG = WearableDataProvider.class.getSimpleName();

    public static float getBatteryLevel(Context context) {
        return DataAcquirer.getBatteryLevel(context);
    }

    public static long getAlarm(Context context) {
        return DataAcquirer.getAlarm(context);
    }

    public static boolean isAlarmSupported() {
        DataAcquirer.isAlarmSupported();
        return true;
    }

    public static int getMoonPhaseIndex() {
        return DataAcquirer.getMoonPhaseIndex();
    }

    public static CalendarEvent getNextEvent(Context context) {
        // Only the first event in the returned list is used, so the order CalendarEvent gives
        // decides which one counts as next.
        ArrayList<CalendarEvent> calendarEvents = CalendarEvent.getNextEvents(context, -1, 12);
        if (calendarEvents == null || calendarEvents.size() == 0) {
            return null;
        } else {
            return calendarEvents.get(0);
        }
    }

    public static ArrayList<CalendarEvent> getRemainingEventsfortheDay(Context context, long timeNow, int minutes) {
        // Returns the list itself rather than a copy, or null when there are no events.
        ArrayList<CalendarEvent> calendarEvents = CalendarEvent.getNextEventsfortheDay(context, timeNow, minutes);
        if (calendarEvents == null || calendarEvents.size() == 0) {
            return null;
        } else {
            return calendarEvents;
        }
    }

    public static int getStepCount(Context context) {
        return DataAcquirer.getStepCount(context);
    }
}
