package com.ralvotec.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Month picture that zooms with a two-finger pinch, from its fitted size up to MAX_ZOOM, and moves
 * with one finger while zoomed. The view itself is scaled and moved, so the picture keeps its
 * fitted layout. A tap, and no pinch or drag, reaches the click listener.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private float lastX = Float.NaN, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = Math.max(1f, Math.min(getScaleX() * detector.getScaleFactor(), MAX_ZOOM));
                setScaleX(zoom);
                setScaleY(zoom);
                moveBy(0f, 0f);
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                return performClick();
            }
        });
    }

    /**
     * Moves the picture, keeping its zoomed edges outside the view's own bounds.
     */
    private void moveBy(float dx, float dy) {
        float maxX = (getScaleX() - 1f) * getWidth() / 2f;
        float maxY = (getScaleY() - 1f) * getHeight() / 2f;
        setTranslationX(Math.max(-maxX, Math.min(getTranslationX() + dx, maxX)));
        setTranslationY(Math.max(-maxY, Math.min(getTranslationY() + dy, maxY)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The view's own scale and translation change its coordinates, so gestures are read in
        // the parent's.
        MotionEvent parentEvent = MotionEvent.obtain(event);
        parentEvent.transform(getMatrix());
        scaleDetector.onTouchEvent(parentEvent);
        tapDetector.onTouchEvent(parentEvent);
        int action = event.getActionMasked();
        // A pinch, or a drag while zoomed, moves the picture instead of turning the page.
        if (action == MotionEvent.ACTION_POINTER_DOWN || (action == MotionEvent.ACTION_DOWN && getScaleX() > 1f))
            getParent().requestDisallowInterceptTouchEvent(true);
        if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !Float.isNaN(lastX))
            moveBy(parentEvent.getX() - lastX, parentEvent.getY() - lastY);
        // After a finger lifts the first pointer may be another finger, so no move is taken from
        // that event.
        lastX = action == MotionEvent.ACTION_POINTER_UP ? Float.NaN : parentEvent.getX();
        lastY = parentEvent.getY();
        parentEvent.recycle();
        return true;
    }
}
