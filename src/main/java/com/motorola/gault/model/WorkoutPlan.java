package com.motorola.gault.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.motorola.gault.dao.impl.WorkoutPlanDaoImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * A training or fitness plan. Its workouts are Workout rows that point back at the plan; ORMLite
 * loads them with the plan, and WorkoutPlanDaoImpl writes them one by one.
 */
@DatabaseTable(daoClass = WorkoutPlanDaoImpl.class)
public class WorkoutPlan implements JournaledModel {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    private UUID id;

    @DatabaseField
    private String name;

    @DatabaseField
    private PlanType type;

    @DatabaseField
    private Date startDate;

    @DatabaseField
    private Date endDate;

    @DatabaseField
    private Float averageCompliance;

    @ForeignCollectionField(eager = true)
    private Collection<Workout> workouts;

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PlanType getType() {
        return type;
    }

    public void setType(PlanType type) {
        this.type = type;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Float getAverageCompliance() {
        return averageCompliance;
    }

    public void setAverageCompliance(Float averageCompliance) {
        this.averageCompliance = averageCompliance;
    }

    /**
     * ORMLite fills the field with its own collection; callers get a list copy that stays in the
     * field, so changes to it are kept.
     */
    @SuppressWarnings("unchecked")
    public List<Workout> getWorkouts() {
        if (workouts != null && !(workouts instanceof List)) {
            workouts = new ArrayList<Workout>(workouts);
        }
        return (List<Workout>) workouts;
    }

    public void setWorkouts(List<Workout> workouts) {
        this.workouts = workouts;
    }
}
