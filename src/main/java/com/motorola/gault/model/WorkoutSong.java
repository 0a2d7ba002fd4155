package com.motorola.gault.model;

import java.util.Date;
import java.util.Map;

/**
 * A song played during a recorded workout, with the metrics measured while it played.
 */
public class WorkoutSong {

    private String songTitle;

    private String artist;

    private Date startTimestamp;

    private Date endTimestamp;

    private Map<MetricType, Float> metrics;

    public String getSongTitle() {
        return songTitle;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public Date getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(Date startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public Date getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(Date endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public Map<MetricType, Float> getMetrics() {
        return metrics;
    }

    public void setMetrics(Map<MetricType, Float> metrics) {
        this.metrics = metrics;
    }
}
