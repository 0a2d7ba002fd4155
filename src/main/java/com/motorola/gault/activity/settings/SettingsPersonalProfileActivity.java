/*
 * Lets the current user edit age, gender, height, weight and a block-competitions flag, and writes
 * them back to the database. onCreate fills the feet and inches spinners, copies the user's stored
 * values into the views, and only then attaches the change listeners, so the initial fill does not
 * count as an edit. The shared changed flag is set by the text watcher and by onItemSelected, and
 * save reads it. save checks each field, updates the user and the first stored weight goal, then
 * closes the screen. Height appears either as a centimetre field or as the two spinners, chosen by
 * the user's unit setting.
 */
package com.motorola.gault.activity.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.motorola.gault.activity.GaultRoboActivity;
import com.motorola.gault.dao.UserDao;
import com.motorola.gault.dao.WeightGoalDao;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.model.Gender;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.Units;
import com.motorola.gault.model.User;
import com.motorola.gault.model.WeightGoal;
import com.motorola.gault.util.CustomDecimalFomatter;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import org.springframework.util.StringUtils;

import roboguice.inject.InjectView;

/**
 * Listens to both height spinners itself and tells them apart by view id in onItemSelected.
 */
public class SettingsPersonalProfileActivity extends GaultRoboActivity implements
        AdapterView.OnItemSelectedListener {
    @Inject
    UserHelper userHelper;
    @Inject
    UserDao userDao;
    @Inject
    WeightGoalDao weightGoalDao;
    @Inject
    MetricTypeHelper metricTypeHelper;

    // Standard Height selection View
    @InjectView(R.id.standard_height)
    ViewGroup standardHeightLayout;

    // Metric Height selection View
    @InjectView(R.id.metric_height)
    ViewGroup metricHeightLayout;

    // Age field
    @InjectView(R.id.age)
    EditText ageField;

    // Gender selection field
    @InjectView(R.id.female)
    RadioButton femaleRadio;

    @InjectView(R.id.male)
    RadioButton maleRadio;

    // Height Spinner for Feet
    @InjectView(R.id.spinner_ft)
    Spinner feetSpinner;

    // Height Spinner for Inches
    @InjectView(R.id.spinner_in)
    Spinner inchesSpinner;

    // Height field
    @InjectView(R.id.height)
    EditText heightField;

    // Weight field
    @InjectView(R.id.weight)
    EditText weightField;

    @InjectView(R.id.weight_units)
    TextView weightUnitsView;

    @InjectView(R.id.block_competitions)
    CheckBox blockCompetitionsCheckBox;

    // Save button
    @InjectView(R.id.save_button)
    TextView saveButton;

    // Cancel button
    @InjectView(R.id.cancel_button)
    TextView cancelButton;

    @Inject
    Resources resources;

    /**
     * Last known feet position, seeded after the stored height is applied, so onItemSelected can
     * tell a real move from a repeat of the same position.
     */
    private int feetPosition;

    /**
     * Same role as feetPosition, for the inches spinner.
     */
    private int inchesPosition;

    /**
     * Set by any edit to the age, height or weight text or by a moved height spinner; gender and
     * checkbox edits do not set it, and save uses it only to choose whether to show the success
     * toast.
     */
    boolean changed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_personal_profile);

        // Initialize Feet Spinner
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
                R.layout.custom_spinner_checked);
        // Entries are the strings "2" to "7", so position p means p + 2 feet; save therefore reads
        // the item text rather than the position.
        for (Integer i = 2; i < 8; i++) {
            spinnerAdapter.add(i.toString());
        }
        feetSpinner.setAdapter(spinnerAdapter);
        feetSpinner.setPrompt(resources.getString(R.string.height) + " "
                + resources.getString(R.string.unit_ft));

        // Initialize Inches Spinner
        spinnerAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_checked);
        // Entries are "0" to "11", so a position equals its inch value, which save relies on.
        for (Integer i = 0; i < 12; i++) {
            spinnerAdapter.add(i.toString());
        }
        inchesSpinner.setAdapter(spinnerAdapter);
        inchesSpinner.setPrompt(resources.getString(R.string.height) + " "
                + resources.getString(R.string.unit_in));

        // Populate User Details into views
        User user = userHelper.getUser();
        // Without a user there is nothing to show or save, so the screen closes before any view is
        // filled.
        if (user == null) {
            GaultLn.logWarning("Current user is null. Seems impossible");
            finish();
            return;
        }

        // A stored age of zero is treated as unset and leaves the field empty.
        if (user.getAge() != null && user.getAge() != 0) {
            ageField.setText(user.getAge().toString());
        }

        // Select the Correct Gender
        if (user.getGender() != null) {
            // Both buttons are set from the one value, so at most one ends checked; with no stored
            // gender neither is, and save then keeps the old value.
            femaleRadio.setChecked(user.getGender() == Gender.FEMALE);
            maleRadio.setChecked(user.getGender() == Gender.MALE);
        }

        // Hide the Standard or Metric Height Layout
        if (userHelper.getUnits() != null && userHelper.getUnits() == Units.METRIC) {
            standardHeightLayout.setVisibility(View.GONE);
            metricHeightLayout.setVisibility(View.VISIBLE);
            if (user.getHeight() != null) {
                // The "#" pattern drops the fraction, rounding to whole centimetres, e.g. 175.6
                // shows as 176.
                DecimalFormat df = new DecimalFormat("#");
                heightField.setText(df.format(user.getHeight().floatValue()));
            }
        } else if (userHelper.getUnits() != null && userHelper.getUnits() == Units.STANDARD) {
            if (user.getHeight() != null) {
                // The feet spinner starts at 2 feet
                int feet = metricTypeHelper.toFeetAndInches(user.getHeight())[0] - 2;
                int inches = metricTypeHelper.toFeetAndInches(user.getHeight())[1];
                if (inches == 12) {
                    feet++;
                    inches = 0;
                }
                // Position 6 would be 8 ft, one past the last of the six entries, so it falls back
                // to position 0 ("2").
                if (feet == 6) {
                    feet = 0;
                }
                if (inches == 12) {
                    inches = 0;
                }
                feetSpinner.setSelection(feet, true);
                inchesSpinner.setSelection(inches, true);
            }
        }

        // Weight
        if (user.getWeight() != null) {
            // Rounds to one decimal before formatting, e.g. 72.46 becomes 724.6, rounds to 725,
            // and ends as 72.5.
            float weight = Math.round(user.getWeight() * 10.0f) / 10.0f;
            weightField.setText(metricTypeHelper.formatValue(weight, MetricType.WEIGHT, false));
        }
        weightUnitsView.setText(metricTypeHelper.getUnitLabel(MetricType.WEIGHT));

        blockCompetitionsCheckBox.setChecked(user.isBlockCompetitions());

        // Attach the TextWatcher for weight, age and height fields
        TextWatcher inputTextWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changed = true;
            }
        };
        weightField.addTextChangedListener(inputTextWatcher);
        ageField.addTextChangedListener(inputTextWatcher);
        heightField.addTextChangedListener(inputTextWatcher);

        // Remember the initial spinner positions
        feetPosition = feetSpinner.getSelectedItemPosition();
        inchesPosition = inchesSpinner.getSelectedItemPosition();

        // Spinner for Selection listener
        feetSpinner.setOnItemSelectedListener(this);
        inchesSpinner.setOnItemSelectedListener(this);

        // Save button listener
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(v);
            }
        });

        // Cancel button listener
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancel(v);
            }
        });
    }

    // Method to display Toast Messages
    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Checks age, then height, then weight, stopping at the first failure with a toast and leaving
     * the screen open. Values that passed are already set on the user object, but nothing reaches
     * the database until all checks pass.
     */
    public void save(View view) {
        User user = userHelper.getUser();
        if (!StringUtils.hasText(ageField.getText())) {
            showMessage(resources.getString(R.string.age_error_msg));
            return;
        }
        try {
            int userAge = Integer.parseInt(ageField.getText().toString());
            // Accepts whole ages 1 to 89; 0 or 90 gives the age error, while text that is not an
            // integer lands in the catch and gives the invalid-age message.
            if ((userAge <= 0) || (userAge > 89)) {
                showMessage(resources.getString(R.string.age_error_msg));
                return;
            }
            user.setAge(userAge);
        } catch (Exception e) {
            Toast.makeText(this, resources.getString(R.string.invalid_age), Toast.LENGTH_LONG)
                    .show();
            return;
        }

        // Gender is overwritten only when one button is checked.
        if (femaleRadio.isChecked() || maleRadio.isChecked()) {
            user.setGender(femaleRadio.isChecked() ? Gender.FEMALE : Gender.MALE);
        }

        user.setBlockCompetitions(blockCompetitionsCheckBox.isChecked());

        if (userHelper.getUnits() != null && userHelper.getUnits() == Units.METRIC) {
            try {
                float heightCm = Float.valueOf(heightField.getText().toString());
                // Accepts 60 to 241 cm inclusive; text that does not parse as a number gives the
                // invalid-height message.
                if ((heightCm < 60) || (heightCm > 241)) {
                    showMessage(resources.getString(R.string.height_error_msg));
                    return;
                }
                user.setHeight(heightCm);
            } catch (Exception e) {
                Toast.makeText(this, resources.getString(R.string.invalid_height), Toast.LENGTH_LONG)
                        .show();
                return;
            }
        } else if (userHelper.getUnits() != null && userHelper.getUnits() == Units.STANDARD) {
            Integer[] arr = new Integer[2];
            // Feet come from the item text because the list starts at 2, and inches from the
            // position; e.g. "5" and position 10 become 5 ft 10 in.
            arr[0] = Integer.parseInt((String)feetSpinner.getSelectedItem());
            arr[1] = inchesSpinner.getSelectedItemPosition();
            user.setHeight(metricTypeHelper.fromFeetAndInches(arr));
        } else {
            showMessage(resources.getString(R.string.height_error_msg));
            return;
        }

        if (!StringUtils.hasText(weightField.getText())) {
                // The message names pounds or kilograms by comparing the unit label with "lbs",
                // ignoring case.
                if (metricTypeHelper.getUnitLabel(MetricType.WEIGHT).equalsIgnoreCase("lbs")) {
                    showMessage(resources.getString(R.string.weight_lbs_error_msg));
                } else {
                    showMessage(resources.getString(R.string.weight_kg_error_msg));
                }
                return;
        }
        try {
            float weight = Float.valueOf(CustomDecimalFomatter.getInstance()
                    .parseDecimal(weightField.getText().toString()));
            // Convert the entered weight back from the displayed unit
            final float factor = 1 / metricTypeHelper.getConversionFactor(MetricType.WEIGHT);
            // The 20 to 453 range below is checked on this converted value, not on the number as
            // typed.
            weight *= factor;
            if ((weight < 20) || (weight > 453)) {
                if (metricTypeHelper.getUnitLabel(MetricType.WEIGHT).equalsIgnoreCase("lbs")) {
                    showMessage(resources.getString(R.string.weight_lbs_error_msg));
                } else {
                    showMessage(resources.getString(R.string.weight_kg_error_msg));
                }
                return;
            }

            // Only the first weight goal returned, if any, gets the new current weight and a fresh
            // timestamp, and it is saved before the user row.
            List<WeightGoal> list = weightGoalDao.queryForAll();
            if (list != null && list.size() > 0) {
                WeightGoal weightGoal = list.get(0);
                weightGoal.setCurrentWeight(weight);
                weightGoal.setTimestamp(Calendar.getInstance().getTime());
                weightGoalDao.update(weightGoal);
            }

            user.setWeight(weight);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            Toast.makeText(this, resources.getString(R.string.please_enter_valid_weight),
                    Toast.LENGTH_LONG).show();
            return;
        }
        try {
            userDao.update(user);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // The user row is written whether or not anything was edited; changed only decides the
        // success toast.
        if (changed) {
            Toast.makeText(this, resources.getString(R.string.changes_successful),
                    Toast.LENGTH_LONG).show();
        }
        finish();
    }

    public void cancel(View view) {
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the remembered one, such as the initial selection, does not set
        // changed.
        switch (parent.getId()) {
            case R.id.spinner_ft:
                if (feetPosition != position) {
                    changed = true;
                }
                feetPosition = position;
                break;
            case R.id.spinner_in:
                if (inchesPosition != position) {
                    changed = true;
                }
                inchesPosition = position;
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Leave the results as they are
    }
}
