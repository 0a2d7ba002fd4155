/*
 * Shows an alert dialog that wraps a DurationPicker from the duration_picker_dialog layout,
 * showing hours, minutes and seconds and starting at the caller's value. The set button reads the
 * picker's duration and passes it to the OnDurationSetListener. The cancel button has no listener
 * and only closes the dialog. Changes made while the picker is open are not reported until set is
 * pressed.
 */
package com.motorola.gault;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.motorola.gault.widget.DurationPicker;
import com.motorola.gault.widget.DurationPicker.OnDurationChangedListener;
import com.motorola.notification.R;

public class DurationPickerDialog extends AlertDialog
    implements DialogInterface.OnClickListener,
    OnDurationChangedListener {
    /**
     * Gets the duration only when the set button is pressed, in the same int units that the
     * picker's getDuration returns.
     */
    public interface OnDurationSetListener {

        /**
         *
         * @param duration duration was choosen
         */
        void onDurationSet(int duration);
    }

    private final DurationPicker picker;
    private final OnDurationSetListener listener;


    /**
     * Creates a new duration picker dialog.
     *
     * @param context the parent context.
     * @param callBack How parent is notified.
     */
    public DurationPickerDialog(Context context,
                                OnDurationSetListener callBack,
                                int duration) {
        super(context);
        listener = callBack;

        setButton(context.getText(R.string.duration_set), this);
        setButton2(context.getText(android.R.string.cancel), (DialogInterface.OnClickListener) null);
        setIcon(android.R.drawable.ic_dialog_alert);

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.duration_picker_dialog, null);
        setView(view);
        picker = (DurationPicker) view.findViewById(R.id.duration_picker);
        picker.setDuration(duration);
        picker.setOnDurationChangedListener(this);
        picker.setShowHours(true);
        picker.setShowMinutes(true);
        picker.setShowSeconds(true);
    }

    @Override
    public final void onDurationChanged() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            picker.clearFocus();
            listener.onDurationSet(picker.getDuration());
        }
    }
}
