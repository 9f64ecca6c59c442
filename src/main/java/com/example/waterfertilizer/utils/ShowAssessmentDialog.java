package com.example.waterfertilizer.utils;

import android.content.Context;

/**
 * Assessment form picker of the position forms: posts {"type":2,"id":"1","text":"线上考核"} for an online
 * assessment, {"type":2,"id":"0","text":"线下考核"} for an offline one.
 */
public class ShowAssessmentDialog {

    public void BottomDialog(Context context) {
        PickSheet.show(context, new String[]{"线上考核", "线下考核"},
                new String[]{PickSheet.message(2, "1", "线上考核"), PickSheet.message(2, "0", "线下考核")});
    }
}
