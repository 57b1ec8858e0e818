package com.valvora.PBD;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that measures to the full height of all its rows, so it can sit inside a scrolling
 * parent (MainActivity's book list).
 */
public class CustomFullLengthListView extends ListView {

    public CustomFullLengthListView(Context context) {
        super(context);
    }

    public CustomFullLengthListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFullLengthListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
