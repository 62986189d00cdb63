// Stand-in for com.google.android.gms:play-services-fitness (not served): GoalsResult, the answer of
// GoalsApi.readCurrentGoals.
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Goal;

import java.util.Collections;
import java.util.List;

public class GoalsResult implements Result {
    private final Status status;
    private final List<Goal> goals;

    public GoalsResult(Status status, List<Goal> goals) {
        this.status = status;
        this.goals = Collections.unmodifiableList(goals);
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public List<Goal> getGoals() {
        return goals;
    }
}
