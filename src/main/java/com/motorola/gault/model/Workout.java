package com.motorola.gault.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.motorola.gault.dao.impl.WorkoutDaoImpl;
import com.motorola.gault.types.JsonType;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * A planned workout of a WorkoutPlan. Its routines are kept as JSON in the "routines" column.
 * WorkoutDaoImpl skips an update when the new data equals the stored row, so equals compares every
 * persisted field (the plan by its id).
 */
@DatabaseTable(daoClass = WorkoutDaoImpl.class)
public class Workout implements JournaledModel {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    private UUID id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String description;

    @DatabaseField
    private Date startDate;

    @DatabaseField
    private Date endDate;

    @DatabaseField
    private DayOfWeek dayOfWeek;

    @DatabaseField
    private Recurrence recurrence;

    @DatabaseField
    private Integer scheduleComplianceMargin;

    @DatabaseField(persisterClass = JsonType.class)
    private List<Routine> routines;

    @DatabaseField(foreign = true)
    private WorkoutPlan workoutPlan;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public DayOfWeek getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(DayOfWeek dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public Recurrence getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(Recurrence recurrence) {
        this.recurrence = recurrence;
    }

    public Integer getScheduleComplianceMargin() {
        return scheduleComplianceMargin;
    }

    public void setScheduleComplianceMargin(Integer scheduleComplianceMargin) {
        this.scheduleComplianceMargin = scheduleComplianceMargin;
    }

    public List<Routine> getRoutines() {
        return routines;
    }

    public void setRoutines(List<Routine> routines) {
        this.routines = routines;
    }

    @JsonIgnore
    public WorkoutPlan getWorkoutPlan() {
        return workoutPlan;
    }

    public void setWorkoutPlan(WorkoutPlan workoutPlan) {
        this.workoutPlan = workoutPlan;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        Workout other = (Workout) obj;
        UUID planId = workoutPlan == null ? null : workoutPlan.getId();
        UUID otherPlanId = other.workoutPlan == null ? null : other.workoutPlan.getId();
        return same(id, other.id) && same(name, other.name) && same(description, other.description)
                && same(startDate, other.startDate) && same(endDate, other.endDate)
                && dayOfWeek == other.dayOfWeek && recurrence == other.recurrence
                && same(scheduleComplianceMargin, other.scheduleComplianceMargin)
                && JsonType.sameJson(routines, other.routines) && same(planId, otherPlanId);
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
