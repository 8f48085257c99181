/*
 * Turns taps and long presses on RecyclerView items into callbacks carrying the touched view and
 * its adapter position. Touch events are intercepted before the items see them and fed to a
 * GestureDetector; a completed single tap is reported from onInterceptTouchEvent, while a long
 * press is reported from inside the detector's callback.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 항목의 클릭/롱클릭을 위치와 함께 전달한다.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        mListener = listener;
        // onSingleTapUp returning true makes the detector return true on the finger-up event of a
        // tap, and that true is the signal onInterceptTouchEvent uses to fire onItemClick.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The child is found again from the press coordinates, because this callback runs
                // separately from the intercept call.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && mListener != null) {
                    mListener.onLongItemClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // Every event passes through the detector even when nothing is reported, so the detector
        // sees whole gestures; a tap over empty space gives no callback.
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            // The position can be RecyclerView.NO_POSITION for a view that is being removed, so
            // listeners must allow for it.
            mListener.onItemClick(childView, view.getChildAdapterPosition(childView));
            // Returning true on the tap's up event keeps the item from handling that event itself.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
