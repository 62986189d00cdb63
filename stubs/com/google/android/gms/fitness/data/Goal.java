// Stand-in for com.google.android.gms:play-services-fitness (not served): Goal, a fitness goal the user
// set in Google Fit. The stand-in GoalsApi has no Fit account behind it and so returns none. Only the
// metric objective, the kind the app reads, is modelled.
package com.google.android.gms.fitness.data;

import com.google.android.gms.common.internal.Objects;

public class Goal {
    public static final int OBJECTIVE_TYPE_METRIC = 1;

    private final String activityName;
    private final MetricObjective objective;

    Goal(String activityName, MetricObjective objective) {
        this.activityName = activityName;
        this.objective = objective;
    }

    public int getObjectiveType() {
        // Always metric in this stub; the Google Fit Goal gives its own objective type, which may
        // also be duration or frequency.
        return OBJECTIVE_TYPE_METRIC;
    }

    /** The activity the goal counts, or null when it counts all activities. */
    public String getActivityName() {
        return activityName;
    }

    public MetricObjective getMetricObjective() {
        return objective;
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this).add("activity", activityName).add("objective", objective).toString();
    }

    public static class MetricObjective {
        private final String dataTypeName;
        private final double value;

        public MetricObjective(String dataTypeName, double value) {
            this.dataTypeName = dataTypeName;
            this.value = value;
        }

        public String getDataTypeName() {
            return dataTypeName;
        }

        public double getValue() {
            return value;
        }

        @Override
        public String toString() {
            return Objects.toStringHelper(this).add("dataTypeName", dataTypeName).add("value", value).toString();
        }
    }
}
