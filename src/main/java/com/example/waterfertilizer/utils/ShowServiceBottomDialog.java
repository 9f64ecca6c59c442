package com.example.waterfertilizer.utils;

import android.content.Context;

import com.example.waterfertilizer.R;

/**
 * Customer service sheet: posts {"type":15,"id":1} for the mobile number, {"type":15,"id":2} for
 * the hotline; the caller dials it. (Type 16 is the share sheet's.)
 */
public class ShowServiceBottomDialog {

    public void BottomDialog(Context context) {
        PickSheet.show(context,
                new String[]{context.getString(R.string.dialogs_service_mobile), context.getString(R.string.dialogs_service_hotline)},
                new String[]{"{\"type\":15,\"id\":1}", "{\"type\":15,\"id\":2}"});
    }
}
