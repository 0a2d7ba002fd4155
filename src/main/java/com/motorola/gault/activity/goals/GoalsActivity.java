/*
 * Shows the user's current goals (training plan, weight, cumulative and frequency), each in its
 * own row, and lets the user record a new weigh-in. Every resume starts GetNewGoalsTask, which
 * fetches all four goals through goalsHelper on a background thread; its onSuccess then hands each
 * result to the matching show method on the UI thread. A row is hidden when its goal is null. The
 * shared progressDialog is shown when a load starts and dismissed when it ends. The weigh-in
 * dialog's save button runs a second background task that writes the new weight to both the
 * WeightGoal and the User through their DAOs, then calls loadGoals so the rows are redrawn.
 */
package com.motorola.gault.activity.goals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.motorola.gault.activity.GaultRoboActivity;
import com.motorola.gault.dao.UserDao;
import com.motorola.gault.dao.WeightGoalDao;
import com.motorola.gault.helper.ActivityHelper;
import com.motorola.gault.helper.DateTimeHelper;
import com.motorola.gault.helper.GoalsHelper;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.helper.ResourceHelper;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.model.CumulativeGoal;
import com.motorola.gault.model.FrequencyGoal;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.User;
import com.motorola.gault.model.WeekHistory;
import com.motorola.gault.model.WeightGoal;
import com.motorola.gault.model.WorkoutPlan;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.springframework.util.StringUtils;

import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

public class GoalsActivity extends GaultRoboActivity {

  /**
   * Dialog ids passed to showDialog and matched in onCreateDialog's switch.
   */
  final static int WEIGHIN_DIALOG_ID = 0;
  final static int POPUP_PROGRESS_ID = 1;

  @InjectView(R.id.training_row)
  LinearLayout trainingRow;

  @InjectView(R.id.training_plan_goal)
  TextView trainingPlanGoal;

  @InjectView(R.id.training_plan_time_left)
  TextView trainingPlanTimeLeft;

  @InjectView(R.id.training_progress_amount)
  TextView trainingProgressAmount;

  @InjectView(R.id.training_progress_bar)
  ProgressBar trainingProgressBar;

  @InjectView(R.id.single_goal_message)
  LinearLayout singleGoalMessage;

  @InjectView(R.id.frequency_row)
  LinearLayout frequencyRow;

  @InjectView(R.id.frequency_summary)
  TextView frequencySummary;

  @InjectView(R.id.frequency_time_left)
  TextView frequencyTimeLeft;

  @InjectView(R.id.weight_row)
  LinearLayout weightRow;

  @InjectView(R.id.target_weight)
  TextView targetWeight;

  @InjectView(R.id.current_weight)
  TextView currentWeight;

  @InjectView(R.id.start_weight)
  TextView startWeight;

  @InjectView(R.id.weight_goal_summary)
  TextView weightGoalSummary;

  @InjectView(R.id.weight_progress_amount)
  TextView weightProgressAmount;

  @InjectView(R.id.weight_progress_bar)
  ProgressBar weightProgressBar;

  @InjectView(R.id.cumulative_row)
  LinearLayout cumulativeRow;

  @InjectView(R.id.cumulative_time_left)
  TextView cumulativeTimeLeft;

  @InjectView(R.id.cumulative_summary)
  TextView cumulativeSummary;

  @InjectView(R.id.cumulative_progress_amount)
  TextView cumulativeProgressAmount;

  @InjectView(R.id.cumulative_progress_bar)
  ProgressBar cumulativeProgressBar;

  @InjectView(R.id.add_weighin)
  ImageView addWeighInButton;
  Boolean weighInFlag = false;
  /**
   * Set by the weigh-in field's text watcher on any edit and cleared by the save task; it decides
   * whether the success toast appears after saving.
   */
  boolean weightChanged;

  @Inject Resources resources;
  @Inject ResourceHelper resourceHelper;
  @Inject UserHelper userHelper;
  @Inject MetricTypeHelper metricTypeHelper;
  @Inject DateTimeHelper dateTimeHelper;
  @Inject ActivityHelper activityHelper;
  @Inject GoalsHelper goalsHelper;
  @Inject WeightGoalDao weightGoalDao;
  @Inject UserDao userDao;

