/*
 * Menu screen that passes the integer "id" extra it received, defaulting to 0, on to one of two
 * screens. Tapping the subject row opens Set_Title_PositionActivity and tapping the assessment row
 * opens Look_Assessment_Activity. Both receive the same value under the key "id".
 */
package com.example.manufactor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.f69952604.sje.R;

public class Position_Examination_Activity extends AppCompatActivity implements View.OnClickListener {
    int id;
    RelativeLayout subject,assessment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_administration);
        id =getIntent().getIntExtra("id",0);
        subject = findViewById(R.id.subject);
        assessment = findViewById(R.id.assessment);
        subject.setOnClickListener(this);
        assessment.setOnClickListener(this);

    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the two rows registered in onCreate reach this switch.
        switch (v.getId()){
            case R.id.subject:
                startActivity(new Intent(this,Set_Title_PositionActivity.class).putExtra("id",id));
                break;
            case R.id.assessment:
                startActivity(new Intent(this,Look_Assessment_Activity.class).putExtra("id",id));
                break;



        }
    }
}
