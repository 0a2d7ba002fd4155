/*
 * Stores Workout rows without journaling, but after each row-changing create, update or delete it
 * reloads the owning WorkoutPlan and updates it through WorkoutPlanDao, so observers of plans see
 * workout changes. The plan is taken from each workout, or looked up before a delete by id. The
 * WithoutJournal methods write rows only and never touch the plan. As in the journaling base,
 * update builders, delete builders, prepared and raw statements and id changes throw.
 */
package com.motorola.gault.dao.impl;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.motorola.gault.dao.WorkoutDao;
import com.motorola.gault.dao.WorkoutPlanDao;
import com.motorola.gault.model.Workout;
import com.motorola.gault.model.WorkoutPlan;
import com.motorola.gault.util.GaultLn;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * DAO implementation for the Workout class.
 */
public class WorkoutDaoImpl extends BaseObservableDaoImpl<Workout, UUID>
        implements WorkoutDao {

    /**
     * The plan DAO is fetched through the Provider on each refresh rather than held directly;
     * WorkoutPlanDaoImpl likewise reaches this DAO through a Provider.
     */
    @Inject
    Provider<WorkoutPlanDao> workoutPlanDaoProvider;

    /**
     * Constructor indicated by ORMLite.
     * @param connectionSource
     * @throws SQLException
     */
    public WorkoutDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, Workout.class);
    }

    /**
     * Constructor indicated by ORMLite.
     * @param conn The connection source to use when interfacing with the database
     * @param tableConfig The table configuration for this class
     * @throws SQLException Thrown when there is an error interacting with the database
     */
    public WorkoutDaoImpl(ConnectionSource conn, DatabaseTableConfig<Workout> tableConfig) throws
        SQLException {
        super(conn, tableConfig);
    }

    private int createWorkout(Workout data) throws SQLException {
        // No plan refresh happens when the insert changed no row.
        int numRowsChanged = super.create(data);

        // Force change notifications
        if (numRowsChanged > 0) {
            // The workout must already reference its plan; WorkoutPlanDaoImpl sets it just before
            // writing each child.
            refreshAndUpdatePlan(data.getWorkoutPlan());
        }

        return numRowsChanged;
    }

    private int updateWorkout(Workout data) throws SQLException {
        // Only count an update when changes are detected
        int numRowsChanged = 0;
        // The stored copy is needed to tell whether anything actually changed.
        Workout originalObject = this.queryForSameId(data);
        if (originalObject == null) {
            GaultLn.log("Attempting to update a Workout which does not exist, "
                        + "ID " + data.getId());
            super.update(data);
        } else {
            // Relies on Workout.equals: an unchanged workout writes nothing, returns 0 and
            // triggers no plan update, so writing back every workout of a plan does not notify
            // again for unchanged ones.
            if (!data.equals(originalObject)) {
                numRowsChanged += super.update(data);
            }
        }

        if (numRowsChanged > 0) {
            refreshAndUpdatePlan(data.getWorkoutPlan());
        }
        return numRowsChanged;
    }

    /**
     * Writes the row even when it equals the stored copy, and never refreshes the plan.
     */
    private int updateWorkoutWithoutJournal(Workout data) throws SQLException {
        UUID id = extractId(data);
        if (id == null) {
            throw new IllegalArgumentException("When doing non-journaled "
                    + "operations, the ID must be set. The given data has a null ID");
        }
        return super.update(data);
    }

    private int deleteWorkout(Workout data) throws SQLException {
        // The plan comes from the passed object, not a reloaded row.
        int numRowsChanged = super.delete(data);
        if (numRowsChanged > 0) {
            refreshAndUpdatePlan(data.getWorkoutPlan());
        }
        return numRowsChanged;
    }

    @Override
    public int delete(Collection<Workout> datas) throws SQLException {
        int numRowsChanged = super.delete(datas);
        if (numRowsChanged > 0) {
            // The plan is refreshed once per element, so two deleted workouts of the same plan
            // update that plan twice.
            for (Workout data : datas) {
                refreshAndUpdatePlan(data.getWorkoutPlan());
            }
        }
        return numRowsChanged;
    }

    @Override
    public int deleteIds(Collection<UUID> ids) throws SQLException {
        // Look up the plans while the workouts still exist
        List<WorkoutPlan> workoutPlans = new ArrayList<WorkoutPlan>();
        if (ids != null) {
            for (UUID id : ids) {
                Workout workout = queryForId(id);
                // Ids with no stored workout add no plan, so only plans of workouts that existed
                // before the delete are refreshed.
                if (workout != null) {
                    workoutPlans.add(workout.getWorkoutPlan());
                }
            }
        }
        int numRowsChanged = super.deleteIds(ids);
        if (numRowsChanged > 0) {
            for (WorkoutPlan workoutPlan : workoutPlans) {
                refreshAndUpdatePlan(workoutPlan);
            }
        }
        return numRowsChanged;
    }

    @Override
    public int create(Workout data) throws SQLException {
        // Goes through createWorkout so the plan notification follows a successful insert.
        return createWorkout(data);
    }

    @Override
    public int delete(Workout data) throws SQLException {
        return deleteWorkout(data);
    }

    @Override
    public int update(Workout data) throws SQLException {
        return updateWorkout(data);
    }

    /**
     * Refused so that no workout change can skip the plan refresh path.
     */
    @Override
    public int updateId(Workout data, UUID newId) {
        throw new RuntimeException("Updating IDs of journaled entities is not supported");
    }

    /**
     * Builders and raw or prepared statements would change rows without any plan refresh, so they
     * throw.
     */
    @Override
    public UpdateBuilder<Workout, UUID> updateBuilder() {
        throw new RuntimeException("Update builder on journaled entities it not supported");
    }

    @Override
    public DeleteBuilder<Workout, UUID> deleteBuilder() {
        throw new RuntimeException("Delete builder on journaled entities it not supported");
    }

    @Override
    public int update(final PreparedUpdate<Workout> preparedUpdate) {
        throw new RuntimeException("Prepared updates on journaled entities it not supported");
    }

    @Override
    public int delete(final PreparedDelete<Workout> preparedDelete) {
        throw new RuntimeException("Prepared deletes on journaled entities it not supported");
    }

    @Override
    public int updateRaw(final String statement, final String... arguments) {
        throw new RuntimeException("Raw updates on journaled entities it not supported");
    }

    @Override
    public final int createWithoutJournal(Workout data, boolean shouldNotify) throws
            java.sql.SQLException {
        // Only the id is checked; the row is inserted with no plan refresh.
        if (extractId(data) == null) {
            throw new IllegalArgumentException("When doing non-journaled "
                    + "operations, the ID must be set. The given data has a null ID");
        }
        return super.create(data);
    }

    @Override
    public final int updateWithoutJournal(Workout data, boolean shouldNotify) throws
            java.sql.SQLException {
        return updateWorkoutWithoutJournal(data);
    }

    @Override
    public final int deleteWithoutJournal(Workout data, boolean shouldNotify) throws
            java.sql.SQLException {
        // Unlike the base class, no id check is made before the delete.
        return super.delete(data);
    }

    @Override
    public final int deleteIdsWithoutJournal(Collection<UUID> ids, boolean shouldNotify) throws
            java.sql.SQLException {
        // Plain bulk delete by id with no plan lookups.
        return super.deleteIds(ids);
    }

    @Override
    public final CreateOrUpdateStatus createOrUpdateWithoutJournal(Workout data,
            boolean shouldNotify) throws
            java.sql.SQLException {
        if (data == null) {
            return new CreateOrUpdateStatus(false, false, 0);
        }

        UUID id = extractId(data);
        if (id == null) {
            throw new IllegalArgumentException("When applying a journal entry, the ID "
                    + "must be set. This Workout has a null ID.");
        }

        // Looks up by the extracted id rather than by the whole object.
        Workout existingWorkout = queryForId(id);
        int numRowsChanged;
        if (existingWorkout == null) {
            // Workout doesn't exist, create it
            if (extractId(data) == null) {
                throw new IllegalArgumentException("When doing non-journaled "
                        + "operations, the ID must be set. The given data has a null ID");
            }
            numRowsChanged = super.create(data);
            return new CreateOrUpdateStatus(true, false, numRowsChanged);
        }

        // Workout exists, update it
        numRowsChanged = updateWorkoutWithoutJournal(data);
        return new CreateOrUpdateStatus(false, true, numRowsChanged);
    }

    @Override
    public final Class<?> getIdClass() {
        // Same lookup as the journaling base: the declared type of the id field from ORMLite's
        // table info.
        return getTableInfo().getIdField().getType();
    }

    /*
     * Helper method that grabs the most up to date version of a WorkoutPlan, then
     * sends out a change notification as if the WorkoutPlan itself had changed
     */
    private void refreshAndUpdatePlan(WorkoutPlan workoutPlan) {
        // The plan is reloaded before the update so the update sees the workout change just made.
        // A SQLException is passed on to the caller instead of returning the workout's row count.
        WorkoutPlanDao dao = workoutPlanDaoProvider.get();
        try {
            dao.refresh(workoutPlan);
            dao.update(workoutPlan);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

}
