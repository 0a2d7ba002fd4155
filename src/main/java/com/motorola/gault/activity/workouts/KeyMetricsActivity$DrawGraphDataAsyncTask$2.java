package com.motorola.gault.activity.workouts;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.motorola.notification.R;

/**
 * A long press opens the marker overlay only when it is enabled in the menu, not already shown,
 * and the last move stayed within 1 px. This mirrors the showing branch of toggleOverlay; keep
 * both in sync.
 */
class KeyMetricsActivity$DrawGraphDataAsyncTask$2 implements View.OnLongClickListener {

    final KeyMetricsActivity$DrawGraphDataAsyncTask task;

    KeyMetricsActivity$DrawGraphDataAsyncTask$2(KeyMetricsActivity$DrawGraphDataAsyncTask task) {
        this.task = task;
    }

    public boolean onLongClick(View v) {
        if (this.task.activity.overlayShown == false && this.task.activity.stationary == true && this.task.activity.overlayEnabled == true) {
            this.task.activity.overlayShown = true;
            this.task.activity.renderer.setZoomEnabled(false); // The renderer needs to have user-interaction disabled to scroll the graph

            this.task.activity.renderer.setClickEnabled(false);
            this.task.activity.overviewContainer.setVisibility(View.VISIBLE);
            this.task.activity.setupPointGrid();
            Button transparentOverlay = new Button(this.task.activity.getApplicationContext());
            transparentOverlay.setFocusable(true);
            transparentOverlay.setClickable(false);
            transparentOverlay.setBackgroundDrawable(this.task.activity.resources.getDrawable(R.drawable.transparent_button));
            this.task.activity.overviewButtonContainer.addView(transparentOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            this.task.activity.flyInAnimation = AnimationUtils.loadAnimation(this.task.activity.getApplicationContext(), R.anim.flyin);
            this.task.activity.overviewContainer.setAnimation(this.task.activity.flyInAnimation);
            this.task.activity.flyInAnimation.setAnimationListener(new KeyMetricsActivity$DrawGraphDataAsyncTask$2$1(this));
            this.task.activity.flyInAnimation.start();
            // In landscape, setYLabels is given 3 instead of the 5 set when the renderer was built.
            if (this.task.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.task.activity.renderer.setYLabels(3);
            }
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
