/*
 * Draws a row or column of small bar indicators, one per page, with the current page highlighted,
 * and turns a tap on the first or second half of the view into a previous or next callback.
 * initialize builds two theme-coloured ShapeDrawables and installs the touch listener; it runs
 * from the one-argument constructor, or from onFinishInflate for inflated views. setPageCount must
 * run before setCurrentPage, setActiveDrawable or setInactiveDrawable, because those index into
 * the indicator list it fills. setPageCount and initialize use the stored Context to create views
 * and read the theme, so they must run before detachContext clears it.
 */
package com.motorola.gault.tools.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class PageControl extends LinearLayout {

    /**
     * Starts in dp; initialize converts it to pixels once, while setIndicatorSize takes its
     * argument as pixels.
     */
    private int indicatorSize = 20; //Default size dp
    private ArrayList<ImageView> pageViews;
    private Drawable activeDrawable;
    private Drawable inactiveDrawable;
    int pageCount = 0;
    /**
     * Index of the highlighted indicator; the touch listener reads it to decide whether a previous
     * or next callback is allowed.
     */
    int currentPage = 0;
    private Context context;
    OnPageControlClickListener clickListener = null;

    /**
     * The clients of this library are responsible for calling detachContext() to prevent a memory leak.
     *
     * @param context the context for the page control
     */
    public PageControl(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    /**
     * The clients of this library are responsible for calling detachContext() to prevent a memory leak.
     *
     * @param context the context for the page control
     * @param attrs
     */
    public PageControl(Context context, AttributeSet attrs) {
        // initialize is not called here; for views inflated from XML it runs later from
        // onFinishInflate.
        super(context, attrs);
        this.context = context;
    }

    public interface OnPageControlClickListener {
        abstract void onNextPage();

        abstract void onPreviousPage();
    }

    @Override
    protected void onFinishInflate() {
        initialize();
    }

    private void initialize() {
        pageViews = new ArrayList<ImageView>();
        activeDrawable = new ShapeDrawable();
        inactiveDrawable = new ShapeDrawable();

        // Bounds and shape sizes are taken from the dp value before the density conversion below,
        // so with the default they are based on 20.
        activeDrawable.setBounds(0, 0, indicatorSize, indicatorSize);
        inactiveDrawable.setBounds(0, 0, indicatorSize, indicatorSize);

        Shape shape = new RectShape();
        shape.resize(indicatorSize, indicatorSize / 4);
        Shape shape1 = new RectShape();
        shape1.resize(indicatorSize, indicatorSize / 4);

        // When the theme has no value at index 0 or 1, getColor falls back to white for the active
        // bar and gray for the inactive one.
        int[] attrs = {android.R.color.white, android.R.color.tertiary_text_light};
        Resources.Theme theme = context.getTheme();
        TypedArray themeColors = theme.obtainStyledAttributes(attrs);
        ((ShapeDrawable)activeDrawable).getPaint().setColor(themeColors.getColor(0, Color.WHITE));
        ((ShapeDrawable)inactiveDrawable).getPaint().setColor(themeColors.getColor(1, Color.GRAY));

        ((ShapeDrawable)activeDrawable).setShape(shape);
        ((ShapeDrawable)inactiveDrawable).setShape(shape1);

        // Example: with density 1.5, 20 dp becomes 30.0 and is stored as 30 pixels.
        float dpValue = indicatorSize * getResources().getDisplayMetrics().density;
        indicatorSize = (int) dpValue;

        // Create on touch listener and respond to events
        setOnTouchListener(new OnTouchListener() {

            // Returns true for every event except ACTION_UP while a listener is set. The callbacks
            // do not change currentPage, so the client must call setCurrentPage itself.
            public boolean onTouch(View v, MotionEvent event) {
                if (clickListener != null) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP: {
                            if (getOrientation() == LinearLayout.HORIZONTAL) {
                                // Example: with a width of 300, a tap at x 100 counts as previous
                                // and fires only when the current page is above 0.
                                if (event.getX() < getWidth() / 2) {
                                    if (currentPage > 0)
                                    clickListener.onPreviousPage();
                                } else {
                                    if (currentPage < pageCount - 1)
                                    clickListener.onNextPage();
                                }
                            } else {
                                if (event.getY() < getHeight() / 2) {
                                    if (currentPage > 0)
                                    clickListener.onPreviousPage();
                                } else {
                                    if (currentPage < pageCount - 1)
                                    clickListener.onNextPage();
                                }
                            }
                            return false;
                        }
                    }
                }

                return true;
            }
        });
    }

    /*************************************************************************
     * Public APIs
     *************************************************************************/
    public void setActiveDrawable(Drawable _activeDrawable) {
        activeDrawable = _activeDrawable;
        // Only the current indicator is repainted; this needs at least one page, or the get call
        // throws IndexOutOfBoundsException.
        pageViews.get(currentPage).setBackgroundDrawable(activeDrawable);
    }

    public void setInactiveDrawable(Drawable _inactiveDrawable) {
        inactiveDrawable = _inactiveDrawable;
        for (int i = 0; i < pageCount; i++) {
            pageViews.get(i).setBackgroundDrawable(inactiveDrawable);
        }
        // Every bar is reset to inactive first, and then the current one is restored to active.
        pageViews.get(currentPage).setBackgroundDrawable(activeDrawable);
    }

    public void setPageCount(int newPageCount) {
        pageCount = newPageCount;
        // Indicators of an earlier count are replaced, not added to.
        pageViews.clear();
        removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            ImageView tmpImageView = new ImageView(context);

            // Each bar is indicatorSize wide and one fifth as tall, with a quarter as side margins
            // and an eighth as top and bottom margins; at 30 px that is 30 by 6, with margins of 7
            // and 3.
            LinearLayout.LayoutParams ls = new LinearLayout.LayoutParams(indicatorSize, indicatorSize / 5);
            ls.setMargins(indicatorSize / 4, indicatorSize / 8, indicatorSize / 4, indicatorSize / 8);

            tmpImageView.setLayoutParams(ls);
            tmpImageView.setBackgroundDrawable(inactiveDrawable);

            pageViews.add(tmpImageView);
            addView(tmpImageView);
        }
    }

    public void setCurrentPage(int newCurrentPage) {
        // Only the upper bound is checked, so the caller must pass a non-negative index.
        if (newCurrentPage < pageCount) {
            // The old bar is cleared before the new one is set, so passing the current index
            // leaves it active.
            pageViews.get(currentPage).setBackgroundDrawable(inactiveDrawable);
            pageViews.get(newCurrentPage).setBackgroundDrawable(activeDrawable);
            currentPage = newCurrentPage;
        }
    }

    public void setIndicatorSize(int newIndicatorSize) {
        // The new size is applied only to existing bars, without density conversion; the drawables
        // keep their earlier bounds.
        indicatorSize = newIndicatorSize;
        for (int i = 0; i < pageCount; i++) {
            // The same bar and margins as setPageCount gives.
            LinearLayout.LayoutParams tmpParam = new LinearLayout.LayoutParams(indicatorSize, indicatorSize / 5);
            tmpParam.setMargins(indicatorSize / 4, indicatorSize / 8, indicatorSize / 4, indicatorSize / 8);
            pageViews.get(i).setLayoutParams(tmpParam);
        }
    }

    public void setOnPageControlClickListener(OnPageControlClickListener _clickListener) {
        clickListener = _clickListener;
    }

    /**
     * Only the field is cleared, so call this after the last setPageCount, which creates its views
     * with that Context.
     */
    public final void detachContext() {
        this.context = null;
    }
}
