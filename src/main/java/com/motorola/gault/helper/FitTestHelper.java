package com.motorola.gault.helper;

import com.google.inject.Inject;
import com.motorola.gault.dao.FitnessTestDetailDao;
import com.motorola.gault.model.FitnessTestDetail;
import com.motorola.gault.util.GaultLn;

import java.sql.SQLException;
import java.util.List;

public class FitTestHelper
{
    @Inject
    FitnessTestDetailDao fitnessTestDetailDao;

    /**
     * Returns the latest fitness test of activity "1" or "4", each looked up by the most recent endTime value.
     * When both are found, the one with the later start time is returned.
     * 
     * @param esceptThisActivityId "4" returns the activity "4" test; "1" returns the activity "1" test, or else the activity "4" test
     * @return The FitnessTestDetail found, or null
     */
    public final FitnessTestDetail findLatestFitnessTest(final String esceptThisActivityId)
    {
    	// Each list stays null if its query throws and then counts as not found. A failure in the
    	// first query also skips the second.
    	List<FitnessTestDetail> recentCardiolist = null;
    	List<FitnessTestDetail>  recentMusclelist = null;
    	
    	try {
    		// limit(1) after a descending endTime sort keeps only the test with the latest endTime
    		// for each activity.
    		recentCardiolist = fitnessTestDetailDao.queryBuilder().limit(1).orderBy("endTime", false).where().eq("activityId", "1").query();
    		recentMusclelist = fitnessTestDetailDao.queryBuilder().limit(1).orderBy("endTime", false).where().eq("activityId", "4").query();
    	} catch (SQLException exception){GaultLn.logException(exception);}

		FitnessTestDetail cardioFitTest = null;
		FitnessTestDetail muscleFitTest = null;
		
		if (recentCardiolist != null && recentCardiolist.size() > 0) cardioFitTest = recentCardiolist.get(0);
		if (recentMusclelist != null && recentMusclelist.size() > 0) muscleFitTest = recentMusclelist.get(0);
		
		if (cardioFitTest != null && ((esceptThisActivityId == null) || !esceptThisActivityId.equals("4")))
		{
			if (muscleFitTest != null && ((esceptThisActivityId == null) || !esceptThisActivityId.equals("1")))
			{
				// The choice between the two uses startTime, not the endTime used to pick them. On
				// equal start times the activity "4" test is kept.
				if (cardioFitTest.getStartTime().after(muscleFitTest.getStartTime()))
					muscleFitTest = cardioFitTest;
			} else {
				muscleFitTest = cardioFitTest;
			}
		}
		return muscleFitTest;
    }

}
