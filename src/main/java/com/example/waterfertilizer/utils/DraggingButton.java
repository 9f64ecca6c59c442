/*
 * The button moves itself by raw screen coordinates: a down event records the point, movement past
 * the slop starts a drag that shifts the view by each step inside the parent, and an up event
 * clicks only when no drag began.
 */
package com.example.waterfertilizer.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * A floating button the user can drag inside its parent. A touch that moves less than the touch
 * slop counts as a click.
 */
public class DraggingButton extends TextView {

    private float lastX, lastY;
    private boolean dragging;

    public DraggingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are used because view-relative ones would shift as setX moves the view.
        float x = event.getRawX(), y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once dragging has started the slop check is skipped, so small moves still follow
                // the finger.
                if (!dragging && Math.hypot(x - lastX, y - lastY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    break;
                }
                dragging = true;
                View parent = (View) getParent();
                // Clamped to the parent, for example parent width 1080 and button width 200 keep x
                // between 0 and 880.
                setX(Math.max(0, Math.min(getX() + x - lastX, parent.getWidth() - getWidth())));
                setY(Math.max(0, Math.min(getY() + y - lastY, parent.getHeight() - getHeight())));
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                break;
        }
        // Every event is consumed, so clicks happen only through the performClick above.
        return true;
    }
}
