/*
 * Shows a static about page from a layout resource and closes itself when the back handler, bound
 * from that layout, is invoked.
 */
package com.example.waterfertilizer.main;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.example.waterfertilizer.R;

public class About_us_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_uss);
    }
    public void back(View view){
        this.finish();
    }
}
