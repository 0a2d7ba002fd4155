package com.motorola.gault.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.inject.Injector;
import com.motorola.gault.dao.JournalDao;
import com.motorola.gault.dao.ObservableDao;
import com.motorola.gault.dao.WeightGoalDao;
import com.motorola.gault.dao.WorkoutDao;
import com.motorola.gault.dao.WorkoutPlanDao;
import com.motorola.gault.helper.JournalHelper;
import com.motorola.gault.model.JournalEntry;
import com.motorola.gault.model.WeightGoal;
import com.motorola.gault.model.WireDeleteJournalEntry;
import com.motorola.gault.model.WireInsertJournalEntry;
import com.motorola.gault.model.WireUpdateJournalEntry;
import com.motorola.gault.model.Workout;
import com.motorola.gault.model.WorkoutPlan;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class JournalingDaoTest {

    private Injector injector;
    private WeightGoalDao weightGoalDao;
    private JournalDao journalDao;

    @Before
    public void setUp() {
        injector = RoboGuice.getBaseApplicationInjector(RuntimeEnvironment.getApplication());
        weightGoalDao = injector.getInstance(WeightGoalDao.class);
        journalDao = injector.getInstance(JournalDao.class);
    }

    @After
    public void tearDown() {
        // Journal changes schedule an upload; no web service is running here.
        injector.getInstance(JournalHelper.class).cancelSync();
    }

    private WeightGoal goal(UUID id, float current) {
        WeightGoal goal = new WeightGoal();
        goal.setId(id);
        goal.setCurrentWeight(current);
        return goal;
    }

    private void assertJournal(int index, JournalEntry.Operation operation, UUID id) throws Exception {
        List<JournalEntry> entries = journalDao.queryBuilder().orderBy("id", true).query();
        JournalEntry entry = entries.get(index);
        assertEquals(operation, entry.getOperation());
        assertEquals("WeightGoal", entry.getEntityName());
        assertEquals(id.toString(), entry.getPrimaryKey());
    }

    @Test
    public void journaledWritesStoreTheRowAndItsJournalEntry() throws Exception {
        UUID id = UUID.randomUUID();
        final int[] heard = new int[1];
        weightGoalDao.addObserver(new ObservableDao.Observer() {
            @Override
            public void onChanged() {
                heard[0]++;
            }
        });

        weightGoalDao.create(goal(id, 80f));
        assertEquals(80f, weightGoalDao.queryForId(id).getCurrentWeight(), 0f);
        assertJournal(0, JournalEntry.Operation.INSERT, id);
        assertEquals(1, heard[0]);

        weightGoalDao.update(goal(id, 78f));
        assertEquals(78f, weightGoalDao.queryForId(id).getCurrentWeight(), 0f);
        assertJournal(1, JournalEntry.Operation.UPDATE, id);

        weightGoalDao.delete(weightGoalDao.queryForId(id));
        assertNull(weightGoalDao.queryForId(id));
        assertJournal(2, JournalEntry.Operation.DELETE, id);
        assertEquals(3, journalDao.countOf());
        assertEquals(3, heard[0]);
    }

    @Test
    public void serverEntriesChangeRowsWithoutJournaling() throws Exception {
        JournalHelper journalHelper = injector.getInstance(JournalHelper.class);
        UUID id = UUID.randomUUID();

        WireInsertJournalEntry insert = new WireInsertJournalEntry();
        insert.setData(goal(id, 90f));
        journalHelper.applyEntry(insert);
        assertEquals(90f, weightGoalDao.queryForId(id).getCurrentWeight(), 0f);

        WireUpdateJournalEntry update = new WireUpdateJournalEntry();
        update.setData(goal(id, 88f));
        journalHelper.applyEntry(update);
        assertEquals(88f, weightGoalDao.queryForId(id).getCurrentWeight(), 0f);

        WireDeleteJournalEntry delete = new WireDeleteJournalEntry();
        delete.setType("WeightGoal");
        delete.setPrimaryKey(id.toString());
        journalHelper.applyEntry(delete);
        assertNull(weightGoalDao.queryForId(id));

        assertEquals(0, journalDao.countOf());
    }

    @Test
    public void updatingAPlanStoresAWorkoutAddedToIt() throws Exception {
        WorkoutPlanDao planDao = injector.getInstance(WorkoutPlanDao.class);
        WorkoutPlan plan = new WorkoutPlan();
        plan.setId(UUID.randomUUID());
        plan.setWorkouts(new ArrayList<Workout>());
        planDao.create(plan);

        Workout walk = new Workout();
        walk.setId(UUID.randomUUID());
        plan.getWorkouts().add(walk);
        planDao.update(plan);
        assertEquals(plan.getId(), injector.getInstance(WorkoutDao.class).queryForId(walk.getId()).getWorkoutPlan().getId());
    }
}
