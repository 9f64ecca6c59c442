/*
 * Shows a full-width bottom sheet inflated from share_dialog with four tappable rows. Tapping a
 * row posts a MessageClient on the default EventBus holding the JSON string {"type":16,"id":n},
 * then dismisses the sheet. n is 1 to 4, following the order in which the rows are looked up and
 * wired, so subscribers tell the choices apart only by id. No state survives between calls, since
 * each BottomDialog call builds a fresh Dialog.
 */
package com.example.waterfertilizer.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.okhttp.MessageClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ShowShareCircleDialog {

    public Context context;
    private View view;
    ShowTelBottomDialog showTelBottomDialog;




    /**
     * The listeners are wired only after the dialog is shown, because the rows are found through
     * dialog.findViewById. If the layout lacked one of the four ids, that lookup would return null
     * and the following setOnClickListener would throw.
     */
    public void BottomDialog(Context context ) {
        showTelBottomDialog=new ShowTelBottomDialog();
        this.context = context;

        final Dialog dialog = new Dialog(this.context, R.style.DialogTheme);
        //填充对话框的布局
        view = View.inflate(this.context, R.layout.share_dialog, null);
        //将布局设置给Dialog
        dialog.setContentView(view);
        //获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();//显示对话框


        LinearLayout wechat_share = (LinearLayout) dialog.findViewById(R.id.wechat_share);
        LinearLayout wechat_share_moments = (LinearLayout) dialog.findViewById(R.id.wechat_share_moments);
        LinearLayout report_line = (LinearLayout) dialog.findViewById(R.id.report_line);

        LinearLayout interlinkage_lin = (LinearLayout) dialog.findViewById(R.id.interlinkage_lin);
        wechat_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failure inside the try is only logged; the post and dismiss below still run
                // with whatever keys were already added.
                JSONObject one = new JSONObject();
                try {
                    one.put("type", 16);
                    one.put("id", 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posting happens before dismissing, so a subscriber that runs synchronously on
                // this thread handles the choice while the sheet is still up.
                EventBus.getDefault().post(new MessageClient(one + ""));
                dialog.dismiss();
            }
        });
        wechat_share_moments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject one = new JSONObject();
                try {
                    one.put("type", 16);
                    one.put("id", 2);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new MessageClient(one + ""));
                dialog.dismiss();
            }
        });
        // This third row sends id 3; its handling differs from the others only in that number.
        report_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject pass = new JSONObject();
                try {
                    pass.put("type", 16);
                    pass.put("id", 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new MessageClient(pass + ""));
                dialog.dismiss();
            }
        });
        // The last row sends id 4, e.g. the posted text is {"type":16,"id":4}.
        interlinkage_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject one = new JSONObject();
                try {
                    one.put("type", 16);
                    one.put("id", 4);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new MessageClient(one + ""));
                dialog.dismiss();
            }
        });

    }



}
