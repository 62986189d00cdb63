package com.solrerio.common.data;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The shared Gson of the style configs, and the device readings of WearableDataProvider.
 */
public class DataAcquirer {
    /**
     * Mean length of the lunar cycle in days, and a new moon it is counted from
     * (2000-01-06 18:14 UTC).
     */
    public static final double SYNODIC_MONTH_DAYS = 29.530588853;
    public static final long NEW_MOON_EPOCH_MS = 947182440000L;
    /**
     * Eight phases, each about 3.69 days long (29.53 / 8).
     */
    public static final int MOON_PHASE_COUNT = 8;

    /**
     * Only fields marked @Expose are written and read, as the config classes mark them.
     */
    public final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private static class Holder {
        /**
         * Class initialisation creates the instance on the first getInstance() call, once,
         * whatever thread calls.
         */
        public static final DataAcquirer INSTANCE = new DataAcquirer();
    }

    public static DataAcquirer getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Battery charge in percent, from the sticky battery broadcast; -1 when it is not known.
     */
    public static float getBatteryLevel(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1f;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Example: level 45 of scale 50 gives 90%; a zero or negative scale returns -1 instead of
        // dividing by it.
        return level < 0 || scale <= 0 ? -1f : level * 100f / scale;
    }

    /**
     * Time of the next alarm clock in milliseconds, 0 when none is set.
     */
    public static long getAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // getNextAlarmClock() returns null when no alarm clock is set.
        AlarmManager.AlarmClockInfo next = alarmManager.getNextAlarmClock();
        return next == null ? 0L : next.getTriggerTime();
    }

    public static boolean isAlarmSupported() {
        // AlarmManager.getNextAlarmClock() exists from API 21 on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Today's moon phase as 0 (new) to 7 (waning crescent), 4 being full.
     */
    public static int getMoonPhaseIndex() {
        double days = (System.currentTimeMillis() - NEW_MOON_EPOCH_MS) / 86400000.0;
        // The double modulo keeps age in [0, 29.53) also before the epoch, where % alone gives a
        // negative value.
        double age = ((days % SYNODIC_MONTH_DAYS) + SYNODIC_MONTH_DAYS) % SYNODIC_MONTH_DAYS;
        // Adding 0.5 rounds to the nearest phase, and the last % wraps an age close to 29.53 days
        // back to 0. Example: age 14.77 days gives 14.77 / 29.53 × 8 ≈ 4.0, full moon.
        return (int) Math.floor(age / SYNODIC_MONTH_DAYS * MOON_PHASE_COUNT + 0.5) % MOON_PHASE_COUNT;
    }

    /**
     * Today's steps read through Google Fit, waiting for the answer; -2 when it can't connect, -1
     * without data.
     */
    public static int getStepCount(Context context) {
        GoogleFitDataProvider provider = GoogleFitDataProvider.getInstance();
        // Builds the shared client before the read; the call waits for its answer, so keep it off
        // the main thread.
        provider.getGoogleApiClient(context);
        return provider.blockGetDailyStepCount();
    }
}
