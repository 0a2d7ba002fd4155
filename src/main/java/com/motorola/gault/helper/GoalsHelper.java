/*
 * Finds the single current goal of each kind (weight, workout plan, cumulative and frequency).
 * Each finder scans its DAO's rows newest start date first and takes the first row with the
 * required fields. Query failures are logged and leave that finder's result null. countActiveGoals
 * calls all four finders, so each count runs four queries. The cumulative and frequency finders
 * can fill in missing values on the returned object in memory without saving them.
 */
package com.motorola.gault.helper;

import com.google.inject.Inject;
import com.motorola.gault.dao.CumulativeGoalDao;
import com.motorola.gault.dao.FrequencyGoalDao;
import com.motorola.gault.dao.WeightGoalDao;
import com.motorola.gault.dao.WorkoutPlanDao;
import com.motorola.gault.model.CumulativeGoal;
import com.motorola.gault.model.FrequencyGoal;
import com.motorola.gault.model.PlanType;
import com.motorola.gault.model.WeekHistory;
import com.motorola.gault.model.WeightGoal;
import com.motorola.gault.model.WorkoutPlan;
import com.motorola.gault.util.GaultLn;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GoalsHelper
{
    @Inject
    WeightGoalDao weightGoalDao;

    @Inject
    WorkoutPlanDao workoutPlanDao;

    @Inject
    CumulativeGoalDao cumulativeGoalDao;

    @Inject
    FrequencyGoalDao frequencyGoalDao;

    @Inject
    DateTimeHelper dateTimeHelper;

    /**
     * Returns the count of current active in progress goals.
     * 
     * @return the count of current active in progress goals.
     *
     */
    public final int countActiveGoals()
    {
        // Ranges from 0 to 4, one for each kind of goal whose finder returns a result.
        int currentCount = 0;

        CumulativeGoal cumulativeGoal = findCurrentCumulativeGoal();
        if (cumulativeGoal != null)
        {
            ++currentCount;
        }

        FrequencyGoal frequencyGoal = findCurrentFrequencyGoal();
        if (frequencyGoal != null)
        {
            ++currentCount;
        }

        WorkoutPlan workoutPlan = findCurrentWorkoutPlan();
        if (workoutPlan != null)
        {
            ++currentCount;
        }

        WeightGoal weightGoal = findCurrentWeightGoal();
        if (weightGoal != null)
        {
            ++currentCount;
        }

        return currentCount;
    }

    /**
     * Returns the current Weight goal. This is the current goal if not expired.
     * 
     * @return the current Weight goal.
     */
    public final WeightGoal findCurrentWeightGoal()
    {
        WeightGoal weightGoal = null;
        try
        {
            // Only goals whose endDate is now or later are considered. The newest by startDate
            // that has start, current and target weight and a timestamp wins; otherwise the result
            // is null.
            for (WeightGoal candidate : weightGoalDao.queryBuilder().orderBy("startDate", false).where().ge("endDate", new Date()).query())
            {
                if (candidate.getStartWeight() == null || candidate.getCurrentWeight() == null || candidate.getTargetWeight() == null
                        || candidate.getTimestamp() == null)
                {
                    continue;
                }
                else
                {
                    weightGoal = candidate;
                    break;
                }
            }
        }
        catch (SQLException exception)
        {
            GaultLn.logException(exception);
        }

        return weightGoal;
    }

    /**
     * Returns the current Workout Plan goal. This is the most recent plan if not expired.
     * 
     * @return the current Workout Plan goal.
     */
    public final WorkoutPlan findCurrentWorkoutPlan()
    {
        WorkoutPlan goal = null;

        try
        {
            // Uses the same end-date filter as the weight goal. Only TRAINING plans with start
            // date, end date and average compliance set qualify; plans of any other type are
            // skipped.
            for (WorkoutPlan candidate : workoutPlanDao.queryBuilder().orderBy("startDate", false).where().ge("endDate", new Date()).query())
            {
                if (candidate.getType() != null && candidate.getType() == PlanType.TRAINING)
                {
                    if (candidate != null && candidate.getStartDate() != null && candidate.getEndDate() != null
                            && candidate.getAverageCompliance() != null)
                    {
                        goal = candidate;
                        break;
                    }
                }
            }
        }
        catch (SQLException exception)
        {
            GaultLn.logException(exception);
        }

        return goal;
    }

    /**
     * Returns the current Cumulative goal. This is the most recent goal with all required values.
     * 
     * @return the current Cumulative goal.
     */
    public final CumulativeGoal findCurrentCumulativeGoal()
    {
        CumulativeGoal goal = null;
        try
        {
            // There is no end-date filter here, so the newest complete goal is returned even if
            // its period has passed.
            for (CumulativeGoal candidate : cumulativeGoalDao.queryBuilder().orderBy("startDate", false).query())
            {
                if (candidate.getStartDate() == null || candidate.getActivityId() == null || candidate.getGoalType() == null
                        || candidate.getGoalValue() == null)
                {
                    continue;
                }
                else
                {
                    if (candidate.getProgress() == null)
                    {
                        // A missing progress is set to 0 on the returned object only; nothing here
                        // writes it back.
                        candidate.setProgress(0.0f);
                    }
                    goal = candidate;
                    break;
                }
            }
        }
        catch (SQLException exception)
        {
            GaultLn.logException(exception);
        }

        return goal;
    }

    /**
     * Returns the current FrequencyGoal goal.
     * 
     * @return the current FrequencyGoal goal.
     */
    public final FrequencyGoal findCurrentFrequencyGoal()
    {
        FrequencyGoal goal = null;
        try
        {
            // Rows are kept as a list so the newest one can be reused when no row has a week still
            // running.
            List<FrequencyGoal> retList = frequencyGoalDao.queryBuilder().orderBy("startDate", false).query();

            for (FrequencyGoal candidate : retList)
            {
                if (candidate.getFrequency() == null || candidate.getThisWeek() == null)
                {
                    continue;
                }

                // A week that ended before now is stale; a week ending now or later makes the goal
                // current.
                if (candidate.getThisWeek().getEndDate().before(new Date()))
                {
                    continue;
                }
                else
                {
                    goal = candidate;
                    break;
                }
            }

            // Fallback: the newest row gets a fresh week with zero compliant days, ending 7 days
            // after this week's Sunday midnight, which is next Sunday at midnight. If that row has
            // no frequency, null is returned; with no rows at all the result stays null.
            if (retList.size() > 0 && goal == null)
            {
                // Take the first row, it's the last one
                goal = retList.get(0);

                if (goal.getFrequency() == null)
                {
                    return null;
                }

                // Prepare this week.
                WeekHistory thisWeek = new WeekHistory();
                thisWeek.setCompliantDays(0);

                Calendar weekCal = Calendar.getInstance();
                weekCal.setTime(DateTimeHelper.startOfWeek(new Date()));
                weekCal.add(Calendar.DAY_OF_YEAR, 7);
                thisWeek.setEndDate(weekCal.getTime());
                goal.setThisWeek(thisWeek);
            }
        }
        catch (SQLException exception)
        {
            GaultLn.logException(exception);
        }

        return goal;
    }
}
