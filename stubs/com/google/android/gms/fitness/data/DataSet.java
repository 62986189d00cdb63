// Stand-in for com.google.android.gms:play-services-fitness (not served): DataSet, the points of one
// data source.
package com.google.android.gms.fitness.data;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DataSet {
    private final DataSource dataSource;
    private final List<DataPoint> dataPoints = new ArrayList<>();

    private DataSet(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static DataSet create(DataSource dataSource) {
        return new DataSet(Preconditions.checkNotNull(dataSource, "DataSource should be specified"));
    }

    /** Only points of this set's data type are taken. */
    public void add(DataPoint dataPoint) {
        Preconditions.checkArgument(dataPoint.getDataType().equals(dataSource.getDataType()),
                "Conflicting data types found " + dataPoint.getDataType() + " vs " + dataSource.getDataType());
        dataPoints.add(dataPoint);
    }

    public List<DataPoint> getDataPoints() {
        return Collections.unmodifiableList(dataPoints);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public boolean isEmpty() {
        return dataPoints.isEmpty();
    }

    @Override
    public String toString() {
        return "DataSet{" + dataSource + " " + dataPoints + "}";
    }
}
