/*
 * Screen that does nothing beyond inflating the activity_custom_capture layout as its content when
 * it is created.
 */
package com.example;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.f69952604.sje.R;

public class CustomCaptureActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_capture);
    }
}
