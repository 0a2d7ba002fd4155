/*
 * Builds a popup on top of CustomPopupWindow: the constructor inflates the popup layout, looks up
 * its arrow, track-container and scroller views, and installs it as the content view. The
 * inherited show() then measures it and places it above or below the anchor.
 */
package com.motorola.gault.activity.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.motorola.notification.R;

import java.util.ArrayList;

public class QuickAction extends CustomPopupWindow {
  private ViewGroup trackContainer;
  private final ImageView arrowDown;
  private final ImageView arrowUp;
  private final LayoutInflater layoutInflater;
  private final Context context;
  private ScrollView scroller;
  private final View popupView;

  private ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
  
  private int actionCount;

  public QuickAction(View anchorView) {
      super(anchorView);
      
      context = anchorView.getContext();
      layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      popupView = (ViewGroup) layoutInflater.inflate(R.layout.popup, null);
      arrowDown = (ImageView) popupView.findViewById(R.id.arrow_down);
      arrowUp = (ImageView) popupView.findViewById(R.id.arrow_up);

      // This must run before any show() call, because show() throws IllegalStateException while no
      // content view is set.
      setContentView(popupView);

      trackContainer = (ViewGroup) popupView.findViewById(R.id.tracks);
      scroller = (ScrollView) popupView.findViewById(R.id.scroller);
      actionCount = 5;
  }
}
