package com.solrerio.common.data;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * An event of the device calendars, as the calendar provider lists its instances.
 */
public class CalendarEvent {
    /**
     * Order matters: query() reads title, begin and end by column index 0, 1 and 2.
     */
    public static final String[] PROJECTION = {CalendarContract.Instances.TITLE,
            CalendarContract.Instances.BEGIN, CalendarContract.Instances.END};

    public String title;
    public long begin;
    public long end;

    public CalendarEvent(String title, long begin, long end) {
        this.title = title;
        this.begin = begin;
        this.end = end;
    }

    /**
     * The events that start from now to hours ahead, soonest first, at most maxCount of them (all
     * when maxCount is negative).
     */
    public static ArrayList<CalendarEvent> getNextEvents(Context context, int maxCount, int hours) {
        long now = System.currentTimeMillis();
        // hours is multiplied as a long, so large hour counts can't overflow int; 24 hours spans
        // 86 400 000 ms.
        ArrayList<CalendarEvent> events = query(context, now, now + hours * 3600000L);
        // Rows come sorted by begin, so trimming the tail keeps the soonest; maxCount 0 gives an
        // empty list.
        while (maxCount >= 0 && events.size() > maxCount) {
            events.remove(events.size() - 1);
        }
        return events;
    }

    /**
     * The events of timeNow's day that start from minutes before timeNow to the end of that day.
     */
    public static ArrayList<CalendarEvent> getNextEventsfortheDay(Context context, long timeNow, int minutes) {
        Calendar endOfDay = Calendar.getInstance();
        endOfDay.setTimeInMillis(timeNow);
        // The day ends at 23:59:59 of timeNow's date in the default time zone.
        endOfDay.set(Calendar.HOUR_OF_DAY, 23);
        endOfDay.set(Calendar.MINUTE, 59);
        endOfDay.set(Calendar.SECOND, 59);
        // Example: minutes 15 moves the start back 900 000 ms.
        return query(context, timeNow - minutes * 60000L, endOfDay.getTimeInMillis());
    }

    /**
     * Instances that start in [from, to]; empty without calendar access.
     */
    public static ArrayList<CalendarEvent> query(Context context, long from, long to) {
        ArrayList<CalendarEvent> events = new ArrayList<>();
        Uri.Builder uri = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // The Instances URI takes the range as two path segments, start then end, in milliseconds.
        ContentUris.appendId(uri, from);
        ContentUris.appendId(uri, to);
        // The URI range also yields instances that only overlap it; the BEGIN >= from selection
        // keeps those starting inside.
        try (Cursor cursor = context.getContentResolver().query(uri.build(), PROJECTION,
                CalendarContract.Instances.BEGIN + " >= ?", new String[]{Long.toString(from)},
                CalendarContract.Instances.BEGIN + " ASC")) {
            // A null cursor leaves the list empty.
            while (cursor != null && cursor.moveToNext()) {
                events.add(new CalendarEvent(cursor.getString(0), cursor.getLong(1), cursor.getLong(2)));
            }
        } catch (SecurityException e) {
            // Without calendar permission the provider throws, and the empty list is returned.
            return events;
        }
        return events;
    }
}
