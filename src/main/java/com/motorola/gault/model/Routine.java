package com.motorola.gault.model;

import java.util.List;
import java.util.UUID;

/**
 * A routine of a workout: its activities, the library it comes from ("mPortal_library",
 * "my_library") and its type.
 */
public class Routine {

    private UUID id;

    private String libraryId;

    private RoutineType routineType;

    private List<RoutineActivity> routineActivities;

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(String libraryId) {
        this.libraryId = libraryId;
    }

    public RoutineType getRoutineType() {
        return routineType;
    }

    public void setRoutineType(RoutineType routineType) {
        this.routineType = routineType;
    }

    public List<RoutineActivity> getRoutineActivities() {
        return routineActivities;
    }

    public void setRoutineActivities(List<RoutineActivity> routineActivities) {
        this.routineActivities = routineActivities;
    }
}
