package com;

import android.content.Context;

import com.example.waterfertilizer.view.TimeSelector;

/**
 * TimeSelector showing the time only; the caller takes "HH:mm" from the result (characters 11 to 16)
 * and puts its own date before it.
 */
public class TimeSelector_R extends TimeSelector {

    public TimeSelector_R(Context context, ResultHandler handler, String startDate, String endDate) {
        super(context, handler, startDate, endDate);
        setMode(MODE.HM);
    }
}
