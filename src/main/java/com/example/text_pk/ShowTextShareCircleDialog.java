/*
 * Shows a sheet that slides up from the bottom of the screen with four options. Each option posts
 * a MessageClient carrying the JSON {"type":16,"id":n} on the default EventBus and then closes the
 * dialog. n is 1 to 4, in the order wechat_share, wechat_share_moments, report_line,
 * interlinkage_lin. Whichever subscriber receives MessageClient decides what each id means.
 */
package com.example.text_pk;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.ShowTelBottomDialog;
import com.f69952604.sje.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ShowTextShareCircleDialog {
    public Context context;
    ShowTelBottomDialog showTelBottomDialog;
    private View view;

    /**
     * Each call builds and shows a new Dialog and replaces the context and view fields; nothing is
     * reused between calls.
     */
    public void BottomDialog(Context mcontext) {

        showTelBottomDialog = new ShowTelBottomDialog();
        context = mcontext;
        final Dialog dialog = new Dialog(context,R.style.DialogTheme);
        //填充对话框的布局
        view = View.inflate(context, R.layout.share_dialog, null);
        //将布局设置给Dialog
        dialog.setContentView(view);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置窗口的动画及大小
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);//将动画设置给窗口
        // Full width and only as tall as its content, so the sheet fills the bottom edge.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();//显示对话框

        // Lookups run after show(); each id must exist in share_dialog, or the setOnClickListener
        // calls below fail with a null reference.
        LinearLayout wechat_slinear = dialog.findViewById(R.id.wechat_share);//申明linearlayout对象,关联ID
        LinearLayout wechat_pyq = dialog.findViewById(R.id.wechat_share_moments);//申明linearlayout对象,关联ID
        LinearLayout report_line = dialog.findViewById(R.id.report_line);//申明linearlayout对象,关联ID
        LinearLayout interlinkage_lin = dialog.findViewById(R.id.interlinkage_lin);//申明linearlayout对象,关联ID


        wechat_slinear.setOnClickListener(new View.OnClickListener() {//设置第一项的点击监听事件
            @Override
            public void onClick(View arg0) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Type 16 is shared by all four options; only "id" tells them apart, so the
                    // receiver must read both fields.
                    jsonObject.put("type",16);
                    jsonObject.put("id",1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The event is posted before dismiss, so subscribers receive it while the dialog
                // is still showing.
                EventBus.getDefault().post(new MessageClient(jsonObject+""));
                dialog.dismiss();


            }
        });

        wechat_pyq.setOnClickListener(new View.OnClickListener() {//设置第二项的点击监听事件
            @Override
            public void onClick(View arg0) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type",16);
                    // id 2 marks the second option; the payload is otherwise the same as for the
                    // first.
                    jsonObject.put("id",2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new MessageClient(jsonObject+""));
                dialog.dismiss();

            }
        });
        report_line.setOnClickListener(new View.OnClickListener() {//设置第三项的点击监听事件
            @Override
            public void onClick(View arg0) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type",16);
                    // id 3 marks the report_line option.
                    jsonObject.put("id",3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new MessageClient(jsonObject+""));
                dialog.dismiss();

            }
        });

        interlinkage_lin.setOnClickListener(new View.OnClickListener() {//设置第四项的点击监听事件
            @Override
            public void onClick(View arg0) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type",16);
                    // id 4 marks the interlinkage_lin option, the last of the four.
                    jsonObject.put("id",4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new MessageClient(jsonObject+""));
                dialog.dismiss();

            }
        });



    }
}
