/*
 * Backs a RecyclerView of circle posts. Each row shows author, date, text, counts, badges and up
 * to nine images, and wires buttons for report/delete, comments, image preview and praise.
 * onBindViewHolder reads one CooperationBen from the shared list and writes it into a ViewHolder.
 * Click handlers read the list again at the captured position and either open another screen or
 * call good(). good() and report() sign a POST with an MD5 digest built by md5Decode and run it
 * asynchronously on OkHttp. good() does not change the list; it forwards the server reply through
 * EventBus, so some subscriber must refresh the data.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.GoodBen;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.crcle.Comment_Info_Activity;
import com.example.waterfertilizer.crcle.DialogPicUtil;
import com.example.waterfertilizer.cs.LoginBen;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ShowBottomDialog;
import com.google.gson.Gson;
import com.shehuan.niv.NiceImageView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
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
import org.json.JSONObject;

/**
 * 所有圈子
 */
public class Fruit_All_Adapter extends RecyclerView.Adapter<Fruit_All_Adapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied, so the caller's edits to this list show up only after the
     * caller notifies the adapter.
     */
    private List<CooperationBen> mFruitList;
    /**
     * Scratch value overwritten on every bind; it holds the reply count of the row bound most
     * recently, not of any particular row.
     */
    private int ReplyNums;
    /**
     * Overwritten on every bind with the current item's praise count; like fruit, it is shared by
     * all rows.
     */
    private int PraiseNums;
    /**
     * Item of the most recent bind. Click handlers do not use it; they look the item up again by
     * position.
     */
    CooperationBen fruit;
    /**
     * Set by the praise click handler just before calling good(): 1 asks to praise, 0 to withdraw.
     */
    private int operateFlag;
    /**
     * Filled from SharedPreferences key "userId_all" when the report button is tapped, then
     * compared with userIds.
     */
    String userId;
    /**
     * The path after OkhttpUrl.url is repeated inside the signature strings in good() and
     * report(); change both together or the signature no longer matches the request.
     */
    String praiseUrl = OkhttpUrl.url + "article/team/praiseTeamPage";
    /**
     * The path after OkhttpUrl.url is repeated in report()'s signature string, so both must change
     * together.
     */
    String reportUrl = OkhttpUrl.url + "article/team/reportPage";
    String userIds;
    /**
     * Image URL list of the most recent bind; each bind replaces it.
     */
    List<String> result;
    /**
     * One dialog helper shared by every row's report button.
     */
    private ShowBottomDialog showBottomDialog = new ShowBottomDialog();

    /**
     * The id argument is not stored.
     */
    public Fruit_All_Adapter(List<CooperationBen> fruitList, Context context, int id) {
        mFruitList = fruitList;
        this.context = context;
    }

    /**
     * Caches every child view of R.layout.fruit_item once per inflated row, so binds avoid
     * repeated findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        NiceImageView fruitImage;
        TextView fruitName;
        TextView praiseNums;
        TextView report;
        TextView te_content;
        ImageView img1;
        ImageView img2;
        ImageView img3;
        ImageView img4;
        ImageView img5;
        ImageView img6;
        ImageView img7;
        ImageView img8;
        ImageView img9;
        ImageView good;
        /**
         * Snapshot of the layout's original praise icon, taken before any bind. A recycled row
         * that was showing good_success can then be switched back to the unpraised look.
         */
        Drawable goodIcon;
        ImageView commont;
        LinearLayout line;
        LinearLayout linear1;
        LinearLayout linear2;
        LinearLayout linear3;
        TextView fruit_price;
        TextView replyNums;
        TextView essence;   //精华
        TextView topping;   //置顶


        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            report = (TextView) view.findViewById(R.id.report);

            img1 = (ImageView) view.findViewById(R.id.img1);
            img2 = (ImageView) view.findViewById(R.id.img2);
            img3 = (ImageView) view.findViewById(R.id.img3);
            img4 = (ImageView) view.findViewById(R.id.img4);
            img5 = (ImageView) view.findViewById(R.id.img5);
            img6 = (ImageView) view.findViewById(R.id.img6);
            img7 = (ImageView) view.findViewById(R.id.img7);
            img8 = (ImageView) view.findViewById(R.id.img8);
            img9 = (ImageView) view.findViewById(R.id.img9);
            linear1 = (LinearLayout) view.findViewById(R.id.linear1);
            linear2 = (LinearLayout) view.findViewById(R.id.linear2);
            linear3 = (LinearLayout) view.findViewById(R.id.linear3);
            commont = (ImageView) view.findViewById(R.id.commont);
            fruitImage = (NiceImageView) view.findViewById(R.id.fruit_image);
            good = (ImageView) view.findViewById(R.id.good);
            // Must run before any setImageResource on good; otherwise the snapshot would hold the
            // praised icon.
            goodIcon = good.getDrawable();
            fruitName = (TextView) view.findViewById(R.id.fruit_name);
            fruit_price = (TextView) view.findViewById(R.id.fruit_price);
            te_content = (TextView) view.findViewById(R.id.te_content);
            praiseNums = (TextView) view.findViewById(R.id.praiseNums);
            replyNums = (TextView) view.findViewById(R.id.replyNums);
            essence = (TextView) view.findViewById(R.id.essence);
            topping = (TextView) view.findViewById(R.id.topping);
            line = (LinearLayout) view.findViewById(R.id.line);

        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; inflating with the
        // parent still applies the item's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fruit_item,
                parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            fruit = mFruitList.get(position);

            // createTime is in seconds; getDate multiplies by 1000 before formatting.
            holder.fruit_price.setText(getDate(fruit.getCreateTime()));//时间

            holder.fruitName.setText(fruit.getUserName());//姓名
            holder.te_content.setText(fruit.getContent());//内容
            ReplyNums = fruit.getReplyNums();//评论数量
            holder.replyNums.setText("" + fruit.getReplyNums());
            // Picasso loads asynchronously and replaces any earlier request still pending on the
            // same ImageView.
            Picasso.with(context).load(fruit.getUserIcon()).into(holder.fruitImage);

            holder.praiseNums.setText("" + PraiseNums);
            Log.e("userid", "" + OkhttpUrl.userId);

            // favoriteFlag 1 shows the essence badge. It is hidden explicitly in the other case
            // because the holder may come from a row where it was visible.
            if (fruit.getFavoriteFlag() == 1) {
                holder.essence.setVisibility(View.VISIBLE);//精华
            } else {
                holder.essence.setVisibility(View.GONE);
            }
            PraiseNums = fruit.getPraiseNums();
            Log.e("eded", "" + ReplyNums);
            int praiseFlag = mFruitList.get(position).getPraiseFlag();
            holder.praiseNums.setText("" + PraiseNums);
            Log.e("PageImage", "" + fruit.getPageImage());
            //点赞image
            if (praiseFlag == 1) {
                holder.good.setImageResource(R.mipmap.good_success);
            } else {
                holder.good.setImageDrawable(holder.goodIcon);
            }

            //举报
            holder.report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The owner id is turned into a String so it can be compared with the stored
                    // user id string. Equal ids give dialog mode 1 (delete own post); anything
                    // else gives mode 0 (report).
                    userIds = mFruitList.get(position).getUserId() + "";
                    userId = SPUtils.get(context, "userId_all", "").toString();
                    // The adapter position is read when the click happens and passed to the
                    // dialog. The post id still comes from the position captured at bind time.
                    final int adapterPosition = holder.getAdapterPosition();

                    if (userIds.equals(userId)) {
                        //删除泡点
                        showBottomDialog.BottomDialog(context, 1, mFruitList.get(position).getId() + "", adapterPosition);
                    } else {
                        //举报泡点
                        showBottomDialog.BottomDialog(context, 0, mFruitList.get(position).getId() + "", adapterPosition);
                    }
                }
            });

            //评论
            holder.commont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The token is re-read from SharedPreferences on each tap and stored in the
                    // static OkhttpUrl.token. An empty value counts as logged out and opens
                    // LoginActivity.
                    OkhttpUrl.token = SPUtils.get(context, "token", "").toString();
                    if (OkhttpUrl.token.isEmpty()) {
                        Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        // A hasJoin of 0 means the user is not a member of the circle, so only a
                        // toast is shown.
                        if (OkhttpUrl.hasJoin == 0) {
                            Toast.makeText(context, "请先加入圈子", Toast.LENGTH_SHORT).show();
                        } else {
                            // Copies every field of the post into extras so Comment_Info_Activity
                            // can render it without another request. The keys here must match the
                            // ones that activity reads.
                            Intent intent = new Intent(context, Comment_Info_Activity.class);
                            intent.putExtra("id", mFruitList.get(position).getId());
                            intent.putExtra("userId", mFruitList.get(position).getUserId());
                            intent.putExtra("typeId", mFruitList.get(position).getTypeId());
                            intent.putExtra("content", mFruitList.get(position).getContent());
                            intent.putExtra("createTime", mFruitList.get(position).getCreateTime());
                            intent.putExtra("pageImage", mFruitList.get(position).getPageImage());
                            intent.putExtra("published", mFruitList.get(position).getPublished());
                            intent.putExtra("favoriteFlag", mFruitList.get(position).getFavoriteFlag());
                            intent.putExtra("praiseFlag", mFruitList.get(position).getPraiseFlag());
                            intent.putExtra("replyNums", mFruitList.get(position).getReplyNums());
                            intent.putExtra("praiseNums", mFruitList.get(position).getPraiseNums());
                            intent.putExtra("userName", mFruitList.get(position).getUserName());
                            intent.putExtra("userIcon", mFruitList.get(position).getUserIcon());
                            context.startActivity(intent);
                        }
                    }
                }
            });

            //点击图片放大
            holder.img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String fruit_img = mFruitList.get(position).getPageImage();
                    image(fruit_img);
                    Log.e("fruit_img", "" + fruit_img);

                }
            });
            holder.img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String fruit_img = mFruitList.get(position).getPageImage();
                    image(fruit_img);

                }
            });
            holder.img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String fruit_img = mFruitList.get(position).getPageImage();
                    image(fruit_img);

                }
            });
            holder.img4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String fruit_img = mFruitList.get(position).getPageImage();
                    image(fruit_img);

                }
            });
            holder.img5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String fruit_img = mFruitList.get(position).getPageImage();
                    image(fruit_img);

                }
            });
            holder.img6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String fruit_img = mFruitList.get(position).getPageImage();
                    image(fruit_img);

                }
            });
            holder.img7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String fruit_img = mFruitList.get(position).getPageImage();
                    image(fruit_img);

                }
            });
            holder.img8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String fruit_img = mFruitList.get(position).getPageImage();
                    image(fruit_img);

                }
            });
            holder.img9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String fruit_img = mFruitList.get(position).getPageImage();
                    image(fruit_img);

                }
            });
            //点赞
            holder.good.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OkhttpUrl.token = SPUtils.get(context, "token", "").toString();
                    if (OkhttpUrl.token.isEmpty()) {
                        Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        if (OkhttpUrl.hasJoin == 0) {
                            Toast.makeText(context, "请先加入圈子", Toast.LENGTH_SHORT).show();

                        } else {
                            // The flag is read from the list at tap time and the opposite
                            // operation is requested: praised (1) sends operateFlag 0, otherwise
                            // 1. The local item and icon stay unchanged until the list is
                            // refreshed from elsewhere.
                            int praiseFlag = mFruitList.get(position).getPraiseFlag();//0未点赞1已点赞

                            int pageId = mFruitList.get(position).getId();
                            Log.e("TAG", "点赞按钮");
                            if (praiseFlag == 1) {
                                operateFlag = 0;
                                good(operateFlag, pageId);
                            } else {
                                operateFlag = 1;
                                good(operateFlag, pageId);
                            }
                        }
                    }
                }
            });

            // Resets the grid for a possibly recycled holder. Rows are hidden, pending Picasso
            // loads are cancelled and images cleared, so a slow load from the previous item cannot
            // land in this row.
            holder.linear1.setVisibility(View.GONE);
            holder.linear2.setVisibility(View.GONE);
            holder.linear3.setVisibility(View.GONE);
            for (ImageView img : new ImageView[]{holder.img1, holder.img2, holder.img3, holder.img4,
                    holder.img5, holder.img6, holder.img7, holder.img8, holder.img9}) {
                Picasso.with(context).cancelRequest(img);
                img.setImageDrawable(null);
            }
            // With no images the bind ends here and all three rows stay hidden. A null pageImage
            // throws instead, which the outer catch absorbs with the same visible result.
            if (fruit.getPageImage().isEmpty()) {
                return;
            }

            result = new ArrayList<String>();
            // Splitting happens only when a comma appears after the first character. "a.jpg,b.jpg"
            // gives two URLs; a string that starts with a comma is kept as one URL. split drops
            // trailing empty strings, so "a.jpg," gives one.
            if (fruit.getPageImage().indexOf(",") > 0) {
                // Arrays.asList returns a fixed-size list, so nothing may be added to result after
                // this branch.
                result = Arrays.asList(fruit.getPageImage().split(","));
            } else {
                result.add(fruit.getPageImage());
            }
            Log.e("size", "" + result.size() + "//");

            if (result.size() < 1) {
                return;
            }

            //图片排列
            for (int i = 0; i < result.size(); i++) {
                // More than 6 images shows all three rows, 4 to 6 shows two, 1 to 3 shows one; for
                // 5 images linear1 and linear2 appear. The checks do not depend on i; rows are
                // hidden before the images are laid out.
                if (result.size() > 6) {
                    holder.linear3.setVisibility(View.VISIBLE);
                    holder.linear2.setVisibility(View.VISIBLE);
                    holder.linear1.setVisibility(View.VISIBLE);
                } else if (result.size() <= 6 && result.size() > 3) {
                    holder.linear2.setVisibility(View.VISIBLE);
                    holder.linear1.setVisibility(View.VISIBLE);
                } else if (result.size() <= 3) {
                    holder.linear1.setVisibility(View.VISIBLE);
                }
                // Index 0 to 8 maps to img1 to img9; URLs beyond the ninth are never shown. Each
                // load has its own try, so an empty entry such as the middle one in "a,,b"
                // (Picasso rejects an empty path) skips only that image.
                if (i == 0) {
                    try {
                        if (result.get(i) != null) {
                            Picasso.with(context).load("" + result.get(i)).into(holder.img1);
                        }
                        Log.e("size1", "" + result.get(i) + "//");
                    } catch (Exception e) {
                    }
                }
                if (i == 1) {
                    try {
                        if (result.get(i) != null) {
                            Picasso.with(context).load("" + result.get(i)).into(holder.img2);
                        }
                        Log.e("size1", "" + result.get(i) + "///");

                    } catch (Exception e) {
                    }
                }
                if (i == 2) {
                    try {
                        if (result.get(i) != null) {
                            Picasso.with(context).load("" + result.get(i)).into(holder.img3);
                        }
                        Log.e("size1", "" + result.get(i) + "///");

                    } catch (Exception e) {
                    }
                }
                if (i == 3) {
                    try {
                        if (result.get(i) != null) {
                            Picasso.with(context).load("" + result.get(i)).into(holder.img4);
                        }
                        Log.e("size1", "" + result.get(i) + "///");

                    } catch (Exception e) {
                    }
                }
                if (i == 4) {
                    try {
                        if (result.get(i) != null) {
                            Picasso.with(context).load("" + result.get(i)).into(holder.img5);
                        }
                        Log.e("size1", "" + result.get(i) + "///");

                    } catch (Exception e) {
                    }
                }
                if (i == 5) {
                    try {
                        if (result.get(i) != null) {
                            Picasso.with(context).load("" + result.get(i)).into(holder.img6);
                        }
                        Log.e("size1", "" + result.get(i) + "///");

                    } catch (Exception e) {
                    }
                }
                if (i == 6) {
                    try {
                        if (result.get(i) != null) {
                            Picasso.with(context).load("" + result.get(i)).into(holder.img7);
                        }
                        Log.e("size1", "" + result.get(i) + "///");

                    } catch (Exception e) {
                    }
                }
                if (i == 7) {
                    try {
                        if (result.get(i) != null) {
                            Picasso.with(context).load("" + result.get(i)).into(holder.img8);
                        }
                        Log.e("size1", "" + result.get(i) + "///");

                    } catch (Exception e) {
                    }
                }
                if (i == 8) {
                    try {
                        if (result.get(i) != null) {
                            Picasso.with(context).load("" + result.get(i)).into(holder.img9);
                        }
                        Log.e("size1", "" + result.get(i) + "///");

                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so it changes as soon as the caller changes the list.
        return mFruitList.size();
    }


    //MD5加密
    public String md5Decode(String s) {
        MessageDigest md;
        byte[] result = new byte[0];
        try {
            md = MessageDigest.getInstance("MD5");
            result = md.digest(s.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {

            // MD5 and UTF-8 are both guaranteed on Java and Android, so these wrapped exceptions
            // are not expected in practice.
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }

        // result 是长度为16的字节数组，一个字节范围是-128到127，需要转换为一个无符号的16进制字符串
        StringBuilder sb = new StringBuilder(result.length * 2);

        for (byte b : result) {
            // Masking makes the byte unsigned: byte -1 becomes 255 and is written as "ff". A value
            // below 16, such as 10, gets a leading zero and is written as "0a", so every byte
            // takes exactly two characters.
            int value = b & 0xFF;
            if (value < 0x10) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(value));
        }
        Log.e("md5", sb.toString());
        return sb.toString();
    }

    //时间
    private String getDate(long time) {
        // The locale affects only locale-dependent text; the time zone is still the device
        // default, so the same timestamp can show a different day on different devices.
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        // time is a long, so multiplying by 1000 does not overflow. For example 86400 seconds
        // becomes 86,400,000 ms, one day after the epoch.
        calendar.setTimeInMillis(time * 1000);
        String date = DateFormat.format("yyyy-MM-dd", calendar).toString();
        return date;
    }

    //点赞接口
    public void good(int operateFlag, int pageId) {

        // Seconds since the epoch. The same value goes into both the signature and the
        // YYAPP-TIMESTAMP header, so they must stay in step.
        int time = (int) (System.currentTimeMillis() / 1000);
        String accessToken = OkhttpUrl.token;
        String appVer = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + time);
        // First part of the signed text: token, timestamp, platform and app version, joined by '&'
        // in that order.
        String signBeforeMd5_plus = accessToken + "&" + time + "&" + "android" + "&" + appVer;

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)      //设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)        //设置写入超时时间
                .readTimeout(20, TimeUnit.SECONDS)         //设置读取数据超时时间
                .build();
        GoodBen goodBen = new GoodBen();

        goodBen.setOperateFlag(operateFlag);
        goodBen.setPageId(pageId);
        goodBen.setTeamId(OkhttpUrl.id);
        Gson gson = new Gson();
        String json = gson.toJson(goodBen);
        Log.e("good_json", "" + json);
        // Same values as the JSON body, but as ordered key=value text for the signature. The
        // trailing '&' plus the '&' added in the header gives "...teamId=5&&" before the fixed
        // key, for a teamId of 5.
        String parma_plus = "operateFlag=" + operateFlag + "&" + "pageId=" + pageId + "&" + "teamId=" + OkhttpUrl.id + "&";
        Log.e("parmstr", "" + parma_plus);
        // The body is the Gson JSON of GoodBen, sent with a JSON media type despite the FormBody
        // call. The field names Gson writes must match the server's names.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // Signed text is prefix&/api/article/team/praiseTeamPage&params&&key. Every header value
        // must equal the value used in that text.
        Request request = new Request.Builder().url(praiseUrl).header("YYAPP-ACCESSTOKEN", accessToken).header("YYAPP-SIGNATURE", md5Decode(signBeforeMd5_plus + "&" + "/api/" + "article/team/praiseTeamPage" + "&" + parma_plus + "&" + "YOUR_SIGN_SECRET")).header("YYAPP-TIMESTAMP", String.valueOf(time)).header("YYAPP-TYPE", "android").header("YYAPP-VERSION", appVer).post(body).build();
        Log.e("ffff", "" + body.toString());

        Call call = okHttpClient.newCall(request);
        // Runs off the main thread. A failure is only logged, so the user sees no error and no
        // event is posted.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {

                    // A body that is not JSON or lacks code or msg throws; the catch prints it and
                    // posts nothing.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    Log.e("fff", "" + jsonObject);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");

                    // Wraps the reply into a new JSON with type 1 and fragment_type 2 and posts it
                    // as a MessageClient string. EventBus subscribers use these markers to handle
                    // the praise result and refresh the list.
                    JSONObject json = new JSONObject();
                    json.put("code", code);
                    json.put("type", 1);
                    json.put("fragment_type", 2);
                    json.put("msg", msg);
                    EventBus.getDefault().post(new MessageClient("" + json));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //举报
    private void report(String reportTypeId) {

        int time = (int) (System.currentTimeMillis() / 1000);
        OkhttpUrl.token = SPUtils.get(context, "token", "").toString();
        String accessToken = OkhttpUrl.token;
        String appVer = OkhttpUrl.yyAppVersion;

        Log.e("time", "" + time);
        String signBeforeMd5_plus = accessToken + "&" + time + "&" + "android" + "&" + appVer;

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)      //设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)        //设置写入超时时间
                .readTimeout(20, TimeUnit.SECONDS)         //设置读取数据超时时间
                .build();
        LoginBen loginBen = new LoginBen();
        loginBen.setReportTypeCate("2");
        loginBen.setReportTypeId(reportTypeId);
        Gson gson = new Gson();
        String json = gson.toJson(loginBen);
        Log.e("sssss", "" + json);
        // The category "2" appears both here and in the JSON body, so both must change together.
        // The trailing '&' gives the same doubled separator before the key as in good().
        String parma_plus = "reportTypeCate=2&reportTypeId=" + reportTypeId + "&";
        Log.e("parmstr", "" + parma_plus);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder().url(reportUrl).header("YYAPP-ACCESSTOKEN", accessToken).header("YYAPP-SIGNATURE", md5Decode(signBeforeMd5_plus + "&" + "/api/" + "article/team/reportPage" + "&" + parma_plus + "&" + "YOUR_SIGN_SECRET")).header("YYAPP-TIMESTAMP", String.valueOf(time)).header("YYAPP-TYPE", "android").header("YYAPP-VERSION", appVer).post(body).build();
        Log.e("ffff", "" + body.toString());

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp background thread. The body is read once here and then handed
                // to the parser.
                String responseStr = response.body().string();
                parseResponseStrhader(responseStr);
            }
        });
    }

    //举报
    private void parseResponseStrhader(String responseStrlader) {
        // Parse errors and a missing code are printed and swallowed. Only code 51022 is singled
        // out, by reading its msg.
        try {

            JSONObject jsonObject = new JSONObject(responseStrlader);
            int code = jsonObject.getInt("code");

            if (code == 51022) {
                jsonObject.getString("msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*图片预览*/
    public void image(String fruit_img) {
        // Builds the URL list for the preview dialog from a comma-separated string. A comma
        // anywhere, position 0 included, triggers a split, which differs from the
        // greater-than-zero check in onBindViewHolder.
        List<String> image = new ArrayList<>();
        if (fruit_img.indexOf(",") >= 0) {
            image = Arrays.asList(fruit_img.split(","));
        } else {
            image.add(fruit_img);
        }
        Log.e("page_list", "" + image);
        String list_one = "1";
        int index = 0;
        String item = "";
        for (int i = 0; i < image.size(); i++) {
            item = image.get(i);
            if (item.equals(1)) {
                index = i;
                break;//获得item的位置
            } else {
                index = 0;
            }
        }
        // Moves the element at index to position 0. Swap only sets elements, so it also works on
        // the fixed-size list from Arrays.asList.
        Collections.swap(image, index, 0); //集合数据位置交换

        // Hands the ordered list and the string "1" to DialogPicUtil, which shows the preview.
        DialogPicUtil.showPic(context, image, list_one);
    }
}
