/*
 * Lets the user record a workout by hand: an activity chosen from a spinner, distance, duration,
 * calories, date and one of four intensity levels. Each input change calls validateInputs, which
 * colors each label red or black, parses the text fields into the distance, calories and
 * averagePace fields, and returns a status code that the save button switches on. saveWorkout
 * builds a WorkoutSummary and a linked WorkoutActivity from those fields and inserts both in one
 * database transaction off the UI thread, then closes the screen. Across a configuration change
 * the entries travel in a Bundle from onRetainNonConfigurationInstance to onCreate, and
 * restoreState applies them only once onResume's task has filled the spinner.
 */
package com.motorola.gault.activity.workouts;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.j256.ormlite.misc.TransactionManager;
import com.motorola.gault.DatabaseHelper;
import com.motorola.gault.DurationPickerDialog;
import com.motorola.gault.DurationPickerDialog.OnDurationSetListener;
import com.motorola.gault.activity.GaultRoboActivity;
import com.motorola.gault.dao.WorkoutActivityDao;
import com.motorola.gault.dao.WorkoutSummaryDao;
import com.motorola.gault.helper.ActivityHelper;
import com.motorola.gault.helper.DateTimeHelper;
import com.motorola.gault.helper.DateTimeHelper.DurationFields;
import com.motorola.gault.helper.DateTimeHelper.DurationStyle;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.model.Metric;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.WorkoutActivity;
import com.motorola.gault.model.WorkoutSummary;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.springframework.util.StringUtils;

import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

public class AddManualWorkoutActivity extends GaultRoboActivity {
    @Inject
    UserHelper userHelper;
    @Inject
    MetricTypeHelper metricTypeHelper;
    @Inject
    DateTimeHelper dateTimeHelper;
    @Inject
    ActivityHelper activityHelper;
    @Inject
    DatabaseHelper databaseHelper;
    @Inject
    WorkoutSummaryDao workoutSummaryDao;
    @Inject
    WorkoutActivityDao workoutActivityDao;

    @Inject
    Resources resources;

    @InjectView(R.id.activity_label)
    TextView activityLabel;
    @InjectView(R.id.activity)
    Spinner activitySpinner;

    @InjectView(R.id.distance_label)
    TextView distanceLabel;
    @InjectView(R.id.distance)
    EditText distanceInput;
    @InjectView(R.id.distance_units)
    TextView distanceUnits;

    @InjectView(R.id.duration_label)
    TextView durationLabel;
    @InjectView(R.id.duration)
    Button durationButton;

    @InjectView(R.id.calories_label)
    TextView caloriesLabel;
    @InjectView(R.id.calories)
    EditText caloriesInput;
    @InjectView(R.id.calories_units)
    TextView caloriesUnits;

    @InjectView(R.id.date_label)
    TextView dateLabel;
    @InjectView(R.id.select_date)
    Button selectDateButton;

    @InjectView(R.id.save)
    TextView saveButton;
    @InjectView(R.id.cancel)
    TextView cancelButton;

    /**
     * Start of the workout. onCreate truncates it to midnight today, and the date dialog changes
     * only year, month and day, so the time stays 00:00:00.000 unless a saved millisecond value
     * replaces it.
     */
    final Calendar calendar = Calendar.getInstance();
    /**
     * Workout length in seconds, because saveWorkout adds it as Calendar.SECOND. It starts at 0,
     * which validateInputs treats as missing.
     */
    int duration;

    @InjectView(R.id.intensity_1)
    RelativeLayout intensity1Layout;
    @InjectView(R.id.intensity_2)
    RelativeLayout intensity2Layout;
    @InjectView(R.id.intensity_3)
    RelativeLayout intensity3Layout;
    @InjectView(R.id.intensity_4)
    RelativeLayout intensity4Layout;

