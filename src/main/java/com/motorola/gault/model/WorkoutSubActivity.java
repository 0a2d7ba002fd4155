package com.motorola.gault.model;

/**
 * One interval of a recorded workout.
 */
public class WorkoutSubActivity {

    private Integer duration;

    private Float distance;

    private Float calorieBurn;

    private Integer heartRate;

    private Float speed;

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public Float getCalorieBurn() {
        return calorieBurn;
    }

    public void setCalorieBurn(Float calorieBurn) {
        this.calorieBurn = calorieBurn;
    }

    public Integer getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public Float getSpeed() {
        return speed;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }
}
