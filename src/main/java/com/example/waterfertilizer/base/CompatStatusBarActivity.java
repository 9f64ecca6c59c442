package com.example.waterfertilizer.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/** Base activity of Main_firstActivity and AllCircleActivity. */
public class CompatStatusBarActivity extends AppCompatActivity {

    /** Handler for a back button in the title bar: closes the screen. */
    public void back(View view) {
        finish();
    }
}
