/*
 * ListView whose visibility can't be set to GONE while it has no items; VISIBLE and INVISIBLE, and
 * GONE on a list that holds items, pass straight to the normal ListView handling.
 */
package br.com.taltenia.gbapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SwipeListView extends ListView {
    public SwipeListView(Context context) {
        super(context);
    }
    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * The four-argument ListView constructor it calls exists only from API level 21.
     */
    public SwipeListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    @Override
    public void setVisibility(int visibility) {
        if (visibility == GONE && getCount() == 0) {
            // Requests to hide the list are ignored while it has no items.
            return;
        }
        // An empty list can still be made INVISIBLE here, since only GONE is blocked.
        super.setVisibility(visibility);
    }
}
