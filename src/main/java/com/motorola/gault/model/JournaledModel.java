package com.motorola.gault.model;

import org.codehaus.jackson.annotate.JsonSubTypes;
import org.codehaus.jackson.annotate.JsonTypeInfo;

/**
 * An entity whose changes are journaled and synchronised with the web service. The subtype names
 * below are the entity names of the journal (JournalEntry.entityName, WireDeleteJournalEntry.type):
 * JournalingBaseDaoImpl and JournalHelper look them up here, and the "entityName" property names
 * the type of an entity in JSON.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "entityName")
@JsonSubTypes({
        @JsonSubTypes.Type(value = Activity.class, name = "Activity"),
        @JsonSubTypes.Type(value = ActivityLevelData.class, name = "ActivityLevelData"),
        @JsonSubTypes.Type(value = AudioActivityMeta.class, name = "AudioActivityMeta"),
        @JsonSubTypes.Type(value = Badge.class, name = "Badge"),
        @JsonSubTypes.Type(value = Competition.class, name = "Competition"),
        @JsonSubTypes.Type(value = CumulativeGoal.class, name = "CumulativeGoal"),
        @JsonSubTypes.Type(value = FitnessTestDetail.class, name = "FitnessTestDetail"),
        @JsonSubTypes.Type(value = FrequencyGoal.class, name = "FrequencyGoal"),
        @JsonSubTypes.Type(value = User.class, name = "User"),
        @JsonSubTypes.Type(value = WeightGoal.class, name = "WeightGoal"),
        @JsonSubTypes.Type(value = Workout.class, name = "Workout"),
        @JsonSubTypes.Type(value = WorkoutActivity.class, name = "WorkoutActivity"),
        @JsonSubTypes.Type(value = WorkoutActivityJournal.class, name = "WorkoutActivityJournal"),
        @JsonSubTypes.Type(value = WorkoutPlan.class, name = "WorkoutPlan"),
        @JsonSubTypes.Type(value = WorkoutSummary.class, name = "WorkoutSummary"),
        @JsonSubTypes.Type(value = ZoneTemplate.class, name = "ZoneTemplate")
})
public interface JournaledModel {
}
