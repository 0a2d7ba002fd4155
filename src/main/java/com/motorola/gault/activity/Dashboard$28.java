/*
 * Confirm handler for the weight dialog. It reads weightInput, converts it from display units and
 * rejects results outside 20–453. It saves the value to the first stored WeightGoal, with a fresh
 * timestamp, and to the current user, then refreshes the dashboard without the true flag. It then
 * hides the keyboard, dismisses dialog 3 and shows a success toast if the text was edited.
 */
package com.motorola.gault.activity;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.User;
import com.motorola.gault.model.WeightGoal;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

import org.a.d.h;

// Referenced classes of package com.motorola.gault.activity:
//            Dashboard

class Dashboard$28
    implements android.content.DialogInterface.OnClickListener {

    final Dashboard dashboard;

    Dashboard$28(Dashboard dashboard1) {
        dashboard = dashboard1;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        try
        {
            // When h.b rejects the text, nothing is saved and only the please-enter-valid-weight
            // toast is shown, but the dialog is still closed below.
            if (h.b(dashboard.weightInput.getText()))
            {
                // Entered value is in display units; convert it back before validating and storing
                float f = 1.0F / dashboard.unitConversionHelper.getConversionFactor(MetricType.WEIGHT) * Float.valueOf(dashboard.weightInput.getText().toString()).floatValue();
                // The range check uses the converted value, so the limits are in storage units
                // whatever the display unit. For example, with a factor of 2, input 150 gives 75
                // and passes, while input 30 gives 15 and throws. Unparsable text fails earlier,
                // in Float.valueOf, with the same exception.
                if (f < 20F || f > 453F)
                {
                    throw new NumberFormatException("Invalid weight");
                }

                // Only the first goal returned is updated. A null or empty list skips the goal
                // update, but the user's weight is still stored.
                List weightGoalList = dashboard.weightGoalDao.queryForAll();
                if (weightGoalList != null && weightGoalList.size() > 0) {
                    WeightGoal wg = (WeightGoal)weightGoalList.get(0);
                    wg.setCurrentWeight(f);
                    wg.setTimestamp(Calendar.getInstance().getTime());
                    dashboard.weightGoalDao.update(wg);
                }

                User user = dashboard.userHelper.getCurrentUser();
                user.setWeight(f);
                dashboard.userDao.update(user);

                dashboard.refresh(false);
            }
            else
            {
                Toast.makeText(dashboard, dashboard.resources.getString(R.string.please_enter_valid_weight), 1).show();
            }
            // The keyboard is hidden on both the save path and the rejected-text path. A
            // NumberFormatException skips these lines, and its catch dismisses the dialog but
            // leaves the keyboard alone.
            InputMethodManager inputmanager = (InputMethodManager)dashboard.getSystemService("input_method");
            inputmanager.hideSoftInputFromWindow(dashboard.weightInput.getWindowToken(), 0);
            dashboard.dismissDialog(3);
            // The success toast depends on weightEdited and on a value having been saved; the flag is cleared here.
            if (dashboard.weightEdited && h.b(dashboard.weightInput.getText())) {
                dashboard.weightEdited = false;
                Toast.makeText(dashboard, dashboard.resources.getString(R.string.changes_successful), 0).show();
            }
        } catch (SQLException ex) {
            // If userDao.update throws here, the WeightGoal update made just before has already
            // been written.
            throw new RuntimeException(ex);
        } catch (NumberFormatException e)
        {
            Toast.makeText(dashboard, dashboard.resources.getString(R.string.please_enter_valid_weight), 1).show();
            dashboard.dismissDialog(3);
        }
    }
}
