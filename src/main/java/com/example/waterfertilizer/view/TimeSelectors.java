package com.example.waterfertilizer.view;

import android.content.Context;

/**
 * The same picker as TimeSelector; the forms use this one for the end time.
 */
public class TimeSelectors extends TimeSelector {

    public TimeSelectors(Context context, ResultHandler handler, String startDate, String endDate) {
        super(context, handler, startDate, endDate);
    }
}
