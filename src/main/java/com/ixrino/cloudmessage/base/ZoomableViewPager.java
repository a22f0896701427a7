/*
 * Lets a caller freeze paging with setLocked, for example while an image inside a page is zoomed.
 * While locked, the pager neither intercepts touches nor handles them itself, so gestures reach
 * the child views. An IllegalArgumentException from the base interception is reported to
 * DebugHelper and treated as not intercepting.
 */
package com.ixrino.cloudmessage.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.ixrino.cloudmessage.utils.DebugHelper;

/**
 * ViewPager for zoomable images: paging can be locked while an image is zoomed, and the
 * multi-touch errors of zoom gestures are absorbed.
 */
public class ZoomableViewPager extends ViewPager {

    /**
     * Read on every touch event; the default false leaves paging enabled until setLocked(true) is
     * called.
     */
    private boolean isLocked;

    public ZoomableViewPager(Context context) {
        super(context);
    }

    public ZoomableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isLocked) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            DebugHelper.trackException(e);
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false while locked tells the framework this view did not consume the event,
        // and the base handler is not called at all.
        return !isLocked && super.onTouchEvent(ev);
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }
}
