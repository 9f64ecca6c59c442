package com.example.waterfertilizer.time;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

public class TimeUtil {

    /**
     * Opens a date picker starting at the date in textView (yyyy-MM-dd; today if it does not parse)
     * and writes the picked date back as yyyy-MM-dd.
     */
    public static void selectMonthTimes(Context context, final TextView textView) {
        Calendar c = Calendar.getInstance();
        c.setTime(DateUtil.strToDate("yyyy-MM-dd", textView.getText().toString()));
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth);
                textView.setText(DateUtil.clanderTodatetime(picked, "yyyy-MM-dd"));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }
}
