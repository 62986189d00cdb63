// Stand-in for com.google.android.gms:play-services-fitness (not served): FitnessActivities, the names of
// the activities that fitness data is recorded for. Only the activities that activity recognition
// reports on a watch are listed; any other code reads as unknown.
package com.google.android.gms.fitness;

public class FitnessActivities {
    public static final String IN_VEHICLE = "in_vehicle";
    public static final String BIKING = "biking";
    public static final String ON_FOOT = "on_foot";
    public static final String STILL = "still";
    public static final String UNKNOWN = "unknown";
    public static final String TILTING = "tilting";
    public static final String WALKING = "walking";
    public static final String RUNNING = "running";

    private static final String[] NAMES = {IN_VEHICLE, BIKING, ON_FOOT, STILL, UNKNOWN, TILTING, UNKNOWN, WALKING, RUNNING};

    private FitnessActivities() {
    }

    /** The name of the activity with the code (hidden in the real library). */
    public static String getName(int activity) {
        return activity >= 0 && activity < NAMES.length ? NAMES[activity] : UNKNOWN;
    }
}
