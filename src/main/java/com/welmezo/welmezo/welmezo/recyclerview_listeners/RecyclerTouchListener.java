/*
 * Feeds touches seen by a RecyclerView into a GestureDetector. A completed single tap reports the
 * row under the finger through onClick, and a long press reports it through onLongClick, each with
 * the row's adapter position. The RecyclerView last seen in onInterceptTouchEvent is kept in a
 * field because the long-press callback only receives the event.
 */
package com.welmezo.welmezo.welmezo.recyclerview_listeners;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on a RecyclerView's rows into ClickListener calls, with the row and
 * its adapter position. The row is looked up in the RecyclerView that receives the touch.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;
    private final ClickListener clickListener;
    private RecyclerView touched;

    public RecyclerTouchListener(Context context, RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        this.touched = recyclerView;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector answer true for a tap's ACTION_UP, which is
                // when onClick fires. Scrolls and long presses produce false there.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = touched.findChildViewUnder(e.getX(), e.getY());
                if (child != null)
                    clickListener.onLongClick(child, touched.getChildAdapterPosition(child));
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Later long presses look up their row here, so the same listener can serve whichever
        // RecyclerView it was added to.
        touched = rv;
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The && skips the detector entirely when no row lies under the touch.
        if (child != null && gestureDetector.onTouchEvent(e))
            clickListener.onClick(child, rv.getChildAdapterPosition(child));
        // Never intercepting leaves scrolling and the rows' own touch handling as they are.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
