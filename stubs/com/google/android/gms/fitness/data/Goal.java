// Stand-in for com.google.android.gms:play-services-fitness (not served): Goal, a fitness goal the user
// set in Google Fit. The stand-in GoalsApi has no Fit account behind it and so returns none. A goal has
// one objective (metric, duration or frequency); the getter of another kind throws, as the real one does.
package com.google.android.gms.fitness.data;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.TimeUnit;

public class Goal {
    public static final int OBJECTIVE_TYPE_METRIC = 1;
    public static final int OBJECTIVE_TYPE_DURATION = 2;
    public static final int OBJECTIVE_TYPE_FREQUENCY = 3;

    private final String activityName;
    private final Recurrence recurrence;
    private final int objectiveType;
    private final Object objective;

    /** The objective is a MetricObjective, DurationObjective or FrequencyObjective. */
    Goal(String activityName, Recurrence recurrence, Object objective) {
        this.activityName = activityName;
        this.recurrence = recurrence;
        this.objective = objective;
        objectiveType = objective instanceof MetricObjective ? OBJECTIVE_TYPE_METRIC
                : objective instanceof DurationObjective ? OBJECTIVE_TYPE_DURATION : OBJECTIVE_TYPE_FREQUENCY;
    }

    public int getObjectiveType() {
        return objectiveType;
    }

    /** The activity the goal counts, or null when it counts all activities. */
    public String getActivityName() {
        return activityName;
    }

    /** How often the goal repeats, or null when it does not. */
    public Recurrence getRecurrence() {
        return recurrence;
    }

    public MetricObjective getMetricObjective() {
        Preconditions.checkState(objectiveType == OBJECTIVE_TYPE_METRIC, "Goal does not have a metric objective");
        return (MetricObjective) objective;
    }

    public DurationObjective getDurationObjective() {
        Preconditions.checkState(objectiveType == OBJECTIVE_TYPE_DURATION, "Goal does not have a duration objective");
        return (DurationObjective) objective;
    }

    public FrequencyObjective getFrequencyObjective() {
        Preconditions.checkState(objectiveType == OBJECTIVE_TYPE_FREQUENCY, "Goal does not have a frequency objective");
        return (FrequencyObjective) objective;
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .add("activity", activityName)
                .add("recurrence", recurrence)
                .add("objective", objective)
                .toString();
    }

    public static class Recurrence {
        private final int count;
        private final int unit;

        public Recurrence(int count, int unit) {
            this.count = count;
            this.unit = unit;
        }

        @Override
        public String toString() {
            return Objects.toStringHelper(this).add("count", count).add("unit", unit).toString();
        }
    }

    public static class DurationObjective {
        private final long durationNanos;

        public DurationObjective(long duration, TimeUnit unit) {
            durationNanos = unit.toNanos(duration);
        }

        @Override
        public String toString() {
            return Objects.toStringHelper(this).add("duration", durationNanos).toString();
        }
    }

    public static class FrequencyObjective {
        private final int frequency;

        public FrequencyObjective(int frequency) {
            this.frequency = frequency;
        }

        @Override
        public String toString() {
            return Objects.toStringHelper(this).add("frequency", frequency).toString();
        }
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
