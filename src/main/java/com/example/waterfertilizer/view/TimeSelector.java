package com.example.waterfertilizer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.example.waterfertilizer.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time picker in a bottom dialog, limited to startDate..endDate (both "yyyy-MM-dd HH:mm").
 * 确定 hands the picked moment to the ResultHandler in that same pattern.
 */
public class TimeSelector {

    public interface ResultHandler {
        void handle(String time);
    }

    /** YMD shows the date only, YMDHM date and time, HM the time only. */
    public enum MODE { YMD, YMDHM, HM }

    public enum SCROLLTYPE { HOUR, MINUTE }

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Context context;
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private MODE mode = MODE.YMDHM;
    private boolean timeFixed;

    public TimeSelector(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        try {
            start.setTime(format.parse(startDate));
            end.setTime(format.parse(endDate));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    /** Keeps the time at the start's hour and minute (both units move together here). */
    public void disScrollUnit(SCROLLTYPE... units) {
        timeFixed = units.length > 0;
    }

    /** An empty range (end not after start) has nothing to pick: no dialog opens. */
    public void show() {
        if (!start.before(end)) {
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        View view = View.inflate(context, R.layout.dialog_time_selector, null);
        final DatePicker date = view.findViewById(R.id.time_date);
        final TimePicker clock = view.findViewById(R.id.time_clock);
        date.setMinDate(start.getTimeInMillis());
        date.setMaxDate(end.getTimeInMillis());
        date.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), null);
        date.setVisibility(mode == MODE.HM ? View.GONE : View.VISIBLE);
        clock.setIs24HourView(true);
        clock.setCurrentHour(start.get(Calendar.HOUR_OF_DAY));
        clock.setCurrentMinute(start.get(Calendar.MINUTE));
        clock.setEnabled(!timeFixed);
        clock.setVisibility(mode == MODE.YMD ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.time_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.time_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(date.getYear(), date.getMonth(), date.getDayOfMonth(),
                        clock.getCurrentHour(), clock.getCurrentMinute());
                // the pickers bound the day only; a time outside the range snaps to its edge
                if (picked.before(start)) {
                    picked = start;
                } else if (picked.after(end)) {
                    picked = end;
                }
                dialog.dismiss();
                handler.handle(format.format(picked.getTime()));
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
