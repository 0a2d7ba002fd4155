package com.motorola.gault.activity.workouts;

import com.motorola.gault.DateAndFloat;
import com.motorola.gault.model.MetricType;

import java.util.Map;

import org.codehaus.jackson.g.b;

/**
 * Subclassing with the full type keeps Map<MetricType, DateAndFloat[]> available at runtime
 * through the generic superclass.
 */
class KeyMetricsActivity$GetGraphDataAsyncTask$1 extends b<Map<MetricType, DateAndFloat[]>> {

    final KeyMetricsActivity$GetGraphDataAsyncTask task;

    KeyMetricsActivity$GetGraphDataAsyncTask$1(KeyMetricsActivity$GetGraphDataAsyncTask task) {
        super();
        this.task = task;
    }
}
