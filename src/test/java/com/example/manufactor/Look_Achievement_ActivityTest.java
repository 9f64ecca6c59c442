package com.example.manufactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** The exam results of a position (a screen no other screen starts), for the company's owner: all results, passed or not. */
@RunWith(AppTestRunner.class)
public class Look_Achievement_ActivityTest {

    @Test
    public void loadsThePositionsResults() throws Exception {
        AppHost.logIn("openid-zhao");
        AppHost.launch(); // the home screen takes up the session
        // 设备维修员 has a submitted exam (80): the answer has rows, so "no data" stays hidden
        assertEquals(View.GONE, results(44));
        // 农技推广员 has none
        assertEquals(View.VISIBLE, results(43));
    }

    private static int results(int position) {
        Look_Achievement_Activity screen = AppHost.start(Look_Achievement_Activity.class, new Intent().putExtra("work_id", position));
        assertTrue(AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        return screen.findViewById(R.id.data_view).getVisibility();
    }
}
