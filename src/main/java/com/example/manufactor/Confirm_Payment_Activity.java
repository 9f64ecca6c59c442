/*
 * Shows an order summary from intent extras and opens a payment-method picker, then starts the
 * payment screen that matches the chosen method. sign_up_btn shows Pay_Type_Dialog. MessageServer
 * receives MessageClient events whose message is JSON with a type field, and only while the
 * activity is registered, from onResume until onStop. Type 1 opens Payment_Code_Activity and type
 * 2 opens Payment_ZFB_Activity; both get this activity's item id.
 */
package com.example.manufactor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.Pay_Type_Dialog;
import com.f69952604.sje.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 确认付款
 */
public class Confirm_Payment_Activity extends AppCompatActivity {
    ImageView manufactor_image;
    TextView manufactor_name, manufactor_addas, manufactor_pirce;
    int id;
    String name;
    String url;
    Double price;
    Pay_Type_Dialog educationYearDialog;

    /**
     * Delivered on the main thread, so startActivity can run directly; a message that is not JSON
     * or has no type is caught and printed, and types other than 1 or 2 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient messageClient) {
        Log.e("success_id", messageClient.getMsg());
        try {
            JSONObject jsonObject = new JSONObject(messageClient.getMsg());
            int type = jsonObject.getInt("type");
            if (type == 1) {
                Intent intent = new Intent(Confirm_Payment_Activity.this, Payment_Code_Activity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            } else if (type == 2) {//支付宝
                Intent intent = new Intent(Confirm_Payment_Activity.this, Payment_ZFB_Activity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_payment);

        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        name = intent.getStringExtra("name");
        url = intent.getStringExtra("url");
        // price defaults to 0.0 when the extra is missing; it is shown both bare and after the 应付:
        // label.
        price = intent.getDoubleExtra("price", 0.0);
        manufactor_image = findViewById(R.id.manufactor_image);
        manufactor_name = findViewById(R.id.manufactor_name);
        manufactor_addas = findViewById(R.id.manufactor_addas);
        manufactor_pirce = findViewById(R.id.manufactor_pirce);
        educationYearDialog = new Pay_Type_Dialog();//选择支付方式的dialog
        manufactor_addas.setText("" + price);
        manufactor_pirce.setText("应付:" + price);
        manufactor_name.setText(name);
        TextUtils.isEmpty(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // EventBus throws when an object registers twice, and onResume can run again without an
        // onStop in between, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {//避免重复注册
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void back(View view) {
        finish();
    }

    public void sign_up_btn(View view) {
        // Only opens the picker; the move to a payment screen happens in MessageServer once an
        // event arrives.
        educationYearDialog.BottomDialog(this, 0);
    }
}
