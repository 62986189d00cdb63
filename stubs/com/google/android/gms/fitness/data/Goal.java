// Stand-in for com.google.android.gms:play-services-fitness (not served): Goal, a fitness goal the user
// set in Google Fit. The stand-in GoalsApi has no Fit account behind it and so returns none, and nothing
// else makes a goal. Only the metric objective, the kind the app reads, is modelled.
package com.google.android.gms.fitness.data;

import com.google.android.gms.common.internal.Objects;

public class Goal {
    public static final int OBJECTIVE_TYPE_METRIC = 1;

    private String activityName;
    private MetricObjective objective;

    public int getObjectiveType() {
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
        private String dataTypeName;
        private double value;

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
