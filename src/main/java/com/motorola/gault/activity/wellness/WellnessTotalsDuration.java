/*
 * Graph time windows; stored by ordinal, so keep this order.
 */
package com.motorola.gault.activity.wellness;

enum WellnessTotalsDuration {
   HOUR,
   DAY,
   WEEK,
   MONTH
}