  /**
   * Created in onCreate and reused by every GetNewGoalsTask, which shows it before loading and
   * dismisses it on success or exception.
   */
  ProgressDialog progressDialog = null;

  /**
   * Rounds to one decimal using US symbols, so the separator is always '.' and Float.valueOf can
   * parse the result back whatever the device locale is; for example, 72.46 becomes "72.5".
   */
  private static String formatWeight(float weight) {
    final DecimalFormatSymbols localeFormatSymbols = new DecimalFormatSymbols(Locale.US);
    final DecimalFormat df = new DecimalFormat("0.0", localeFormatSymbols);
    return df.format(weight);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.goals_list);
    // The dialog must exist before onResume starts the first load task, whose onPreExecute shows
    // it.
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.loading_data));
    // Back during loading finishes the whole activity instead of only closing the dialog;
    // returning true consumes the key so the dialog's own back handling does not also run.
    progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          finish();
          handled = true;
        }
        return handled;
      }
    });
    // Callers can open the goals screen straight into the weigh-in dialog by setting this intent
    // extra.
    if (getIntent().getBooleanExtra("startWithWeighIn", false)) {
      showDialog(WEIGHIN_DIALOG_ID);
    }
    addWeighInButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showDialog(WEIGHIN_DIALOG_ID);
      }
    });

  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloading on every resume makes goal changes made on other screens appear on return.
    loadGoals();
  }

  final void loadGoals() {
    new GetNewGoalsTask(this).execute();
  }

  /**
   * Collects its results in fields: call() fills them off the UI thread and onSuccess reads them
   * back on the UI thread. The passed activity is the enclosing instance, so the outer fields it
   * touches directly are the same ones.
   */
  public class GetNewGoalsTask extends SafeAsyncTask<Void> {

    final GoalsActivity activity;
    boolean singleGoal = false;
    WorkoutPlan workoutPlan;
    WeightGoal weightGoal;
    CumulativeGoal cumulativeGoal;
    FrequencyGoal frequencyGoal;

    public GetNewGoalsTask(GoalsActivity activity) {
      this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
      progressDialog.show();
    }

    @Override
    protected final void onException(Exception e) {
      // On failure the dialog is dismissed, but the rows keep whatever the previous load
      // displayed.
      GaultLn.logException(e);
      progressDialog.dismiss();
    }

    public Void call() {
      // The single-goal message shows only when exactly one goal is active; zero or several goals
      // hide it.
      if (activity.goalsHelper.countActiveGoals() == 1) {
        singleGoal = true;
      }

      workoutPlan = activity.goalsHelper.findCurrentWorkoutPlan();
      weightGoal = activity.goalsHelper.findCurrentWeightGoal();
      cumulativeGoal = activity.goalsHelper.findCurrentCumulativeGoal();
      frequencyGoal = activity.goalsHelper.findCurrentFrequencyGoal();

      return null;
    }

    @Override
    protected final void onSuccess(Void taskResult) {

      if (singleGoal) {
        singleGoalMessage.setVisibility(View.VISIBLE);
      } else {
        singleGoalMessage.setVisibility(View.GONE);
      }

      // Each show method handles its own null case by hiding its row, so no null checks are needed
      // here.
      activity.showTrainingPlan(workoutPlan);
      activity.showWeightGoal(weightGoal);
      activity.showCumulativeGoal(cumulativeGoal);
      activity.showFrequencyGoal(frequencyGoal);

      progressDialog.dismiss();
    }

    @Override
    protected final void onFinally() {
      // nothing to do
    }

  }

  /**
   * Both dates are truncated to midnight so their difference is a whole number of days; rounding
   * then absorbs a 23- or 25-hour daylight-saving day. For example, an end date three days ahead
   * gives 3 × 86,400,000 ms / 86,400,000 = 3.
   */
  public final void showTrainingPlan(WorkoutPlan workoutPlan) {
    if (workoutPlan == null) {
      trainingRow.setVisibility(View.GONE);
    } else {
      trainingRow.setVisibility(View.VISIBLE);

      java.util.Calendar endDate = Calendar.getInstance();
      endDate.setTime(workoutPlan.getEndDate());
      endDate.set(Calendar.HOUR_OF_DAY, 0);
      endDate.set(Calendar.MINUTE, 0);
      endDate.set(Calendar.SECOND, 0);
      endDate.set(Calendar.MILLISECOND, 0);

      java.util.Calendar today = Calendar.getInstance();
      today.set(Calendar.HOUR_OF_DAY, 0);
      today.set(Calendar.MINUTE, 0);
      today.set(Calendar.SECOND, 0);
      today.set(Calendar.MILLISECOND, 0);

      // As with the cumulative goal, this count is held at 0 once the end date has passed.
      int daysLeft = (int) Math.round((endDate.getTimeInMillis() - today.getTimeInMillis()) / (24.0 * 60 * 60
          * 1000));
      if (daysLeft < 0) {
        daysLeft = 0;
      }

      // Compliance is a fraction scaled to a rounded percentage, so 0.456 becomes 46%. The same
      // value feeds the amount text and the progress bar below.
      trainingPlanGoal.setText(resourceHelper.formatHtmlResource(
          R.string.completed_of_training_plan,
          Math.round(workoutPlan.getAverageCompliance() * 100) + "%",
          dateTimeHelper.formatShortDate(workoutPlan.getStartDate())));

      // Reuses the cumulative goal's time-left string, filled with the day count and the localized
      // word for days.
      trainingPlanTimeLeft.setText(resourceHelper.formatHtmlResource(R.string.cumulative_time_left,
          Integer.toString(daysLeft) + " " + resources.getString(R.string.days)));
      trainingProgressAmount.setText(Math.round(workoutPlan
          .getAverageCompliance() * 100) + "%");
      trainingProgressBar.setProgress(Math.round(workoutPlan
          .getAverageCompliance() * 100));

    }
  }

  private void showCumulativeGoal(CumulativeGoal cumulativeGoal) {
    if (cumulativeGoal == null) {
      cumulativeRow.setVisibility(View.GONE);
    } else {
      cumulativeRow.setVisibility(View.VISIBLE);

      // The summary opens with the start date as the month name followed by the day of the month.
      java.util.Calendar cal = Calendar.getInstance();
      cal.setTime(cumulativeGoal.getStartDate());
      final String activityDateValue =
          dateTimeHelper.formatMonthName(cumulativeGoal.getStartDate()) + " " + cal.get(Calendar.DATE);

      Calendar endCal = Calendar.getInstance();
      endCal.setTime(cumulativeGoal.getEndDate());
      endCal.set(Calendar.HOUR_OF_DAY, 0);
      endCal.set(Calendar.MINUTE, 0);
      endCal.set(Calendar.SECOND, 0);
      endCal.set(Calendar.MILLISECOND, 0);
      java.util.Calendar todaysDate = Calendar.getInstance();
      todaysDate.set(Calendar.HOUR_OF_DAY, 0);
      todaysDate.set(Calendar.MINUTE, 0);
      todaysDate.set(Calendar.SECOND, 0);
      todaysDate.set(Calendar.MILLISECOND, 0);

      int daysLeft =
          (int) Math.round((endCal.getTimeInMillis() - todaysDate.getTimeInMillis()) / (24.0 * 60 * 60 * 1000));
      if (daysLeft < 0) {
        daysLeft = 0;
      }

      // The conversion factor multiplies both the numerator and the denominator, so it cancels
      // out. The percentage is progress × 100 / goal value, truncated by the int cast: a progress
      // of 7.5 against a goal of 10 gives 75.
      float scaleFactor = metricTypeHelper.getConversionFactor(cumulativeGoal.getGoalType());
      int cumulativeProgress =
          (int) ((cumulativeGoal.getProgress() * scaleFactor * 100) / (cumulativeGoal.getGoalValue() * scaleFactor));

      cumulativeSummary.setText(resourceHelper.formatHtmlResource(R.string.cumulative_string,
          activityDateValue,
          activityHelper.getActivityPastVerb(cumulativeGoal.getActivityId()),
          metricTypeHelper.getCumulativeDisplayName(cumulativeGoal.getGoalType()),
          metricTypeHelper.formatValue(cumulativeGoal.getProgress(), cumulativeGoal.getGoalType(), false),
          metricTypeHelper.formatValue(cumulativeGoal.getGoalValue(), cumulativeGoal.getGoalType(), false),
          metricTypeHelper.getUnitLabel(cumulativeGoal.getGoalType())));

      // The percentage is capped at 100, and the achieved text is shown once it reaches 100.
      if (cumulativeProgress > 100) {
        cumulativeProgress = 100;
      }
      // Checked after capping, so exceeding the goal also shows the achieved text instead of days
      // left.
      if (cumulativeProgress == 100) {
        cumulativeTimeLeft.setText(resources.getString(R.string.acheived_goal));
      } else {
        cumulativeTimeLeft.setText(resourceHelper.formatHtmlResource(R.string.cumulative_time_left,
            Integer.toString(daysLeft) + " " + resources.getString(R.string.days)));
      }
      cumulativeProgressAmount.setText(cumulativeProgress + "%");
      cumulativeProgressBar.setProgress(cumulativeProgress);
    }
  }

  /**
   * Compares this week's compliant days with the required weekly frequency. With a frequency of 3,
   * three or more compliant days show the achieved text, while one compliant day shows the days
   * remaining in the week.
   */
  private void showFrequencyGoal(FrequencyGoal frequencyGoal) {
    if (frequencyGoal == null) {
      frequencyRow.setVisibility(View.GONE);
    } else {
      frequencyRow.setVisibility(View.VISIBLE);

      WeekHistory thisWeek = frequencyGoal.getThisWeek();
      // The week's remaining days come from a static helper, not from the goal's own dates.
      int daysLeftInWeek = MetricTypeHelper.getDaysLeftInWeek();

      frequencySummary.setText(resourceHelper.formatHtmlResource(
          R.string.frequency_summary,
          thisWeek.getCompliantDays(), frequencyGoal.getFrequency()));

      if (frequencyGoal.getFrequency() - thisWeek.getCompliantDays() <= 0) {
        frequencyTimeLeft.setText(resources.getString(R.string.acheived_goal));
      } else {
        frequencyTimeLeft.setText(resourceHelper.formatHtmlResource(R.string.cumulative_time_left,
            Integer.toString(daysLeftInWeek) + " " + resources.getString(R.string.days)));
      }
    }
  }

  /**
   * The weights are rounded to one decimal first, so comparisons and percentages use the same
   * values the user sees. A start above the target means a loss goal; otherwise the goal is
   * treated as a gain.
   */
  private void showWeightGoal(WeightGoal weightGoal) {
    if (weightGoal == null) {
      weightRow.setVisibility(View.GONE);
    } else {
      weightRow.setVisibility(View.VISIBLE);

      int weightPercent = 0;
      int weightGoalResourceId = R.string.weight_goal_string;
      float actualWeight = 0, goalWeight;

      float startWeight = Float.valueOf(formatWeight(weightGoal.getStartWeight()));
      float targetWeight = Float.valueOf(formatWeight(weightGoal.getTargetWeight()));
      float currentWeight = Float.valueOf(formatWeight(weightGoal.getCurrentWeight()));

      // Loss example: start 80, target 70, current 75 gives 5 lost out of a goal of 10, which is
      // 50%. A current weight of 82 gives -2, which switches to the gain wording, shows 0 and
      // gives 0%.
      if (startWeight > targetWeight) {
        actualWeight = startWeight - currentWeight;

        if (actualWeight < 0) {
          weightGoalResourceId = R.string.weight_goal_gain_string;
          actualWeight = 0;
        }

        weightPercent = (int) (actualWeight / (startWeight - targetWeight) * 100);
        goalWeight = startWeight - targetWeight;
      } else {
        // Gain goal: a current weight below the start clamps to 0 and keeps the default wording;
        // any gain switches to the gain wording.
        actualWeight = currentWeight - startWeight;

        if (actualWeight < 0) {
          actualWeight = 0;
        } else {
          weightGoalResourceId = R.string.weight_goal_gain_string;
        }

        weightPercent = (int) (actualWeight / (targetWeight - startWeight) * 100);
        goalWeight = targetWeight - startWeight;
      }

      // Overshooting the target caps the bar and the text at 100%.
      if (weightPercent > 100) {
        weightPercent = 100;
      }

      weightGoalSummary.setText(resourceHelper.formatHtmlResource(
          weightGoalResourceId,
          metricTypeHelper.formatValue(actualWeight, MetricType.WEIGHT, false),
          metricTypeHelper.formatValue(goalWeight, MetricType.WEIGHT, false),
          metricTypeHelper.getUnitLabel(MetricType.WEIGHT)));

      // These labels use the unrounded stored weights with true as the third argument, unlike the
      // summary figures above, which pass false.
      this.startWeight.setText(
          metricTypeHelper.formatValue(weightGoal.getStartWeight(), MetricType.WEIGHT, true));
      this.targetWeight.setText(metricTypeHelper.formatValue(
          weightGoal.getTargetWeight(), MetricType.WEIGHT, true));
      this.currentWeight.setText(metricTypeHelper.formatValue(
          weightGoal.getCurrentWeight(), MetricType.WEIGHT, true));
      weightProgressAmount.setText(weightPercent + "%");
      weightProgressBar.setProgress(weightPercent);
    }
  }

  /**
   * Activity-managed dialogs are built once per id and reused by later showDialog calls, so the
   * field, listeners and closures created here live for the activity's lifetime.
   */
  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog;
    switch (id) {

      case WEIGHIN_DIALOG_ID: {

        View layout = LayoutInflater.from(this).inflate(R.layout.enter_weight_dialog,
            (ViewGroup) findViewById(R.id.layout_root));
        TextView unitView = (TextView) layout.findViewById(R.id.units);
        unitView.setText(metricTypeHelper.getUnitLabel(MetricType.WEIGHT));
        final EditText weightView = (EditText) layout.findViewById(R.id.weight);
        // The field is cleared before the watcher is attached, so this initial setText does not
        // raise weightChanged.
        weightView.setText("");

          // Only onTextChanged matters here: any keystroke marks the entry as edited for the
          // success toast.
          weightView.addTextChangedListener(new TextWatcher(){
              public void afterTextChanged(Editable s) {

              }

              public void beforeTextChanged(CharSequence s, int start,
                                            int count, int after)
              {

              }

              public void onTextChanged(CharSequence s, int start,
                                        int before, int count)
              {

                  weightChanged = true;
              }
          });

        AlertDialog.Builder newBuilder = new AlertDialog.Builder(this);
        newBuilder.setTitle(getString(R.string.weight_title));
        newBuilder.setIcon(0);
        newBuilder.setView(layout);

        final AlertDialog builder =
            newBuilder
                    .setView(layout)
                    .setPositiveButton(resources.getString(R.string.save),
                            new DialogInterface.OnClickListener() {
                              // The save work runs in a background task. It reads the EditText
                              // captured from this dialog's layout.
                              public void onClick(DialogInterface dialog, int id) {
                                new SafeAsyncTask<Void>() {

                                  @Override
                                  protected final void onSuccess(Void result) throws Exception {
                                    super.onSuccess(result);
                                    // Runs whenever call() returns normally, including after an
                                    // invalid-input toast, so the goal rows are refreshed after
                                    // every save attempt except an SQLException.
                                    loadGoals();
                                  }

                                  @Override
                                  protected final void onPreExecute() throws Exception {
                                    super.onPreExecute();
                                  }

                                  @Override
                                  protected final void onException(Exception e) {
                                    // An SQLException rethrown from call() ends here and is only
                                    // logged; onSuccess is skipped, so no reload happens.
                                    GaultLn.logException(e);
                                  }

                                  public Void call() {
                                    try {
                                      // The weigh-in only updates an existing weight goal. Without
                                      // one, nothing is written and only a warning is logged.
                                      final WeightGoal weightGoal = goalsHelper.findCurrentWeightGoal();

                                      // Make sure a weight goal already
                                      // exists (hopefully)
                                      if (weightGoal != null) {
                                        if (StringUtils.hasText(weightView
                                                .getText())) {

                                          // The entry is in the user's display unit; dividing by
                                          // the weight conversion factor converts it to the stored
                                          // unit before validation. Float.valueOf throws
                                          // NumberFormatException for non-numeric text, which the
                                          // catch below turns into a toast.
                                          float weightFactor =
                                                  1 / metricTypeHelper.getConversionFactor(MetricType.WEIGHT);
                                          Float weight = weightFactor
                                                  * Float.valueOf(weightView
                                                  .getText().toString());

                                          // The 20–453 range applies to the converted value.
                                          // Throwing NumberFormatException sends out-of-range
                                          // entries down the same toast path as unparsable text,
                                          // and it skips dismissDialog, so the dialog stays open
                                          // for a correction.
                                          if (weight < 20 || weight > 453) {
                                            throw new NumberFormatException(
                                                    "Invalid weight");
                                          }
                                          // Only the current
                                          // weight can be
                                          // changed by the user.
                                          weightGoal
                                                  .setCurrentWeight(weight);
                                          // Stamps the goal with the time of this weigh-in.
                                          weightGoal.setTimestamp(Calendar
                                                  .getInstance()
                                                  .getTime());

                                          weightGoalDao
                                                  .update(weightGoal);

                                          // The user's profile weight is set to the same value as
                                          // the goal's current weight, so both stored records
                                          // agree after a weigh-in.
                                          final User user =
                                                  userHelper.getUser();
                                          user.setWeight(weightGoal.getCurrentWeight());
                                          userDao.update(user);
                                        } else {
                                          // Empty input clears the edit flag so that the success
                                          // toast below does not follow this error toast.
                                          weightChanged = false;
                                          runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                              Toast.makeText(GoalsActivity.this, resources.getString(R.string.please_enter_valid_weight), Toast.LENGTH_LONG).show();
                                            }
                                          });

                                        }

                                        // Reached for both a saved weight and empty input, so the
                                        // dialog closes in either case.
                                        dismissDialog(WEIGHIN_DIALOG_ID);
                                        // The success toast appears only when the text was edited
                                        // since the last save; the flag is reset so the next save
                                        // starts clean.
                                        if (weightChanged) {
                                            weightChanged = false;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(GoalsActivity.this, resources.getString(R.string.changes_successful), Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }

                                      } else {
                                        GaultLn
                                                .logWarning("could not write weight to DB");
                                      }

                                    } catch (SQLException e) {
                                      // Wrapping the SQLException lets it escape call() and reach
                                      // onException.
                                      throw new RuntimeException(e);
                                    } catch (NumberFormatException nfe) {
                                      runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                          Toast.makeText(GoalsActivity.this, resources.getString(R.string.please_enter_valid_weight), Toast.LENGTH_LONG).show();
                                        }
                                      });
                                    }
                                    return null;
                                  }

                                }.execute();
                              }
                            }).create();

        // When the weight field gains focus, the dialog window is set to keep the soft keyboard
        // visible.
        weightView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View view, boolean b) {
            if(b) {
              builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
          }
        });

        dialog = builder;
        break;
      }

      // Builds a progress dialog that is separate from the progressDialog field used by the load
      // task.
      case POPUP_PROGRESS_ID: {
        ProgressDialog popupProgressDialog = new ProgressDialog(this);
        dialog = popupProgressDialog;
        popupProgressDialog.setMessage(getString(R.string.loading_data));
        break;
      }

      default: {
        // Unknown ids fall through to the base activity's handling.
        dialog = super.onCreateDialog(id);
        break;
      }
    }
    return dialog;
  }


}
