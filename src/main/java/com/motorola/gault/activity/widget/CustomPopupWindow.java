package com.motorola.gault.activity.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.motorola.notification.R;

@SuppressWarnings("deprecation")
public class CustomPopupWindow {
  protected final View anchorView;
  protected final PopupWindow popupWindow;
  protected final WindowManager windowManager;
  private View contentView;
  private Drawable backgroundDrawable = null;

  public CustomPopupWindow(View anchorView) {
      this.anchorView = anchorView;
      this.popupWindow = new PopupWindow(anchorView.getContext());

      // when a touch event happens outside of the window
      // make the window go away
      popupWindow.setTouchInterceptor(new View.OnTouchListener() {
          // ACTION_OUTSIDE arrives only because show() turns on outside touches. Returning true
          // consumes the touch that dismisses the popup.
          public boolean onTouch(View v, MotionEvent event) {
              if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                  CustomPopupWindow.this.popupWindow.dismiss();
                  return true;
              }
              return false;
          }
      });

      windowManager = (WindowManager) anchorView.getContext().getSystemService(
              Context.WINDOW_SERVICE);
  }

  /**
   * Sets the contentView of the PopupWindow
   * 
   * @param contentView
   *          - The view you want to display within the popup window
   */
  public final void setContentView(View contentView) {
      this.contentView = contentView;
      popupWindow.setContentView(contentView);
  }

  public final void show() {
      // setContentView must be called before every show().
      if (contentView == null) {
          throw new IllegalStateException(
                  "setContentView was not called with a view to display.");
      }

      if (backgroundDrawable == null) {
          // An empty BitmapDrawable makes sure the window always has a background, even when none
          // was given.
          popupWindow.setBackgroundDrawable(new BitmapDrawable());
      } else {
          popupWindow.setBackgroundDrawable(backgroundDrawable);
      }

      popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
      popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
      popupWindow.setTouchable(true);
      popupWindow.setFocusable(true);
      popupWindow.setOutsideTouchable(true);

      popupWindow.setContentView(contentView);

      popupWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Center);
      
      int[] location = new int[2];

      // get the x,y (upper left hand corner) of the anchor view
      anchorView.getLocationOnScreen(location);

      // construct a rect based on the the view x,y and its with / height
      Rect anchorRect = new Rect(location[0], location[1], location[0]
              + anchorView.getWidth(), location[1] + anchorView.getHeight());

      // set the height and width constraints for the popup
      contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
     
      // call measure so we can know the height and width avail
      contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      
      int popupWidth = contentView.getMeasuredWidth();
      int popupHeight = contentView.getMeasuredHeight();

      // find the center point of the x
      int popupX = 0 + (windowManager.getDefaultDisplay().getWidth() - popupWidth) / 2;
      int popupY = anchorRect.top - popupHeight + 0;
      
      // if there isn't enough space at the top, put it at the bottom
      if (popupHeight > anchorRect.top) {
          popupY = anchorRect.bottom + 0;
          popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Center);
      }
       
      // show the popup at the specified location + offsets 
      popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, popupX, popupY);
  }

  /**
   * Will dismiss the popup
   */
  public final void dismiss() {
      popupWindow.dismiss();
  }
}
