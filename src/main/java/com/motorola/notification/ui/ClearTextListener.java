/*
 * Dialog button handler that empties the given EditText and then asks the WiFiSetupScreen to hide
 * the soft keyboard, whichever button index was pressed.
 */
package com.motorola.notification.ui;

import android.content.DialogInterface;
import android.widget.EditText;

final class ClearTextListener implements DialogInterface.OnClickListener {

    final WiFiSetupScreen screen;
    
    final EditText text;
    
    ClearTextListener(final WiFiSetupScreen pScreen, final EditText pText) {
        this.screen = pScreen;
        this.text = pText;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        text.setText("");
        this.screen.dismissKeyboard();
    }

}
