/*
 * Shows Video_ben items as rows with a title, cover image and checkbox, and deletes the selected
 * videos on the server. The mode switch All_Train_Text_Adapterss drives the flow. In mode 1 the
 * checkboxes appear, and checking one records the item's id in list and its adapter position in
 * list_posin. Any argument other than 0 or 1 opens showDialog, provided something is selected;
 * confirming there shows loadingDialog and calls rm_data, which posts the ids with signed headers
 * through OkHttp. The callbacks return to the main thread, where no_view closes the loading
 * dialog, and on code 0 the deleted rows leave imgList, the selection is cleared and type goes
 * back to 0.
 */
package com.example.waterfertilizer.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.manufactor.Video_ben;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ScreenUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class All_Train_Text_Adapter extends RecyclerView.Adapter<All_Train_Text_Adapter.MyViewHolder1> {
    private Context mContext;

    private List<Video_ben> imgList;
    private int mposition = -1;
    /**
     * Delete endpoint, built by appending the path to the shared base URL in OkhttpUrl.
     */
    String RM = OkhttpUrl.url + "home/company/videoDelete";
    /**
     * Shown when a delete is confirmed and closed by no_view on every completion path of the
     * request.
     */
    LoadingDialog loadingDialog;
    int id;
    AsyncImageLoader_Circle asyncImageLoader;
    /**
     * Ids of the checked videos, in the order they were checked; rm_data sends them and the
     * success handler matches rows against them.
     */
    List<Integer> list = new ArrayList<>();
    /**
     * Adapter positions of the checked rows, added and removed alongside list but not used to
     * choose which rows are deleted.
     */
    List<Integer> list_posin = new ArrayList<>();
    /**
     * Checkbox mode: 1 shows the boxes, and any other value hides them when a row is bound.
     */
    int type;

    /**
     * The type argument is not assigned, so type starts at its default 0 and the checkboxes stay
     * hidden until the mode switch is called with 1.
     */
    public All_Train_Text_Adapter(Context context, List<Video_ben> list, int id, int type) {
        this.mContext = context;
        this.imgList = list;
        this.id = id;
        this.asyncImageLoader = new AsyncImageLoader_Circle();
        loadingDialog = new LoadingDialog(context);
        Log.e("LearningCenter", "" + list);
    }

    /**
     * Mode switch. 1 shows the checkboxes. 0 hides them and drops the selection. Any other value
     * opens the delete confirmation, but only when there are rows and at least one is checked.
     * That value is not stored in type, so the current mode and selection are kept.
     */
    public void All_Train_Text_Adapterss(int type) {
        if (type == 0 || type == 1) {
            this.type = type;
        }
        if (type == 1) {
            notifyDataSetChanged();
        } else {
            if (type == 0) {

                // notifyDataSetChanged only schedules a rebind, so the lists are already empty by
                // the time rows are bound again and every box comes back unchecked.
                notifyDataSetChanged();
                list.clear();
                list_posin.clear();
                Log.e("list", "" + list);
                Log.e("list_posin", "" + list_posin);
            } else {
                if (imgList.size() != 0) {
                    if (list.size() == 0) {
                        Toast.makeText(mContext, "请选择需要删除的视频", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showDialog();
                }
            }
        }


    }

    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        TextView articelBrowse;
        TextView createTimeRaw;
        public ImageView hot_image;
        LinearLayout hpt_linear;
        TextView time;
        TextView title_view;
        CheckBox checkBox;

        public MyViewHolder1(View view) {
            super(view);
            this.time = (TextView) view.findViewById(R.id.time);
            this.hot_image = (ImageView) view.findViewById(R.id.hot_image);
            this.title_view = (TextView) view.findViewById(R.id.title_view);
            this.articelBrowse = (TextView) view.findViewById(R.id.articelBrowse);
            this.createTimeRaw = (TextView) view.findViewById(R.id.createTimeRaw);
            this.hpt_linear = (LinearLayout) view.findViewById(R.id.hpt_linear);
            this.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        }
    }

    @NonNull
    @Override
    public MyViewHolder1 onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.browsehistory_text_item, viewGroup, false);
        return new MyViewHolder1(inflate);
    }

    @Override
    public void onBindViewHolder(MyViewHolder1 myViewHolder1, final int i) {

        myViewHolder1.title_view.setText(imgList.get(i).getVideoTitle());
        String videoImage = imgList.get(i).getVideoImage();
        Log.e("LearningCenter", "RecyclerView");
        if (type == 0) {
            myViewHolder1.checkBox.setChecked(false);
            myViewHolder1.checkBox.setVisibility(View.GONE);
        }
        if (type == 1) {
            myViewHolder1.checkBox.setVisibility(View.VISIBLE);
        }
        // The listener is detached before the checked state is restored; otherwise setChecked on a
        // recycled holder would fire the previous row's listener and add or remove the wrong id.
        myViewHolder1.checkBox.setOnCheckedChangeListener(null);
        // Checked state follows the item's id in list, not the recycled view, so scrolling keeps
        // each row's selection.
        myViewHolder1.checkBox.setChecked(list.contains(imgList.get(i).getId()));
        myViewHolder1.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    list.add(imgList.get(i).getId());
                    // getAdapterPosition is read when the box is toggled, so it reflects the row's
                    // current position rather than the bind-time i.
                    list_posin.add(myViewHolder1.getAdapterPosition());
                    Log.e("list", "" + list);
                    Log.e("list_posin", "" + list_posin);
                } else {
                    // Removes every copy of the id, and j-- re-examines the element shifted into
                    // slot j; for example, with [5,7,5] and id 5 the list becomes [7,5] and then
                    // [7].
                    for (int j = 0; j < list.size(); j++) {
                        if (imgList.get(i).getId() == list.get(j)) {
                            list.remove(j);
                            j--;
                        }

                    }
                    // Same pass over list_posin, using the holder's current position.
                    for (int j = 0; j < list_posin.size(); j++) {
                        if (myViewHolder1.getAdapterPosition() == list_posin.get(j)) {
                            list_posin.remove(j);
                            j--;
                        }
                    }
                    Log.e("list", "" + list);
                    Log.e("list_posin", "" + list_posin);
                }

            }
        });
        // Final visibility depends on type alone; any value other than 1 hides the box.
        if (type == 1) {
            myViewHolder1.checkBox.setVisibility(View.VISIBLE);
        } else {
            myViewHolder1.checkBox.setVisibility(View.GONE);
        }
        // With an empty or null URL, Picasso is not called; any pending load is cancelled and the
        // ImageView is cleared, so a recycled row does not keep the previous row's cover.
        if (!TextUtils.isEmpty(videoImage)) {
            Picasso.with(mContext).load(videoImage).into(myViewHolder1.hot_image);
        } else {
            Picasso.with(mContext).cancelRequest(myViewHolder1.hot_image);
            myViewHolder1.hot_image.setImageDrawable(null);
        }


    }

    private void showDialog() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.rm_comment_dialog, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(inflate)
                .create();
        // The first button only dismisses the dialog; the second starts the delete.
        Button btn_cancel_high_opion = inflate.findViewById(R.id.btn_cancel_high_opion);
        Button btn_cancel_high_close = inflate.findViewById(R.id.btn_cancel_high_close);
        TextView text_info = inflate.findViewById(R.id.text_info);
        text_info.setText("删除后无法恢复,确定要删除视频吗？");
        btn_cancel_high_opion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();


            }
        });
        btn_cancel_high_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline the dialog stays open and only a toast is shown, so the user can
                // retry.
                if (UIUtils.isNetworkAvailable(mContext)) {
                    dialog.dismiss();

                    // The loading dialog has to be shown before rm_data, because every callback
                    // path of the request ends in no_view.
                    loadingDialog.show();
                    rm_data();
                } else {
                    ToastUtils.showToast(mContext, "请检查网络连接", 1).show();
                }
            }
        });

        // The window size is set after show(); setCancelable(false) means only the two buttons
        // close the dialog.
        dialog.show();
        dialog.setCancelable(false);
        int width = ScreenUtils.getScreenWidth(mContext);
        // Integer division runs first: a width of 1080 gives 135 * 7 = 945, and 1079 gives 134 * 7
        // = 938.
        dialog.getWindow().setLayout(width / 8 * 7, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void rm_data() {


        // Timestamp in seconds, shared by traceId, the sign string and the YYAPP-TIMESTAMP header.
        int time = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + time);
        String traceId = "android-" + time + "-" + OkhttpUrl.userId_String + "-" + Http_tools.md5Decode("/api/home/company/videoDelete");
        // Newlines are stripped because OkHttp rejects header values that contain them.
        String traceIdReinforce = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
        String sign = token + "&" + time + "&" + traceId + "&" + traceIdReinforce + "&android&" + yyAppVersion + "&alpha";
        // A new client is built for each delete, with 10 s connect and write timeouts and a 20 s
        // read timeout.
        OkHttpClient client1 = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        JSONObject jsonObject = new JSONObject();
        try {
            // The request body is {"ids":[...]}, built from the current selection, for example
            // {"ids":[3,8]}.
            jsonObject.put("ids", new JSONArray(list));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The signature uses list's toString rather than the JSON form; for [3,8] this gives
        // "ids=[3, 8]&", so the signed text contains "...videoDelete&ids=[3, 8]&&" followed by the
        // salt.
        String ids = "ids=" + list + "&";
        Log.e("parmstr", ids);


        // The body is sent as the JSON text labelled application/json, not as form fields.
        RequestBody body1 = FormBody.create(MediaType.parse("application/json; charset=utf-8"), "" + jsonObject);
        Request request1 = new Request.Builder()
                .url(RM)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sign + "&" + "/api/home/company/videoDelete&" + ids + "&" + "YOUR_SIGNATURE_SALT"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body1)
                .build();
        Log.e("ffff", body1.toString());
        Call call2 = client1.newCall(request1);
        // enqueue runs the callbacks off the main thread, so each UI change below is posted
        // through a main-looper Handler.
        call2.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.e("AllCirc2", e.toString());


                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(mContext, e.toString(), 1);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read and parsed in one step; a non-JSON body or a missing code
                    // or msg throws and lands in the catch below.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    Log.e("rm_fff", "" + jsonObject);
                    int code = jsonObject.getInt("code");
                    final String msg = jsonObject.getString("msg");
                    // Code 40004 means the login has expired; 0 means the delete succeeded, and
                    // any other code shows the server's msg.
                    if (code == 40004) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                no_view();
                                ToastUtils.showToast(mContext, "登录过期，请退出账号重新登录", 1);
                            }
                        });

                    } else {
                        if (code == 0) {


                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    no_view();

                                    ToastUtils.showToast(mContext, "删除成功", 1);
                                    // When the selection count equals the row count, the list is
                                    // emptied without matching ids.
                                    if (imgList.size() == list.size()) {
                                        imgList.clear();
                                        type = 0;
                                        list_posin.clear();
                                        list.clear();
                                        notifyDataSetChanged();
                                    } else {
                                        if (code == 0) {
                                            Log.e("imgList", imgList.size() + "");
                                            // Removes each row whose id is in list. b-- re-checks
                                            // the item that has moved into slot b, and break stops
                                            // after the first match; for example, ids [1,2,3,4]
                                            // with list [2,3] become [1,3,4], then [1,4].
                                            for (int b = 0; b < imgList.size(); b++) {

                                                Log.e("imgList", b + "");

                                                for (int k = 0; k < list.size(); k++) {


                                                    if (list.get(k) == imgList.get(b).getId()) {

                                                        Log.e("dededededede", list_posin.get(k) + "///" + b);

                                                        imgList.remove(b);
                                                        // the next item has moved to index b, check it again
                                                        b--;
                                                        break;


                                                    }


                                                }
                                            }
                                            // The selection is cleared and type set to 0 after the
                                            // removals, so the rebind shows the remaining rows
                                            // with the checkboxes hidden.
                                            list_posin.clear();
                                            list.clear();
                                            type = 0;
                                            notifyDataSetChanged();

                                        }


                                    }

                                }
                            });


                        } else {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    no_view();
                                    ToastUtils.showToast(mContext, msg, 1);
                                }
                            });
                        }
                    }


                } catch (final Exception e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            no_view();
                            ToastUtils.showToast(mContext, e.toString(), 1);
                        }
                    });

                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return this.imgList.size();
    }

    /**
     * Closes the loading dialog; it is called on every completion path of rm_data so the spinner
     * never stays up.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();

    }
}
