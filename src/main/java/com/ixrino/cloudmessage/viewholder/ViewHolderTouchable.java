/*
 * Row view holder that turns horizontal finger movement into a per-row slide state shared with its
 * list adapter. onTouch hands down and up events to subclass hooks. On a move, it compares the
 * current x with the stored start x against a density-scaled threshold. A leftward drag past the
 * threshold records the row's tag as the slid position, and a rightward one resets it to -1;
 * either way the whole adapter is refreshed so rows can redraw. Subclasses supply the hooks and
 * the adapter, while start x and display metrics come only through the setters.
 */
package com.ixrino.cloudmessage.viewholder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * The type View holder touchable.
 */
public abstract class ViewHolderTouchable extends ViewHolder implements View.OnTouchListener
{
    /**
     * Threshold in density-independent units, multiplied by displayMetrics.density before it is
     * compared with pixel coordinates.
     */
    private static final int PADDING = 40;
    private float startX;
    private boolean isMoved;
    /**
     * -1 means no row is slid open.
     */
    private int slidedPosition = -1;
    private boolean isSlideEnabled;

    private DisplayMetrics displayMetrics;

    /**
     * Instantiates a new View holder touchable.
     */
    protected ViewHolderTouchable(Context context, View rowView)
    {
        super(context, rowView);
    }

    /**
     * Gets start x.
     */
    public float getStartX()
    {
        return startX;
    }

    /**
     * Is moved boolean.
     */
    public boolean isMoved()
    {
        return isMoved;
    }

    /**
     * Gets slided position.
     */
    public int getSlidedPosition()
    {
        return slidedPosition;
    }

    /**
     * Is slide enabled boolean.
     */
    public boolean isSlideEnabled()
    {
        return isSlideEnabled;
    }

    /**
     * Gets display metrics.
     */
    public DisplayMetrics getDisplayMetrics()
    {
        return displayMetrics;
    }

    /**
     * Sets slided position.
     */
    public void setSlidedPosition(int slidedPosition)
    {
        this.slidedPosition = slidedPosition;
    }

    /**
     * Sets start x.
     */
    public void setStartX(float startX)
    {
        this.startX = startX;
    }

    /**
     * Sets is moved.
     */
    public void setIsMoved(boolean isMoved)
    {
        this.isMoved = isMoved;
    }

    /**
     * Sets is slide enabled.
     */
    public void setIsSlideEnabled(boolean isSlideEnabled)
    {
        this.isSlideEnabled = isSlideEnabled;
    }

    /**
     * Sets display metrics.
     */
    public void setDisplayMetrics(DisplayMetrics displayMetrics)
    {
        this.displayMetrics = displayMetrics;

    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        int action = event.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                return onActionDown(event);

            case MotionEvent.ACTION_UP:
                return onActionUp(view);

            case MotionEvent.ACTION_MOVE:
                // With sliding off, moves are still consumed but change nothing.
                if (!isSlideEnabled)
                {
                    return true;
                }

                // Example: density 2.0 gives an 80 px threshold, and startX 300 with currentX 210
                // differ by 90, so the left branch fires. displayMetrics must be set by now or
                // this throws NullPointerException.
                float currentX = event.getX();
                // Handle sliding to left side
                if (startX - currentX > (displayMetrics.density * PADDING))
                {
                    isMoved = true;
                    // The view's tag must hold an Integer row position; any other tag type fails
                    // the cast, and a null tag fails on unboxing.
                    slidedPosition = (Integer) view.getTag();
                    getAdapter().notifyDataSetChanged();

                    return true;
                }

                // Handle sliding to right side
                if (-startX + currentX > (displayMetrics.density * PADDING))
                {
                    isMoved = true;
                    slidedPosition = -1;
                    getAdapter().notifyDataSetChanged();

                    return true;
                }

                return true;
        }

        // Other actions, such as cancel, fall through here, so every path consumes the event.
        return true;
    }

    protected abstract boolean onActionDown(MotionEvent event);

    protected abstract boolean onActionUp(View view);

    protected abstract BaseAdapter getAdapter();

    public int getPadding()
    {
        return PADDING;
    }
}