    @InjectView(R.id.intensity_1_img)
    ImageView intensity1Image;
    @InjectView(R.id.intensity_2_img)
    ImageView intensity2Image;
    @InjectView(R.id.intensity_3_img)
    ImageView intensity3Image;
    @InjectView(R.id.intensity_4_img)
    ImageView intensity4Image;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_manual_workout);

        // set the time to midnight, the date stays today
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Milliseconds are zeroed as well, so today's date at midnight is strictly before the
        // current time and passes the date check in validateInputs.
        calendar.set(Calendar.MILLISECOND, 0);

        // Set up date selector
        selectDateButton.setText(dateTimeHelper.formatFullDate(calendar.getTime()));

        // Set up duration selector
        durationButton.setText(dateTimeHelper.formatDuration(duration, DurationStyle.SHORT_UNITS,
                DurationFields.HOURS_MINUTES_SECONDS));

        // Set up buttons
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A future date returns -1 even if other fields are also empty, so the date
                // message takes priority. validateInputs returns only -1, 0 or 1.
                switch (validateInputs()) {
                    case 1:
                        saveWorkout();
                        break;
                    case 0:
                        Toast.makeText(getBaseContext(), getString(R.string.please_complete_all_fields),
                                Toast.LENGTH_LONG).show();
                        break;
                    case -1:
                        Toast.makeText(getBaseContext(), getString(R.string.require_date_today_or_past),
                                Toast.LENGTH_LONG).show();
                        break;
                    default:
                        Toast.makeText(getBaseContext(), getString(R.string.please_complete_all_fields),
                                Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        selectDateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Ids 0 and 1 match the cases in onCreateDialog. Android creates a managed dialog
                // once per id and then reuses it, so its starting values come from the first
                // showing.
                showDialog(0);
            }
        });

        durationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                showDialog(1);
            }
        });

        distanceUnits.setText(metricTypeHelper.getUnitLabel(MetricType.DISTANCE));

        caloriesUnits.setText(metricTypeHelper.getUnitLabel(MetricType.CALORIEBURN));

        // Only the distance field has a watcher. Calories text is parsed again on the next
        // validateInputs call, for example when save is pressed.
        distanceInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Each keystroke re-parses the distance, which refreshes the distance and
                // averagePace fields and the red or black coloring.
                validateInputs();
            }
        });

        final OnClickListener intensityListener = new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Each case first resets all four images, so only the chosen level shows as
                // pressed, and then stores 1 to 4 in intensity. The listener is attached only to
                // the four intensity layouts below.
                switch (v.getId()) {
                    case R.id.intensity_1:
                        resetIntensityImages();
                        intensity1Image.setImageResource(R.drawable.intensity_1_pressed_72);
                        intensity = 1;
                        break;
                    case R.id.intensity_2:
                        resetIntensityImages();
                        intensity2Image.setImageResource(R.drawable.intensity_2_pressed_72);
                        intensity = 2;
                        break;
                    case R.id.intensity_3:
                        resetIntensityImages();
                        intensity3Image.setImageResource(R.drawable.intensity_3_pressed_72);
                        intensity = 3;
                        break;
                    case R.id.intensity_4:
                        resetIntensityImages();
                        intensity4Image.setImageResource(R.drawable.intensity_4_pressed_72);
                        intensity = 4;
                        break;
                    default:
                        throw new RuntimeException("Intensity set by unknown view");
                }
                validateInputs();
            }
        };

        intensity1Layout.setOnClickListener(intensityListener);
        intensity2Layout.setOnClickListener(intensityListener);
        intensity3Layout.setOnClickListener(intensityListener);
        intensity4Layout.setOnClickListener(intensityListener);

        // Holds the Bundle built by the previous instance's onRetainNonConfigurationInstance, or
        // null on a fresh start. It is applied later, in restoreState.
        savedState = (Bundle) getLastNonConfigurationInstance();
        // With duration 0 and no activity chosen, this first pass turns those labels red straight
        // away.
        validateInputs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads the activity ids on a background thread; onSuccess builds the spinner adapter on
        // the UI thread.
        new SafeAsyncTask() {
            List<String> activityNames;

            @Override
            public Object call() {
                activityNames = activityHelper.getActivityIds();
                return null;
            }

            @Override
            protected void onSuccess(final Object v) throws Exception {
                super.onSuccess((Void) v);
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddManualWorkoutActivity.this,
                        R.layout.custom_spinner_checked) {
                    @Override
                    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
                        View view;
                        // A null item is the placeholder at position 0. In the drop-down list it
                        // is drawn as an empty plain View, so the prompt never appears as a
                        // choice.
                        if (getItem(position) == null) {
                            view = new View(getContext());
                        } else {
                            CheckedTextView textView;
                            // A recycled view may be the plain View made for the placeholder, so
                            // its type is checked before it is cast and reused.
                            if ((convertView == null) || !(convertView instanceof CheckedTextView)) {
                                textView = (CheckedTextView) getLayoutInflater().inflate(
                                        R.layout.custom_spinner_checked, null);
                            } else {
                                textView = (CheckedTextView) convertView;
                            }

                            // The adapter holds activity ids, and only their display names are
                            // shown.
                            textView.setText(activityHelper.getActivityDisplayName(getItem(position)));
                            view = textView;
                        }
                        return view;
                    }

                    @Override
                    public View getView(final int position, final View convertView, final ViewGroup parent) {
                        View view;
                        if ((convertView == null) || !(convertView instanceof TextView)) {
                            view = getLayoutInflater().inflate(R.layout.custom_spinner_list, null);
                        } else {

                            view = convertView;
                        }

                        // In the closed spinner, the null placeholder shows the spinner's prompt
                        // instead of a name.
                        if (getItem(position) == null) {
                            // get prompt text if set
                            ((TextView) view).setText(activitySpinner.getPrompt());
                        } else {
                            ((TextView) view).setText(activityHelper.getActivityDisplayName(getItem(position)));
                        }
                        return view;
                    }
                };
                adapter.setDropDownViewResource(R.layout.custom_spinner);
                // The placeholder makes position 0 mean no activity. Selecting it sets activityId
                // to null, which validateInputs flags.
                adapter.add(null);
                for (final String activityName : activityNames) {

                    adapter.add(activityName);
                }

                activitySpinner.setAdapter(adapter);
                // getPosition gives -1 for an id that is not in the list and 0 for the
                // placeholder. The > 0 test skips both cases and leaves the spinner on the prompt.
                final int selectedPosition = adapter.getPosition(activityId);
                if (selectedPosition > 0) {
                    activitySpinner.setSelection(selectedPosition);
                }

                activitySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
                            final long id) {
                        // The placeholder position yields null here, which clears activityId.
                        activityId = ((String) parent.getItemAtPosition(position));
                        validateInputs();
                    }

                    @Override
                    public void onNothingSelected(final AdapterView<?> parent) {
                    }
                });
            }

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
            }

            @Override
            protected void onFinally() {
                // Runs after success or failure, and after the adapter is set, so a restored
                // spinner position refers to the loaded items.
                restoreState();
            }

            @Override
            protected void onException(final Exception e) {
                GaultLn.logException(e);
            }
        }.execute();
    }

    public final void resetIntensityImages() {
        intensity1Image.setImageResource(R.drawable.intensity_1_72);
        intensity2Image.setImageResource(R.drawable.intensity_2_72);
        intensity3Image.setImageResource(R.drawable.intensity_3_72);
        intensity4Image.setImageResource(R.drawable.intensity_4_72);
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog = null;
        switch (id) {
            case 0:
                // The picker opens on the date held in calendar when the dialog is first created.
                dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(final DatePicker datePicker, final int year, final int month,
                            final int dayOfMonth) {
                        // Only the date fields change, so the midnight time from onCreate is kept.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        selectDateButton.setText(dateTimeHelper.formatFullDate(calendar.getTime()));
                        validateInputs();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                break;
            case 1:
                // The picker starts at the current duration, and its result replaces duration.
                final DurationPickerDialog dpDialog = new DurationPickerDialog(this, new OnDurationSetListener() {
                    @Override
                    public void onDurationSet(final int result) {
                        duration = result;
                        durationButton.setText(dateTimeHelper.formatDuration(duration, DurationStyle.SHORT_UNITS,
                                DurationFields.HOURS_MINUTES_SECONDS));
                        validateInputs();
                    }
                }, duration);

                dpDialog.setTitle(String.format(userHelper.getLocale(),
                        resources.getString(R.string.duration_in_units), metricTypeHelper.getUnitLabel(MetricType.DURATION)));
                dpDialog.setIcon(0);
                dialog = dpDialog;
                break;
        }
        return dialog;
    }

    /**
     * @return 1 if validation is successful
     *          0 if fields are incorrect or missing
     *          -1 if date is in the future
     */
    final int validateInputs() {
        // Every check runs even after an earlier one fails, so a single pass colors every bad
        // field red.
        boolean isInputValid = true;

        if (duration <= 0) {
            durationLabel.setTextColor(Color.RED);
            isInputValid = false;
        } else {
            durationLabel.setTextColor(Color.BLACK);
        }

        try {
            if (StringUtils.hasText(distanceInput.getText().toString())) {
                // Parsing follows the user's locale, so "1,5" reads as 1.5 in a locale with a
                // decimal comma. Dividing by the conversion factor stores the distance in the base
                // unit: with a factor of 2, "10" becomes 5. NumberFormat parses a leading number
                // and ignores the rest, so "12km" gives 12; only text with no leading number
                // throws ParseException.
                distance = NumberFormat.getInstance(userHelper.getLocale()).parse(distanceInput.getText().toString())
                        .floatValue()
                        * (1.0F / metricTypeHelper.getConversionFactor(MetricType.DISTANCE));
            } else {
                // An empty distance is valid and counts as 0.
                distance = 0;
            }
            distanceInput.setTextColor(Color.BLACK);
            distanceLabel.setTextColor(Color.BLACK);
            distanceUnits.setTextColor(Color.BLACK);
        } catch (final ParseException ex) {
            distanceInput.setTextColor(Color.RED);
            distanceLabel.setTextColor(Color.RED);
            distanceUnits.setTextColor(Color.RED);
            isInputValid = false;
        }

        if (activityId == null) {
            activityLabel.setTextColor(Color.RED);
            isInputValid = false;
        } else {
            activityLabel.setTextColor(Color.BLACK);

        }

        try {
            if (StringUtils.hasText(caloriesInput.getText().toString())) {
                // intValue truncates the number, so "250.7" becomes 250.
                calories = NumberFormat.getInstance(userHelper.getLocale()).parse(caloriesInput.getText().toString())
                        .intValue();
            } else {
                calories = 0;
            }
            caloriesInput.setTextColor(Color.BLACK);
            caloriesLabel.setTextColor(Color.BLACK);
            caloriesUnits.setTextColor(Color.BLACK);

        } catch (final ParseException ex) {
            caloriesInput.setTextColor(Color.RED);
            caloriesLabel.setTextColor(Color.RED);
            caloriesUnits.setTextColor(Color.RED);

            isInputValid = false;
        }

        // Any instant before now passes. A date chosen today is midnight and passes; a later day
        // fails.
        final boolean isDateValid = calendar.before(Calendar.getInstance());
        if (!isDateValid) {
            isInputValid = false;
            dateLabel.setTextColor(Color.RED);
        } else {
            dateLabel.setTextColor(Color.BLACK);
        }

        // Seconds per base distance unit: 1800 s over 5 gives 360. A zero distance with a positive
        // duration divides to Infinity, which is stored as 0.
        averagePace = duration / distance;
        if (Float.isInfinite(averagePace)) {
            averagePace = 0;
        }

        // The date failure decides the code first, so -1 wins over 0.
        return !isDateValid ? -1 : isInputValid ? 1 : 0;
    }

    /**
     * These fields are written by validateInputs and the listeners and read by saveWorkout.
     * intensity stays null until a level is tapped, and validation does not require it.
     */
    String activityId = null;
    Integer intensity = null;
    float distance;
    int calories;
    float averagePace;

    final void saveWorkout() {
        // The end time is the start plus duration seconds: midnight plus 5400 s gives 01:30.
        final Calendar end = Calendar.getInstance();
        end.setTime(calendar.getTime());
        end.add(Calendar.SECOND, duration);

        final WorkoutSummary summary = new WorkoutSummary();
        // The summary and the activity each get their own "m_" plus a random UUID id; the activity
        // points back to the summary through its summary id.
        summary.setId("m_" + UUID.randomUUID());
        summary.setManual(true);
        summary.setFavorite(false);
        summary.setStartTime(calendar.getTime());
        summary.setEndTime(end.getTime());
        summary.setIntensity(intensity);

        final WorkoutActivity workoutActivity = new WorkoutActivity();
        workoutActivity.setId("m_" + UUID.randomUUID());
        workoutActivity.setSummaryId(summary.getId());
        workoutActivity.setActivityId(activityId);
        // The metric values come from the most recent validateInputs run, which the save button
        // runs just before calling this method.
        workoutActivity.setMetrics(Arrays.asList(new Metric(MetricType.DISTANCE, distance), new Metric(
                MetricType.DURATION, duration), new Metric(MetricType.CALORIEBURN, calories), new Metric(
                MetricType.AVGPACE, averagePace)));
        workoutActivity.setStartDate(summary.getStartTime());
        workoutActivity.setEndDate(summary.getEndTime());

        new SafeAsyncTask() {

            @Override
            public Object call() {
                try {
                    // Both inserts run in one transaction, so a failed activity insert rolls back
                    // the summary insert. The SQLException is wrapped so it reaches onException,
                    // which only logs it and leaves the screen open.
                    TransactionManager.callInTransaction(databaseHelper.getConnectionSource(), new Callable() {
                        @Override
                        public Object call() throws SQLException {
                            workoutSummaryDao.create(summary);
                            workoutActivityDao.create(workoutActivity);
                            return null;
                        }
                    });
                    return null;
                } catch (final SQLException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            protected void onSuccess(final Object v) throws Exception {
                super.onSuccess((Void) v);

                Toast.makeText(AddManualWorkoutActivity.this, resources.getString(R.string.manual_workout_added),
                        Toast.LENGTH_LONG).show();
                // The screen closes only after both rows are stored.
                AddManualWorkoutActivity.this.finish();
            }

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
            }

            @Override
            protected void onException(final Exception e) {
                GaultLn.logException(e);
            }
        }.execute();
    }

    // Handling screen resize

    private Bundle savedState;

    /**
     * Called from onFinally of the task started in onResume. It does nothing when no Bundle was
     * carried over.
     */
    public final void restoreState() {
        if (savedState != null) {
            activityId = savedState.getString("activityId");
            // The spinner position and activityId are both restored, rather than relying on the
            // selection listener to set the id.
            activitySpinner.setSelection(savedState.getInt("activitySpinner"), true);
            duration = savedState.getInt("duration");
            durationButton.setText(dateTimeHelper.formatDuration(duration, DurationStyle.SHORT_UNITS,
                    DurationFields.HOURS_MINUTES_SECONDS));
            // setText fires the distance watcher, which runs validateInputs again.
            distanceInput.setText(savedState.getString("distanceText"));
            caloriesInput.setText(savedState.getString("caloriesText"));
            selectDateButton.setText(savedState.getString("selectDate"));
            // If the key is missing, the calendar keeps its current time.
            calendar.setTimeInMillis(savedState.getLong("selectDateMillis", calendar.getTimeInMillis()));

            // getInt returns 0 when the key is absent, and 0 matches none of the four branches, so
            // every image stays unpressed.
            final int intensityValue = savedState.getInt("intensity");
            if (intensityValue == 1) {
                intensity1Image.setImageResource(R.drawable.intensity_1_pressed_72);
            } else if (intensityValue == 2) {
                intensity2Image.setImageResource(R.drawable.intensity_2_pressed_72);
            } else if (intensityValue == 3) {
                intensity3Image.setImageResource(R.drawable.intensity_3_pressed_72);
            } else if (intensityValue == 4) {
                intensity4Image.setImageResource(R.drawable.intensity_4_pressed_72);
            }
            // containsKey tells "no level chosen" (null) apart from a stored level, because getInt
            // alone would give 0.
            intensity = savedState.containsKey("intensity") ? intensityValue : null;
            // Clearing the Bundle stops a later onResume, such as after returning from another
            // screen, from overwriting newer edits.
            savedState = null;
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        final Bundle state = new Bundle();
        state.putInt("activitySpinner", activitySpinner.getSelectedItemPosition());
        state.putInt("duration", duration);
        state.putString("distanceText", distanceInput.getText().toString());
        state.putString("caloriesText", caloriesInput.getText().toString());
        // The value is a String written with putSerializable, and restoreState reads it back with
        // getString under the same key.
        state.putSerializable("selectDate", selectDateButton.getText().toString());
        state.putLong("selectDateMillis", calendar.getTimeInMillis());
        // The key is left out when no level was chosen, so restoreState sets intensity back to
        // null.
        if (intensity != null) {
            state.putInt("intensity", intensity);
        }
        state.putString("activityId", activityId);
        return state;
    }
}
