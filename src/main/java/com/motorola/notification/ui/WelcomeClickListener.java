/*
 * Click handler for the welcome screen that calls WelcomeScreen.launchEula, whichever view was
 * clicked.
 */
package com.motorola.notification.ui;

import android.view.View;

final class WelcomeClickListener implements View.OnClickListener {
    
    final WelcomeScreen screen;
    
    WelcomeClickListener(final WelcomeScreen pScreen) {
        this.screen = pScreen;
    }
    
    
    @Override
    public final void onClick(final View v) {
        screen.launchEula();
    }
    
}
