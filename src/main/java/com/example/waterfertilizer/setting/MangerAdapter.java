/*
 * Binds a list of UserBen entries to rows that show a name, a round avatar and a remove control.
 * Tapping remove opens a confirmation dialog; confirming posts a signed updateRole request that
 * gives that user roleId 2 in team OkhttpUrl.id. On code 0 the entry is dropped from the list and
 * all rows are redrawn. One loading dialog and one timestamp, both made in the constructor, serve
 * every request, which uses the same signing scheme as Add_User_Activity. Replies arrive off the
 * main thread, so all UI changes are posted to the main looper.
 */
package com.example.waterfertilizer.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.utils.CircleTransform;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ScreenUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.shehuan.niv.NiceImageView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class MangerAdapter extends RecyclerView.Adapter<MangerAdapter.ViewHolder> {
    /**
     * The caller's list is stored directly, so a removal here also changes the list the caller
     * holds.
     */
    private List<UserBen> mFruitList;
    /**
     * Overwritten on every bind; click handlers therefore use the final copies user, name and
     * userID taken in onBindViewHolder.
     */
    UserBen fruit;
    LoadingDialog loadingDialog;
    private Context context;
    /**
     * Set once in the constructor and reused by every removal request this adapter sends.
     */
    int yyAppTimestamp;
    /**
     * Holds the row's views so that binding does not look them up again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        TextView user_name;
        NiceImageView creat_user_icon;
        TextView remo_ss;
        LinearLayout line;
        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            line = (LinearLayout) view.findViewById(R.id.line);
            user_name = (TextView) view.findViewById(R.id.user_name);
            creat_user_icon = (NiceImageView) view.findViewById(R.id.creat_user_icon);
            remo_ss = (TextView) view.findViewById(R.id.remo_ss);

        }
    }

    public MangerAdapter(List<UserBen> mFruitList, Context context) {
        this.mFruitList = mFruitList;
        this.context = context;
        loadingDialog = new LoadingDialog(context);
        yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_itemss, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The row's item is copied into finals so that a later tap acts on this row's user even
        // after fruit has moved on.
        fruit = mFruitList.get(position);
        final UserBen user = fruit;
        final String name = fruit.getUserName();
        final int userID = fruit.getUserId();
        try{
            holder.user_name.setText(name);
            // Loads the avatar from the item's icon address into the image view through
            // CircleTransform.
            Picasso.with(context).load(fruit.getUserIcon()).transform(new CircleTransform()).into(holder.creat_user_icon);
            // Set again on each bind, replacing the listener left by the row's previous item.
            holder.remo_ss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh dialog view is inflated on each tap, so no state carries over
                    // between confirmations.
                    final View dialogView = LayoutInflater.from(context).inflate(R.layout.rm_manger_dialog, null, false);
                    final AlertDialog alertDialog = new AlertDialog.Builder(context)
                            .setView(dialogView)
                            .create();
                    Button btn_cancel_high_close = (Button) dialogView.findViewById(R.id.btn_cancel_high_close);

                    TextView text_info = (TextView) dialogView.findViewById(R.id.text_info);
                    text_info.setText("确定要删除 " + name + " 的管理员的身份吗");
                    ImageView close = (ImageView) dialogView.findViewById(R.id.close);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    btn_cancel_high_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirmation dialog closes at once and the loading dialog stays
                            // up until a reply or failure calls no_view.
                            alertDialog.dismiss();
                            loadingDialog.show();
                            //获取Token
                            String token = OkhttpUrl.token;
                            String yyAppVersion = OkhttpUrl.yyAppVersion;
                            Log.e("time", "" + yyAppTimestamp);
//第二步 地址
                            String UP_DATA_ROLE = "/api/article/relation/updateRole";//修改用户角色
                            // Built like Add_User_Activity's trace ids: prefix, adapter timestamp,
                            // user id and MD5 of the path.
                            String yyAppTraceId = "android-" + yyAppTimestamp + "-" + OkhttpUrl.userId_String + "-" + Http_tools.md5Decode(UP_DATA_ROLE);
//生成加密Token
                            String yyAppTokenEncrypt = Http_tools.enccriptData3(yyAppTraceId).replaceAll("\\n", "");
//第一步 生成加密签名
                            String addSalt = token + "&" + yyAppTimestamp + "&" + yyAppTraceId + "&" + yyAppTokenEncrypt + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
                            OkHttpClient client = new OkHttpClient.Builder()
                                    .connectTimeout(10, TimeUnit.SECONDS)
                                    .writeTimeout(10, TimeUnit.SECONDS)
                                    .readTimeout(20, TimeUnit.SECONDS)
                                    .build();
                            JSONObject json = new JSONObject();
                            try {
                                // Sends roleId 2 for the tapped user; the dialog text asks whether
                                // to remove that user's administrator status.
                                json.put("roleId", 2);
                                json.put("teamId", OkhttpUrl.id);
                                json.put("userId", userID);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            Log.e("up_data", ""+ json);
                            // Signed form of the body; with team 7 and user 42 it reads
                            // roleId=2&teamId=7&userId=42&.
                            String parmstr = "roleId=2&" + "teamId=" + OkhttpUrl.id + "&" + "userId=" + userID + "&";
                            Log.e("parmstr", parmstr);
//第七步 创建表单请求体
                            RequestBody formBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json+"");
                            Request request = new Request.Builder()
                                    .url(OkhttpUrl.UP_DATA_ROLE)
                                    //以下添加请求头, 里面存放我们的关键成员, 是必须添加的
                                    //YYAPP-ACCESSTOKEN： token(登录成功后服务器返回它)
                                    .header("YYAPP-ACCESSTOKEN", token)
                                    //YYAPP-SIGNATURE: MD5 加密后的签名信息
                                    .header("YYAPP-SIGNATURE", Http_tools.md5Decode(addSalt + "&" + UP_DATA_ROLE + "&" + parmstr + "&YOUR_SIGN_SECRET"))
                                    //YYAPP-TIMESTAMP：时间戳
                                    .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                                    //YYAPP-TRACEID: 明文, 包括前缀"android-" + yyAppTimestamp+ "-" + userId + "-" + Md5(接口地址)
                                    .header("YYAPP-TRACEID", yyAppTraceId)
                                    //YYAPP-TRACEID-REINFORCE: YYAPP-TRACEID 加密的结果
                                    .header("YYAPP-TRACEID-REINFORCE", yyAppTokenEncrypt)
                                    //YYAPP-TYPE: 固定字符串 "android"
                                    .header("YYAPP-TYPE", "android")
                                    //YYAPP-VERSION: 版本号
                                    .header("YYAPP-VERSION", yyAppVersion)
                                    //YYAPP-VERSIONTYPE: 固定字符串 "alpha"
                                    .header("YYAPP-VERSIONTYPE", "alpha")
                                    .post(formBody)
                                    .build();

                            Log.e("ffff", formBody.toString());
                            Call call = client.newCall(request);
//第八步enqueue回调
                            call.enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    Log.e("AllCirc2", e.toString());
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            no_view();
                                            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Call call, final Response response) throws IOException {
                                    // If reading fails, the empty text makes the JSON parse below
                                    // throw; that is only logged, so the dialog closes with no
                                    // toast.
                                    String text = "";
                                    try {
                                        text = response.body().string();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    final String body = text;
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            no_view();
                                            try {
                                                JSONObject jsonObject = new JSONObject(body);
                                                Log.e("rm_fff", "" + jsonObject);
                                                int code = jsonObject.getInt("code");
                                                String msg = jsonObject.getString("msg");

                                                if (code == 40004) {
                                                    ToastUtils.showToast(context, "登录过期，请退出账号重新登录", Toast.LENGTH_LONG);
                                                } else if (code == 0) {
                                                    // Removal goes by the captured object rather than by
                                                    // position, so the right entry goes even if rows
                                                    // shifted after binding; notifyDataSetChanged then
                                                    // redraws every row.
                                                    mFruitList.remove(user);
                                                    notifyDataSetChanged();
                                                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            });

                        }
                    });
                    // The width is set after show, once the window exists: a 1000-pixel-wide
                    // screen gives 1000 / 8 * 7 = 875 with integer division done first.
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                    alertDialog.getWindow().setLayout(ScreenUtils.getScreenWidth(context) / 8 * 7, WindowManager.LayoutParams.WRAP_CONTENT);
                }
            });
        }
        catch (Exception e){

        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list, so it reflects removals made by the confirm handler.
        return mFruitList.size();
    }
    /**
     * Hides the adapter's single loading dialog after each removal reply or failure.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
}
