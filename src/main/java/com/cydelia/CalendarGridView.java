/*
 * A GridView for calendar cells; each constructor stores its context and then calls initGridView,
 * the one shared setup hook, so setup is the same however the view is built.
 */
package com.cydelia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class CalendarGridView extends GridView implements AdapterView.OnItemLongClickListener {

    private Context mContext;

    public CalendarGridView(Context context) {
        super(context);
        this.mContext = context;
        initGridView();
    }

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initGridView();
    }

    public CalendarGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initGridView();
    }

    public void initGridView() {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false reports the long press as not consumed, so the grid handles it as it
        // would with no listener.
        return false;
    }
}
