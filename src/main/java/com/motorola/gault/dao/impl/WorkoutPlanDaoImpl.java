/*
 * Journals WorkoutPlan rows through the base class and keeps each plan's child Workouts in step.
 * The journaled update deletes children no longer listed before writing the plan, then writes
 * every remaining child when anything changed. Create writes the children after the plan, and
 * delete removes stored children before the plan. The WithoutJournal variants cascade to children
 * only when shouldNotify is true, except that removed children are always deleted on update. Child
 * writes go through WorkoutDao, whose row-changing journaled writes in turn update the owning
 * plan.
 */
package com.motorola.gault.dao.impl;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.motorola.gault.dao.WorkoutDao;
import com.motorola.gault.dao.WorkoutPlanDao;
import com.motorola.gault.helper.WorkoutHelper;
import com.motorola.gault.model.Workout;
import com.motorola.gault.model.WorkoutPlan;
import com.motorola.gault.util.GaultLn;

import java.sql.SQLException;
import java.util.Collection;
import java.util.UUID;

/**
 * DAO implementation for the WorkoutPlan class.
 */
public class WorkoutPlanDaoImpl extends JournalingBaseDaoImpl<WorkoutPlan, UUID>
        implements WorkoutPlanDao {

    /**
     * Resolved through a Provider at each use; child creates, updates and deletes all go through
     * it.
     */
    @Inject
    Provider<WorkoutDao> workoutDaoProvider;

    /**
     * Consulted only in update: when its hasMPortalWorkouts check is true, the child workouts are
     * not written back.
     */
    @Inject
    WorkoutHelper workoutHelper;

    /**
     * Constructor indicated by ORMLite.
     * @param connectionSource
     * @throws SQLException
     */
    public WorkoutPlanDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, WorkoutPlan.class);
    }

    /**
     * Constructor indicated by ORMLite.
     * @param connectionSource
     * @param tableConfig
     * @throws SQLException
     */
    public WorkoutPlanDaoImpl(ConnectionSource connectionSource,
            DatabaseTableConfig<WorkoutPlan> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    @Override
    public int update(final WorkoutPlan data) throws SQLException {

        // Check to see if any child workouts were removed; if so, delete those workouts
        // prior to updating the top-level workout plan, so that each delete is journaled.
        int numRowsChanged = 0;
        // The stored plan supplies the old child list to diff against; a plan with no row cannot
        // be updated and throws.
        WorkoutPlan originalObject = this.queryForId(data.getId());
        if (originalObject == null) {
            throw new IllegalArgumentException(
                    "Cannot update a WorkoutPlan that does not exist");
        }

        // Diffs by workout id, so each workout must have a non-null id; example: stored A, B and C
        // against new A, C and D deletes only B here, and D is written later.
        for (Workout workout : originalObject.getWorkouts()) {
            boolean existsInNewData = false;
            for (Workout newWorkout : data.getWorkouts()) {
                if (workout.getId().equals(newWorkout.getId())) {
                    existsInNewData = true;
                    break;
                }
            }
            if (!existsInNewData) {
                // Child workout is being deleted. Delete it "correctly".
                numRowsChanged += workoutDaoProvider.get().delete(workout);
            }
        }
        // Goes through the journaling base, so a changed plan row gets an UPDATE entry.
        numRowsChanged += super.update(data);

        // A deleted child alone makes the total positive, so children are written even when the
        // plan row itself was unchanged.
        if (numRowsChanged > 0) {
            if (!workoutHelper.hasMPortalWorkouts(data)) {
                for (Workout workout : data.getWorkouts()) {
                    // Points each child at this plan so its foreign key and WorkoutDao's plan
                    // refresh use it.
                    workout.setWorkoutPlan(data);
                    numRowsChanged += workoutDaoProvider.get().createOrUpdate(workout)
                            .getNumLinesChanged();
                }
            }
        }
        return numRowsChanged;
    }

    @Override
    public int create(final WorkoutPlan data) throws SQLException {
        // The plan is inserted and journaled first so that the children's reference targets an
        // existing row.
        int numRowsChanged = super.create(data);
        if (numRowsChanged > 0) {
            for (Workout workout : data.getWorkouts()) {
                workout.setWorkoutPlan(data);
                numRowsChanged += workoutDaoProvider.get().createOrUpdate(workout)
                        .getNumLinesChanged();
            }
        }
        return numRowsChanged;
    }

    @Override
    public final int createWithoutJournal(final WorkoutPlan data, boolean shouldNotify)
            throws SQLException {
        // The base insert requires the plan's id to be set; children are written only when
        // shouldNotify is true.
        int numRowsChanged = super.createWithoutJournal(data, shouldNotify);
        if (numRowsChanged > 0 && shouldNotify) {
            for (Workout workout : data.getWorkouts()) {
                workout.setWorkoutPlan(data);
                numRowsChanged += workoutDaoProvider.get()
                        .createOrUpdateWithoutJournal(workout, shouldNotify).getNumLinesChanged();
            }
        }
        return numRowsChanged;
    }

    @Override
    public int delete(final WorkoutPlan data) throws SQLException {
        return deleteWorkoutPlan(data);
    }

    /**
     * Deletes a WorkoutPlan after deleting each of its Workouts.
     * @param data
     * @return the number of rows changed
     * @throws SQLException
     */
    private int deleteWorkoutPlan(WorkoutPlan data) throws SQLException {
        int numRowsChanged = 0;
        // Children are taken from the stored plan, not from the caller's list; a missing plan is
        // only logged and 0 is returned.
        WorkoutPlan originalObject = this.queryForId(data.getId());
        if (originalObject == null) {
            GaultLn.log("Attempted to delete a WorkoutPlan that does not exist, "
                        + "ID " + data.getId());
        } else {
            for (Workout workout : originalObject.getWorkouts()) {
                // Each child is removed through WorkoutDao before the plan so no workout is left
                // pointing at a deleted plan.
                numRowsChanged += workoutDaoProvider.get().delete(workout);
            }
            // Goes through the journaling base, which records the DELETE entry.
            numRowsChanged += super.delete(data);
        }
        return numRowsChanged;
    }

    @Override
    public final int deleteWithoutJournal(WorkoutPlan data, boolean shouldNotify) throws
            java.sql.SQLException {
        int numRowsChanged = 0;
        // Uses the caller's child list, not the stored one; a null list just skips the children.
        if (shouldNotify && data.getWorkouts() != null) {
            for (Workout workout : data.getWorkouts()) {
                workout.setWorkoutPlan(data);
                numRowsChanged += workoutDaoProvider.get()
                        .deleteWithoutJournal(workout, shouldNotify);
            }
        }
        // The base requires the plan's id to be set, otherwise it throws after any children were
        // already deleted.
        numRowsChanged += super.deleteWithoutJournal(data, shouldNotify);
        return numRowsChanged;
    }



    @Override
    public final int updateWithoutJournal(WorkoutPlan data, boolean shouldNotify) throws
            java.sql.SQLException {
        WorkoutPlan originalObject = this.queryForId(data.getId());
        if (originalObject == null) {
            throw new IllegalArgumentException("Cannot update a WorkoutPlan that does not exist");
        }

        int numRowsChanged = 0;
        // Unlike the journaled update's children, removed children are deleted here regardless of
        // shouldNotify.
        for (Workout workout : originalObject.getWorkouts()) {
            boolean existsInNewData = false;
            for (Workout newWorkout : data.getWorkouts()) {
                if (workout.getId().equals(newWorkout.getId())) {
                    existsInNewData = true;
                    break;
                }
            }
            if (!existsInNewData) {
                // Child workout is being deleted. Delete it.
                numRowsChanged += workoutDaoProvider.get()
                        .deleteWithoutJournal(workout, shouldNotify);
            }
        }
        numRowsChanged += super.updateWithoutJournal(data, shouldNotify);


        // Remaining children are written back only when something changed and shouldNotify is
        // true.
        if (numRowsChanged > 0 && shouldNotify) {
            for (Workout workout : data.getWorkouts()) {
                workout.setWorkoutPlan(data);
                numRowsChanged += workoutDaoProvider.get()
                        .createOrUpdateWithoutJournal(workout, shouldNotify).getNumLinesChanged();
            }
        }
        return numRowsChanged;
    }

    @Override
    public final int deleteIdsWithoutJournal(Collection<UUID> ids, boolean shouldNotify) throws
            java.sql.SQLException {
        int numRowsChanged = 0;
        if (shouldNotify) {
            // Plans are loaded only when notifying, to reach their stored children before the bulk
            // delete.
            for (UUID id : ids) {
                WorkoutPlan originalObject = this.queryForId(id);
                if (originalObject != null && originalObject.getWorkouts() != null) {
                    for (Workout workout : originalObject.getWorkouts()) {
                        workout.setWorkoutPlan(originalObject);
                        numRowsChanged += workoutDaoProvider.get()
                                .deleteWithoutJournal(workout, shouldNotify);
                    }
                }
            }
        }
        numRowsChanged += super.deleteIdsWithoutJournal(ids, shouldNotify);
        return numRowsChanged;
    }

    /**
     * Deletes a list of WorkoutPlans, each after deleting its Workouts.
     * @param datas
     * @return the number of rows changed
     * @throws SQLException
     */
    @Override
    public int delete(Collection<WorkoutPlan> datas) throws SQLException {
        // Each plan goes through deleteWorkoutPlan, so every plan gets its own journal entry and
        // child cascade instead of the base batch path.
        int numRowsChanged = 0;
        for (WorkoutPlan data : datas) {
            numRowsChanged += deleteWorkoutPlan(data);
        }
        return numRowsChanged;
    }

    /**
     * Deletes a list of WorkoutPlans by ID, each after deleting its Workouts.
     * @param ids
     * @return the number of rows changed
     * @throws SQLException
     */
    @Override
    public int deleteIds(Collection<UUID> ids) throws SQLException {
        int numRowsChanged = 0;
        for (UUID id : ids) {
            // A missing id is logged and skipped; an existing plan is loaded again inside
            // deleteWorkoutPlan.
            WorkoutPlan originalObject = this.queryForId(id);
            if (originalObject == null) {
                GaultLn.log("Attempted to delete a WorkoutPlan that does not exist "
                        + "with ID " + id);
            } else {
                numRowsChanged += deleteWorkoutPlan(originalObject);
            }
        }
        return numRowsChanged;
    }

}
