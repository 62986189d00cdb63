// Stand-in for com.google.android.gms:play-services-fitness (not served): GoalsReadRequest, which goals
// GoalsApi.readCurrentGoals asks for.
package com.google.android.gms.fitness.request;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoalsReadRequest {
    private final List<DataType> dataTypes;

    private GoalsReadRequest(List<DataType> dataTypes) {
        this.dataTypes = Collections.unmodifiableList(new ArrayList<>(dataTypes));
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    public static class Builder {
        private final List<DataType> dataTypes = new ArrayList<>();

        public Builder addDataType(DataType dataType) {
            Preconditions.checkNotNull(dataType, "Attempting to use a null data type");
            if (!dataTypes.contains(dataType)) {
                dataTypes.add(dataType);
            }
            return this;
        }

        public GoalsReadRequest build() {
            Preconditions.checkArgument(!dataTypes.isEmpty(), "At least one data type should be specified.");
            return new GoalsReadRequest(dataTypes);
        }
    }
}
