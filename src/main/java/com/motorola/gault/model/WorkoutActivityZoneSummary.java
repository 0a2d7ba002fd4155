package com.motorola.gault.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.motorola.gault.dao.impl.WorkoutActivityZoneSummaryDaoImpl;

/**
 * The time a recorded workout spent in one zone. zoneType is the zone kind's number (20, 106,
 * 107); the summaries travel inside WorkoutActivity.
 */
@DatabaseTable(daoClass = WorkoutActivityZoneSummaryDaoImpl.class)
public class WorkoutActivityZoneSummary {

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private Integer zoneType;

    @DatabaseField
    private String zoneLevelAcronym;

    @DatabaseField
    private Float zoneLevelLower;

    @DatabaseField
    private Float zoneLevelUpper;

    @DatabaseField
    private Float zoneDuration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getZoneType() {
        return zoneType;
    }

    public void setZoneType(Integer zoneType) {
        this.zoneType = zoneType;
    }

    public String getZoneLevelAcronym() {
        return zoneLevelAcronym;
    }

    public void setZoneLevelAcronym(String zoneLevelAcronym) {
        this.zoneLevelAcronym = zoneLevelAcronym;
    }

    public Float getZoneLevelLower() {
        return zoneLevelLower;
    }

    public void setZoneLevelLower(Float zoneLevelLower) {
        this.zoneLevelLower = zoneLevelLower;
    }

    public Float getZoneLevelUpper() {
        return zoneLevelUpper;
    }

    public void setZoneLevelUpper(Float zoneLevelUpper) {
        this.zoneLevelUpper = zoneLevelUpper;
    }

    public Float getZoneDuration() {
        return zoneDuration;
    }

    public void setZoneDuration(Float zoneDuration) {
        this.zoneDuration = zoneDuration;
    }
}
