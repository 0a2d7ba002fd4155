package com.motorola.gault.activity.workouts;

/**
 * Callback that ZoneGradientView invokes after it has finished drawing itself.
 */
public interface ZonesActivity$ZoneGradientView$OnDrawListener {
  public abstract void onDraw ();
}
