/*
 * Callback for a tap or long press on a list item, given its view and adapter position.
 */
package com.welmezo.welmezo.welmezo.recyclerview_listeners;

import android.view.View;

public interface ClickListener {
    public void onClick(View view, int position);
    public void onLongClick(View view, int position);
}
