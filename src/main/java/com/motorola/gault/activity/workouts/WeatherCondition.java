/*
 * Enumerates weather categories; UNINITIALIZED comes first, with ordinal zero.
 */
package com.motorola.gault.activity.workouts;

enum WeatherCondition {
    UNINITIALIZED,
    HOT,
    CLOUDY,
    RAINY,
    COLD
}//end WeatherCondition
