package com.motorola.gault.tools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontal pager. Pages added with addView sit side by side in the child container, each as wide
 * as this view; a swipe over a quarter of the width moves one page, a shorter one snaps back.
 */
public class SwipeView extends HorizontalScrollView {

    public interface OnPageChangedListener {
        void onPageChanged(int oldPage, int newPage);
    }

    private final LinearLayout childContainer;
    private OnPageChangedListener onPageChangedListener;
    private PageControl pageControl;
    private int currentPage = 0;
    private int pageWidth = 0;
    private float downX;

    public SwipeView(Context context) {
        this(context, null);
    }

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        childContainer = new LinearLayout(context);
        childContainer.setOrientation(LinearLayout.HORIZONTAL);
        super.addView(childContainer, -1, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Adds a page after the last one.
     */
    @Override
    public void addView(View page) {
        childContainer.addView(page, new LinearLayout.LayoutParams(pageWidth, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The layout that holds the pages, in page order.
     */
    public LinearLayout getChildContainer() {
        return childContainer;
    }

    public int getPageCount() {
        return childContainer.getChildCount();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        onPageChangedListener = listener;
    }

    /**
     * Shows one indicator per page added so far; a tap on the control's halves moves one page back
     * or on.
     */
    public void setPageControl(PageControl control) {
        pageControl = control;
        if (control != null) {
            control.setPageCount(getPageCount());
            control.setCurrentPage(currentPage);
            control.setOnPageControlClickListener(new PageControl.OnPageControlClickListener() {
                @Override
                public void onNextPage() {
                    showPage(currentPage + 1, true);
                }

                @Override
                public void onPreviousPage() {
                    showPage(currentPage - 1, true);
                }
            });
        }
    }

    public void scrollToPage(int page) {
        showPage(page, false);
    }

    private void showPage(int page, boolean smooth) {
        page = Math.max(0, Math.min(page, getPageCount() - 1));
        if (smooth) {
            smoothScrollTo(page * pageWidth, 0);
        } else {
            scrollTo(page * pageWidth, 0);
        }
        int oldPage = currentPage;
        currentPage = page;
        if (oldPage != page) {
            if (pageControl != null) {
                pageControl.setCurrentPage(page);
            }
            if (onPageChangedListener != null) {
                onPageChangedListener.onPageChanged(oldPage, page);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        pageWidth = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < childContainer.getChildCount(); i++) {
            childContainer.getChildAt(i).getLayoutParams().width = pageWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scrollTo(currentPage * pageWidth, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            float moved = downX - event.getX();
            if (moved > pageWidth / 4f) {
                showPage(currentPage + 1, true);
            } else if (-moved > pageWidth / 4f) {
                showPage(currentPage - 1, true);
            } else {
                showPage(currentPage, true);
            }
        }
        return handled;
    }

    /**
     * Pages move only one at a time, so a fling does not carry the view on.
     */
    @Override
    public void fling(int velocityX) {
    }
}
