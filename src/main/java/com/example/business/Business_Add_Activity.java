/*
 * Shows a company join-application form. On creation it fetches the join rules and shows them in a
 * dialog that the user must either accept or leave the screen from, and send_data later posts the
 * filled form. MessageServer receives EventBus MessageClient events, which set maunfacturer_id
 * and, for type 5, the business_add text. Both requests go out through OkHttp with the same set of
 * YYAPP headers, including a timestamp, a trace id and a signature from Http_tools.md5Decode.
 * Their responses are parsed on the UI thread, where a code of 40004 sends the user to
 * LoginActivity.
 */
package com.example.business;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.cs.LoginBen;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.Manufacturer_Type_Dialog;
import com.example.waterfertilizer.utils.ScreenUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.f69952604.sje.R;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class Business_Add_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Endpoint for the form submission, built from OkhttpUrl.url when the activity instance is
     * created.
     */
    String ADDCOMPENYAPPLY = OkhttpUrl.url + "user/addCompanyApply";
    /**
     * Runs on the main thread because it writes to a view. The message is JSON with type, id and
     * text; id is stored in maunfacturer_id whatever the type, while text is shown only when type
     * is 5. Malformed JSON or a missing key is printed and otherwise ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient messageClient) {

        Log.e("success_id", messageClient.getMsg());
        try {

            JSONObject j = new JSONObject(messageClient.getMsg());
            int type = j.getInt("type");

            maunfacturer_id = j.getInt("id");
            String text = j.getString("text");

            if (type == 5) {

                business_add.setText(text);

            }
        } catch (Exception e) {

            e.printStackTrace();

        }
    }
    TextView business_add;
    /**
     * Manufacturer type id sent as typeId; it stays 0 until a MessageClient event sets it.
     */
    int maunfacturer_id;
    EditText name_text, mail_text, tel_text;
    EditText business_name_text, business_addres_text, id_number_text;
    Manufacturer_Type_Dialog educationYearDialog;

    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_add);
        name_text = (EditText) findViewById(R.id.name_text);
        mail_text = (EditText) findViewById(R.id.mail_text);
        tel_text = (EditText) findViewById(R.id.tel_text);
        business_add = (TextView) findViewById(R.id.business_add);

        educationYearDialog = new Manufacturer_Type_Dialog();
        business_name_text = (EditText) findViewById(R.id.business_name_text);
        business_addres_text = (EditText) findViewById(R.id.business_addres_text);
        id_number_text = (EditText) findViewById(R.id.id_number_text);
        loadingDialog = new LoadingDialog(this);
        business_add.setOnClickListener(this);
        // joinRule runs on every creation, so the rules dialog appears each time this screen
        // opens.
        joinRule();
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // EventBus throws if the same subscriber is registered twice, so registration is guarded;
        // onResume can run again after onStop has unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Events posted while the activity is stopped are not delivered here.
        EventBus.getDefault().unregister(this);
    }

    /*
     * 获取入驻说明
     * */
    public void joinRule() {
        // Seconds since the epoch, cast to int; the same value goes into the trace id, the
        // signature text and the YYAPP-TIMESTAMP header.
        int timeStamp = (int) (System.currentTimeMillis() / 1000);

        String ACCESSTOKEN = OkhttpUrl.token;
        String YYAPP_VERSION = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + timeStamp);
        // The trace id joins android, the timestamp, the user id and the md5Decode value of
        // /api/user/getBasicInfo with hyphens.
        String TRACEID = "android-" + timeStamp + "-" + OkhttpUrl.userId + "-" + Http_tools.md5Decode("/api/user/getBasicInfo");
        // OkHttp rejects header values that contain line breaks, so newlines are stripped from the
        // enccriptData3 output before it becomes a header.
        String TRACE_IDREINFORCE = Http_tools.enccriptData3(TRACEID).replaceAll("\\n", "");
        // Base signature text: token, timestamp, trace id, reinforced trace id, platform, version
        // and version type, joined by &.
        String sign = ACCESSTOKEN + "&" + timeStamp + "&" + TRACEID + "&" + TRACE_IDREINFORCE + "&android&" + YYAPP_VERSION + "&alpha";

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)

                .writeTimeout(10, TimeUnit.SECONDS)

                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        LoginBen loginBen = new LoginBen();
        // The body is the JSON of a fresh LoginBen and parmstr stays empty, so the signed text has
        // nothing between the two & after the path: sign + &/api/user/joinRule&& followed by the
        // fixed suffix.
        String jsonStr = new Gson().toJson(loginBen);
        Log.e("sssss", jsonStr);
        String parmstr = "";
        Log.e("parmstr", parmstr);
        // Sends the JSON text with a UTF-8 JSON content type.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonStr);
        Request request = new Request.Builder()
                .url(OkhttpUrl.JOINROLE)
                .header("YYAPP-ACCESSTOKEN", ACCESSTOKEN)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sign + "&/api/user/joinRule"+ "&"+parmstr+"&YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
                .header("YYAPP-TRACEID", TRACEID)
                .header("YYAPP-TRACEID-REINFORCE", TRACE_IDREINFORCE)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", YYAPP_VERSION)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        Log.e("ffff", body.toString());
        // enqueue runs the call on OkHttp's worker threads, so both callbacks must hop to the UI
        // thread before touching dialogs or views.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 在这里对异常情况进行处理
                Log.e("AllCirc2", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body string is read here on the worker thread; parsing and all view work are
                // then posted to the UI thread.
                String string = response.body().string();
                //数据返回时是在子线程中，因此我们需要回到主线程
                parseResponseStrhader_joinRule(string);


            }
        });
    }

    /**
     * Handles the join-rule reply. A code of 40004 opens LoginActivity with a toast, 70001 shows
     * the server message with a re-login hint, and 0 parses data as an object and shows its
     * content field in the rules dialog. Any other code does nothing beyond hiding the loading
     * dialog.
     */
    private void parseResponseStrhader_joinRule(final String responseStr) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        no_view();
                        JSONObject s = new JSONObject(responseStr);
                        // data and msg are read before the code is checked, so a reply missing
                        // either field throws here and is caught below, with no branch taken.
                        String data = s.getString("data");
                        Log.e("user_data_joinRule", "" + s);
                        String msg = s.getString("msg");
                        int code = s.getInt("code");
                        if (code == 40004) {
                            Intent it = new Intent(Business_Add_Activity.this, LoginActivity.class);

                            startActivity(it);
                            ToastUtils.showToast(Business_Add_Activity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_LONG).show();
                            return;
                        } else if (code == 70001) {

                            Toast.makeText(Business_Add_Activity.this, msg + "请重新登陆", Toast.LENGTH_SHORT).show();

                            return;
                        }else if (code==0){
                            JSONObject j = new JSONObject(data);

                            String content = j.getString("content");
                            showDialog(content);
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Builds the rules dialog from add_comment_dialog. The explanation text takes the place of
     * text_info; the right button agrees and only closes the dialog, while the left one closes it
     * and finishes the activity, so declining leaves the form.
     */
    private void showDialog(String str) {
        View view = LayoutInflater.from(this).inflate(R.layout.add_comment_dialog, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        Button btn_cancel_high_opion = (Button) view.findViewById(R.id.btn_cancel_high_opion);
        Button btn_cancel_high_close = (Button) view.findViewById(R.id.btn_cancel_high_close);
        TextView titleDetailTxt = (TextView) view.findViewById(R.id.titleDetailTxt);
        btn_cancel_high_close.setText("加入");
        btn_cancel_high_opion.setText("暂不加入");
        titleDetailTxt.setText("入驻说明");
        TextView text_info = (TextView) view.findViewById(R.id.text_info);
        TextView explain_text = (TextView) view.findViewById(R.id.explain_text);
        // These second setText calls override the 加入 and 暂不加入 labels set above, so the buttons
        // read 同意 and 取消.
        btn_cancel_high_close.setText("同意");
        btn_cancel_high_opion.setText("取消");
        text_info.setVisibility(View.GONE);
        explain_text.setVisibility(View.VISIBLE);
        explain_text.setText(str);
        btn_cancel_high_opion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        btn_cancel_high_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Not cancelable, so back presses and outside taps cannot dismiss it; the user must press
        // one of the two buttons.
        dialog.setCancelable(false);
        // Width is 7/8 of the screen, with integer division done first: for example, 1080 / 8 * 7
        // = 135 * 7 = 945 px.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) / 8 * 7, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /*
     * 提交信息
     * */
    public void send_data(View view) {
        // Checks fields in form order and stops at the first empty one with a toast;
        // TextUtils.isEmpty only catches zero-length text, so a field of spaces passes.
        if (TextUtils.isEmpty(name_text.getText().toString())) {
            ToastUtils.showToast(this, "姓名不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(mail_text.getText().toString())) {
            ToastUtils.showToast(this, "邮箱不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(tel_text.getText().toString())) {
            ToastUtils.showToast(this, "电话不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(business_name_text.getText().toString())) {
            ToastUtils.showToast(this, "公司名称不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(business_addres_text.getText().toString())) {
            ToastUtils.showToast(this, "公司地址不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        // Within this class only MessageServer sets business_add's text, and only for type 5
        // events, so an empty label fails this check.
        if (TextUtils.isEmpty(business_add.getText().toString())) {
            ToastUtils.showToast(this, "请选择厂商类型", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(id_number_text.getText().toString())) {
            ToastUtils.showToast(this, "统一社会信用代码不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (!UIUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, "检查网络连接", Toast.LENGTH_LONG).show();
            return;
        }

        // The loading dialog stays up until no_view runs in one of the request callbacks.
        loadingDialog.show();
        addCompanyApply();
    }

    private void addCompanyApply() {
        int timeStamp = (int) (System.currentTimeMillis() / 1000);

        String ACCESSTOKEN = OkhttpUrl.token;
        String YYAPP_VERSION = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + timeStamp);
        // Unlike joinRule, this trace id puts 0 where the user id would go and uses the md5Decode
        // value of the submit path itself.
        String TRACEID = "android-" + timeStamp + "-0-" + Http_tools.md5Decode("/api/user/addCompanyApply");
        String TRACE_IDREINFORCE = Http_tools.enccriptData3(TRACEID).replaceAll("\\n", "");
        String sign = ACCESSTOKEN + "&" + timeStamp + "&" + TRACEID + "&" + TRACE_IDREINFORCE + "&android&" + YYAPP_VERSION + "&alpha";

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)

                .writeTimeout(10, TimeUnit.SECONDS)

                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject j = new JSONObject();
        try {
            j.put("companyAddress", business_addres_text.getText().toString());
            j.put("companyName", business_name_text.getText().toString());
            j.put("email", mail_text.getText().toString());
            j.put("idCard", id_number_text.getText().toString());
            j.put("mobile", tel_text.getText().toString());
            j.put("name", name_text.getText().toString());
            // If a put fails, the error is printed and the body is sent with whichever fields were
            // added before it.
            j.put("typeId", maunfacturer_id);
        } catch (Exception e) {

            e.printStackTrace();
        }
        // Signed parameter text: the same seven fields as key=value pairs with keys in
        // alphabetical order, joined by & with a trailing & and values not encoded. For name A and
        // typeId 3 it ends &name=A&typeId=3&, and the signature then appends another & and the
        // fixed suffix.
        String parmstr = "companyAddress=" + business_addres_text.getText().toString() + "&companyName=" + business_name_text.getText().toString() + "&email=" + mail_text.getText().toString() + "&idCard=" + id_number_text.getText().toString() + "&mobile=" + tel_text.getText().toString() + "&name=" + name_text.getText().toString() + "&typeId=" + maunfacturer_id + "&";
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8")
                , "" + j);
        Request request = new Request.Builder()
                .url(ADDCOMPENYAPPLY)
                .header("YYAPP-ACCESSTOKEN", ACCESSTOKEN)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sign + "&/api/user/addCompanyApply" + "&"+parmstr+"&YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
                .header("YYAPP-TRACEID", TRACEID)
                .header("YYAPP-TRACEID-REINFORCE", TRACE_IDREINFORCE)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", YYAPP_VERSION)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 在这里对异常情况进行处理
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String content = response.body().string();
                parseResponseStrhader_position(content);

            }
        });
    }

    /**
     * Handles the submit reply: 40004 opens LoginActivity, 0 closes the form with a success toast,
     * and any other code shows the server's msg. The loading dialog is hidden before the JSON is
     * parsed, so it closes even when parsing fails.
     */
    private void parseResponseStrhader_position(final String responseStr) {
        Log.e("dfg", responseStr);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    JSONObject s = new JSONObject(responseStr);
                    String data = s.getString("data");
                    Log.e("user_data222", "" + s);
                    String msg = s.getString("msg");
                    int code = s.getInt("code");
                    if (code == 40004) {
                        Intent it = new Intent(Business_Add_Activity.this, LoginActivity.class);

                        startActivity(it);
                        ToastUtils.showToast(Business_Add_Activity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (code == 0) {
                        finish();
                        ToastUtils.showToast(Business_Add_Activity.this, "提交成功", Toast.LENGTH_LONG).show();
                    } else {
                        ToastUtils.showToast(Business_Add_Activity.this, msg, Toast.LENGTH_LONG).show();
                    }


                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Hides the loading dialog; the failure and response paths of both requests call it on the UI
     * thread.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    @Override
    public void onClick(View view) {
        // The business_add label is the only view wired to this listener; tapping it opens the
        // bottom dialog of Manufacturer_Type_Dialog.
        if (view.getId() == R.id.business_add) {

            educationYearDialog.BottomDialog(this);

        }
    }
}
