/*
 * Stand-in for the launcher core's Workspace, which this tree does not hold: the home page (screen 1)
 * with the custom content page on its left (screen 0), side by side. A horizontal swipe moves between
 * the pages; while they move, the custom page's callbacks hear its scroll progress (0 hidden, 1 fully
 * shown), onShow() when it is shown and onHide() when it is left.
 */
package com.welrotor.android.inspirelauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class Workspace extends FrameLayout {
    private static final int SNAP_DURATION = 250;

    private final int mTouchSlop;
    private FrameLayout mCustomContent;
    private Launcher.CustomContentCallbacks mCustomContentCallbacks;
    private boolean mCustomContentShowing;
    private int mCurrentPage;
    private Animator mSnap;

    private float mDownX, mDownY;
    private int mDownScrollX;
    private boolean mDragging;

    public Workspace(Context context) {
        this(context, null);
    }

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The home page; its items belong to the launcher core.
        addView(new FrameLayout(context));
    }

    /** Puts an empty custom content page left of the home page; the home page stays in view. */
    public void createCustomContentPage() {
        mCustomContent = new FrameLayout(getContext());
        addView(mCustomContent, 0);
        mCurrentPage = 1;
    }

    public void addToCustomContentPage(View customContent, Launcher.CustomContentCallbacks callbacks,
            String description) {
        mCustomContent.addView(customContent);
        mCustomContent.setContentDescription(description);
        mCustomContentCallbacks = callbacks;
    }

    public void moveToScreen(int page, boolean animate) {
        mCurrentPage = page;
        if (mSnap != null) {
            Animator snap = mSnap;
            mSnap = null;
            snap.cancel();
        }
        if (animate) {
            mSnap = ObjectAnimator.ofInt(this, "scrollX", page * getWidth()).setDuration(SNAP_DURATION);
            mSnap.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animation == mSnap) {
                        mSnap = null;
                        pageEndMoving();
                    }
                }
            });
            mSnap.start();
        } else {
            scrollTo(page * getWidth(), 0);
            pageEndMoving();
        }
    }

    private void pageEndMoving() {
        boolean showing = mCustomContent != null && mCurrentPage == 0;
        if (mCustomContentCallbacks != null && showing != mCustomContentShowing) {
            if (showing) {
                mCustomContentCallbacks.onShow();
            } else {
                mCustomContentCallbacks.onHide();
            }
        }
        mCustomContentShowing = showing;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, bottom - top);
        }
        if (!mDragging && mSnap == null) {
            scrollTo(mCurrentPage * width, 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mCustomContentCallbacks != null && getWidth() > 0) {
            // Exactly 1f at scroll 0 and exactly 0f from one page width on.
            mCustomContentCallbacks.onScrollProgressChanged(1f - Math.min(1f, l / (float) getWidth()));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return onTouchEvent(ev) && mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownScrollX = getScrollX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Follows the finger once it moves sideways past the touch slop.
                float dx = ev.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                }
                if (mDragging) {
                    int max = (getChildCount() - 1) * getWidth();
                    scrollTo(Math.max(0, Math.min(max, mDownScrollX - (int) dx)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    moveToScreen(Math.round(getScrollX() / (float) getWidth()), true);
                }
                break;
        }
        return true;
    }
}
