package com.welmezo.welmezo.welmezo.utils;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Touch listeners that turn a tap on a text field's compound drawable into a click.
 */
public class DrawableClickListener {

    /**
     * A touch that ends on the left drawable calls onDrawableClick; other touches go on to the
     * field.
     */
    public static abstract class LeftDrawableClickListener implements View.OnTouchListener {
        private final TextView view;

        public LeftDrawableClickListener(TextView view) {
            this.view = view;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Drawable left = view.getCompoundDrawables()[0];
            if (event.getAction() == MotionEvent.ACTION_UP && left != null
                    && event.getX() <= view.getPaddingLeft() + left.getBounds().width()) {
                return onDrawableClick();
            }
            return false;
        }

        public abstract boolean onDrawableClick();
    }
}
