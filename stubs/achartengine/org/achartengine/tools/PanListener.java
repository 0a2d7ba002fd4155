/*
 * Stand-in for AChartEngine's PanListener (AChartEngine is served by no registry here): own code
 * written from this app's calls.
 */
package org.achartengine.tools;

/** Told after each pan step. */
public interface PanListener {
    void panApplied();
}
