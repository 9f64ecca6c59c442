/*
 * Shows a full-width comment box at the bottom of the screen. When send is pressed with non-empty
 * text, it posts that text on the default EventBus with the caller's id and replyUserId, as a type
 * 2 JSON string inside a MessageClient. BottomDialog builds and shows the dialog and focuses the
 * EditText; a one-shot Timer then asks the input method for the keyboard 100 ms later.
 */
package com.example.waterfertilizer.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.okhttp.MessageClient;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowCommentDialog {

    public Context context;
    private View view;

    /**
     * Each call builds a new Dialog and overwrites context and view. The click listener captures
     * id and replyUserId as given; a null one is left out of the JSON, because JSONObject.put
     * removes a key whose value is null.
     */
    public void BottomDialog(final Context con, final String id, final String replyUserId) {
        this.context = con;
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        //填充对话框的布局
        view = View.inflate(context, R.layout.comment_dialog, null);
        //将布局设置给Dialog
        dialog.setContentView(view);
        //获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();//显示对话框

        final EditText text_content = (EditText) dialog.findViewById(R.id.text_content);

        // Making the field focusable in touch mode and requesting focus gives the delayed
        // showSoftInput call a focused view to open the keyboard for.
        text_content.setFocusable(true);
        text_content.setFocusableInTouchMode(true);
        text_content.requestFocus();



/*        添加监听事件*/
        Button send_info = (Button) dialog.findViewById(R.id.send_info);
        send_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text only shows a toast and keeps the dialog open; text made only of
                // spaces is not empty here and is sent.
                if(TextUtils.isEmpty(text_content.getText().toString())){
                    Toast.makeText(con,"请输入内容",Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                JSONObject message = new JSONObject();
                try {
                    message.put("replyUserId", replyUserId);
                    message.put("id", id);
                    message.put("content", text_content.getText().toString());
                    message.put("type", 2);
                    // message + "" goes through JSONObject.toString, so subscribers get text such
                    // as {"replyUserId":"5","id":"9","content":"hi","type":2}.
                    EventBus.getDefault().post(new MessageClient(message + ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) text_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(text_content, 0);
                timer.cancel();
            }

        };
        // The task runs once on the Timer's own thread after 100 ms, after the dialog has been
        // shown; the cancel inside run lets that thread end after this single run.
        timer.schedule(timerTask, 100);
    }
}
