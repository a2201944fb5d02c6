/*
 * Touch listener for dragging, pinching and turning a view. For one-finger drags it keeps the last
 * raw screen position, so moving the view does not shift its reference point. When a second finger
 * lands, it records the pair's span and angle with the view's current scale and rotation. Each
 * later move then sets scale and rotation relative to those start values, not step by step.
 */
package com.pelrorex.smokeeffecteditor.MyTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger; with two it scales the view by the change of their
 * distance and turns it by the change of their angle.
 */
public class MultiTouchListener implements View.OnTouchListener {
    /**
     * NaN means no single-finger reference is known, so the next move only records a position
     * instead of jumping the view.
     */
    private float lastX = Float.NaN, lastY;
    private float startSpan, startAngle, startScale, startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger's arrival records start values; a third finger leaves the
                // measured pair unchanged.
                if (event.getPointerCount() == 2) {
                    float[] p = inParent(view, event);
                    startSpan = span(p);
                    startAngle = angle(p);
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float[] p = inParent(view, event);
                    // Example: fingers 100 px apart at the start on a view scaled 1.5, now 150 px
                    // apart, give 1.5 * 150 / 100 = 2.25 on both axes.
                    float scale = startScale * span(p) / startSpan;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(startRotation + angle(p) - startAngle);
                } else if (!Float.isNaN(lastX)) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays takes over the drag from where it is now.
                lastX = Float.NaN;
                return true;
        }
        // While two or more fingers are down the reference is cleared, so a drag restarts from
        // wherever the remaining finger is.
        lastX = event.getPointerCount() == 1 ? event.getRawX() : Float.NaN;
        lastY = event.getRawY();
        return true;
    }

    /** The first two fingers in the parent's coordinates, where the view's own turn and scale do not apply. */
    private static float[] inParent(View view, MotionEvent event) {
        float[] p = {event.getX(0), event.getY(0), event.getX(1), event.getY(1)};
        // getX and getY are in the view's own transformed space, so span and angle are measured
        // after this mapping.
        view.getMatrix().mapPoints(p);
        return p;
    }

    private static float span(float[] p) {
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    private static float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
