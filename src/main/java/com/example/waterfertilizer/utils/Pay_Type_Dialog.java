package com.example.waterfertilizer.utils;

import android.content.Context;

import com.example.waterfertilizer.R;

/**
 * Payment method sheet for order id: WeChat posts {"type":1,"id":id}, Alipay {"type":2,"id":id}.
 */
public class Pay_Type_Dialog {

    public void BottomDialog(Context context, int id) {
        PickSheet.show(context,
                new String[]{context.getString(R.string.dialogs_pay_wechat), context.getString(R.string.dialogs_pay_alipay)},
                new String[]{"{\"type\":1,\"id\":" + id + "}", "{\"type\":2,\"id\":" + id + "}"});
    }
}
