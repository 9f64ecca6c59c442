/*
 * Shows a fixed text page: onCreate fills the title and body of the shared scr_text_page layout
 * from string resources. back takes a View, the form a click handler needs, and only closes the
 * screen.
 */
package com.example.waterfertilizer.sing_in;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.waterfertilizer.R;

/**
 * 隐私政策
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_text_page);
        ((TextView) findViewById(R.id.scr_title)).setText(R.string.scr_privacy_title);
        ((TextView) findViewById(R.id.scr_body)).setText(R.string.scr_privacy_text);
    }

    public void back(View view) {
        this.finish();
    }
}
