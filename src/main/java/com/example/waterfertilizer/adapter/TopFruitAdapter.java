/*
 * Binds a list of CooperationBen posts into rows of the fruit_top_item layout, showing author,
 * date, text, praise and reply counts and up to nine pictures laid out in rows of three. Each
 * bound row gets click handlers that check the stored token and OkhttpUrl.hasJoin, then open
 * Comment_Info_Activity, show the picture viewer, open a report dialog or send a praise toggle.
 * good() and report() build a signed POST with OkHttp, and md5Decode() computes its signature over
 * the token, timestamp, version, API path and parameters. Static OkhttpUrl fields (token, hasJoin,
 * id, yyAppVersion) are state shared with the rest of the app, and a praise result leaves the
 * adapter only as an EventBus MessageClient.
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

import androidx.annotation.NonNull;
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
import com.example.waterfertilizer.utils.ShowBottomDialog5;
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

public class TopFruitAdapter extends RecyclerView.Adapter<TopFruitAdapter.ViewHolder> {
    /**
     * The path parts of these URLs are repeated literally in the signed strings of good() and
     * report(), so a change must be made in both places.
     */
    String praiseUrl = OkhttpUrl.url + "article/team/praiseTeamPage";
    String reportUrl = OkhttpUrl.url + "article/team/reportPage";
    private List<CooperationBen> mFruitList;
    private Context context;

    /**
     * These fields belong to the adapter, not to a row, so each onBindViewHolder call overwrites
     * them and they hold only the values of the most recently bound item.
     */
    private int operateFlag;
    private int PraiseNums;
    private int ReplyNums;
    /**
     * Set at the start of every bind; click handlers run later, when it may point to another item,
     * which is why they look up mFruitList.get(position) instead.
     */
    CooperationBen fruit;
    /**
     * One dialog helper is reused by the report button of every row.
     */
    private ShowBottomDialog5 showBottomDialog2 = new ShowBottomDialog5();
    String userId;
    String userIds;
    /**
     * The picture URL list of the last bound item, split from its comma-separated pageImage.
     */
    List<String> result;
    /**
     * Caches every child view once per inflated row so binding does no lookups; a holder is
     * recycled across items, so each view it holds must be reset on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        NiceImageView fruitImage;
        TextView fruitName,fruit_price,te_content,praiseNums,replyNums,essence,topping,report;
        ImageView good,img1,img2,img3,img4,img5,img6,img7,img8,img9,commont;
        Drawable goodDefault;
        LinearLayout line,linear1,linear2,linear3;
        public ViewHolder(@NonNull View view) {
            super(view);
            fruitView = view;
            report= view.findViewById(R.id.report);
            img1 = view.findViewById(R.id.img1);
            img2= view.findViewById(R.id.img2);
            img3= view.findViewById(R.id.img3);
            img4= view.findViewById(R.id.img4);
            img5 = view.findViewById(R.id.img5);
            img6 = view.findViewById(R.id.img6);
            img7 = view.findViewById(R.id.img7);
            img8 = view.findViewById(R.id.img8);
            img9 = view.findViewById(R.id.img9);
            linear1 = view.findViewById(R.id.linear1);
            linear2 = view.findViewById(R.id.linear2);
            linear3 = view.findViewById(R.id.linear3);
            commont = view.findViewById(R.id.commont);
            fruitImage = view.findViewById(R.id.fruit_image);
            good = view.findViewById(R.id.good);
            // Keeps the layout's own icon so that a recycled holder which last showed good_success
            // can return to the not-praised look.
            goodDefault = good.getDrawable();
            fruitName = view.findViewById(R.id.fruit_name);
            fruit_price = view.findViewById(R.id.fruit_price);//时间
            te_content =view.findViewById(R.id.te_content);
            praiseNums = view.findViewById(R.id.praiseNums);
            replyNums = view.findViewById(R.id.replyNums);
            essence = view.findViewById(R.id.essence);
            topping = view.findViewById(R.id.topping);
            line = view.findViewById(R.id.line);

        }
    }

    /**
     * The list is kept by reference, not copied, so the caller's later changes show up on the next
     * bind or getItemCount call once the adapter is notified.
     */
    public TopFruitAdapter(List<CooperationBen> fruitList, Context context, int operateFlag) {
        mFruitList = fruitList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fruit_top_item, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Any exception while binding ends the bind quietly, leaving the row with whatever was set
        // before the failure.
        try {

            fruit = mFruitList.get(position);

            // createTime is in seconds; getDate turns it into yyyy-MM-dd.
            holder.fruit_price.setText(getDate(fruit.getCreateTime()));
            holder.fruitName.setText(fruit.getUserName());
            holder.te_content.setText(fruit.getContent());
            ReplyNums = fruit.getReplyNums();
            holder.replyNums.setText(""+fruit.getReplyNums());
            // An empty icon string becomes null because Picasso rejects an empty path but accepts
            // null, which just clears the image view.
            Picasso.with(context).load("".equals(fruit.getUserIcon()) ? null : fruit.getUserIcon()).into(holder.fruitImage);
            holder.praiseNums.setText(""+PraiseNums);
            PraiseNums = fruit.getPraiseNums();
            Log.e("eded",""+ReplyNums);
            int PraiseFlag = mFruitList.get(position).getPraiseFlag();
            // This second setText runs after PraiseNums has been read from the current item, so it
            // sets the count the row finally shows.
            holder.praiseNums.setText(""+PraiseNums);
            Log.e("PageImage", "" + fruit.getPageImage());

            // Only flag 1 selects the praised icon; any other value restores the cached default
            // drawable.
            if (PraiseFlag == 1) {
                holder.good.setImageResource(R.mipmap.good_success);
            } else {
                holder.good.setImageDrawable(holder.goodDefault);
            }

            holder.report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares the post's author id with the id stored under userId_all. A match
                    // opens the dialog in mode 1 and anything else in mode 0, both with the post
                    // id as a string.
                    String userIds = ""+mFruitList.get(position).getUserId();
                    userId = SPUtils.get(context, "userId_all","").toString();
                    if (userIds.equals(userId)){
                        showBottomDialog2.BottomDialog(context,1,""+mFruitList.get(position).getId());

                    }else {
                        showBottomDialog2.BottomDialog(context,0,""+mFruitList.get(position).getId());

                    }

                }
            });
            holder.commont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The token is reread from SPUtils on every click and written into the static
                    // OkhttpUrl.token, so a login done after binding is picked up without
                    // rebinding.
                    OkhttpUrl.token = SPUtils.get(context, "token", "").toString();
                    if (OkhttpUrl.token.isEmpty()) {
                        Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                        context.startActivity(new Intent(context, LoginActivity.class));

                    } else {
                        // hasJoin is shared static state; while it is 0, commenting is blocked for
                        // every row.
                        if (OkhttpUrl.hasJoin == 0){
                            Toast.makeText(context, "请先加入圈子", Toast.LENGTH_SHORT).show();

                        }else {

                            // Passes thirteen post fields as separate extras; these keys must
                            // match the ones Comment_Info_Activity reads.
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

            // Each of the nine thumbnails passes the whole pageImage string, not its own URL, so a
            // tap on any of them opens the viewer on the full picture list.
            holder.img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String img = mFruitList.get(position).getPageImage();
                    image(img);

                    Log.e("fruit_img", ""+img);
                }
            });
            holder.img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String img = mFruitList.get(position).getPageImage();
                    image(img);
                }
            });
            holder.img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String img = mFruitList.get(position).getPageImage();
                    image(img);
                }
            });
            holder.img4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String img = mFruitList.get(position).getPageImage();
                    image(img);
                }
            });
            holder.img5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String img = mFruitList.get(position).getPageImage();
                    image(img);
                }
            });
            holder.img6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String img = mFruitList.get(position).getPageImage();
                    image(img);
                }
            });
            holder.img7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String img = mFruitList.get(position).getPageImage();
                    image(img);
                }
            });
            holder.img8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String img = mFruitList.get(position).getPageImage();
                    image(img);
                }
            });
            holder.img9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String img = mFruitList.get(position).getPageImage();
                    image(img);
                }
            });


            // Applies the same login and membership checks as the comment button, then toggles the
            // praise for this post.
            holder.good.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OkhttpUrl.token = SPUtils.get(context, "token", "").toString();
                    if (OkhttpUrl.token.isEmpty()) {
                        Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                        context.startActivity(new Intent(context, LoginActivity.class));

                    } else {if (OkhttpUrl.hasJoin == 0){
                        Toast.makeText(context, "请先加入圈子", Toast.LENGTH_SHORT).show();

                    }else {

                        // The current flag decides the request: 1 sends operateFlag 0 and any
                        // other value sends 1. Neither the list entry nor the icon changes here;
                        // good() only posts the server's answer over EventBus.
                        int flag = mFruitList.get(position).getPraiseFlag();
                        int pageId = mFruitList.get(position).getId();
                        Log.e("TAG", "点赞按钮");
                        if (flag == 1) {
                            good(0, pageId);
                        } else {
                            good(1, pageId);

                        }

                    }
                    }
                }

            });
            // Rows are hidden, and all nine image views are cleared and their pending Picasso
            // loads cancelled, before new pictures are set. Without this, a recycled holder would
            // keep showing the previous item's pictures or receive a late load meant for it.
            holder.linear1.setVisibility(View.GONE);
            holder.linear2.setVisibility(View.GONE);
            holder.linear3.setVisibility(View.GONE);
            for (ImageView iv : new ImageView[]{holder.img1, holder.img2, holder.img3, holder.img4,
                    holder.img5, holder.img6, holder.img7, holder.img8, holder.img9}) {
                Picasso.with(context).cancelRequest(iv);
                iv.setImageDrawable(null);
            }
            // A post without pictures stops here, after the reset above, so it shows no image
            // rows; its click handlers are already attached.
            if (fruit.getPageImage().isEmpty()){
                return;
            }
            result = new ArrayList<>();
        try {

            // The string is split only when a comma appears after its first character; otherwise
            // the whole string is one entry. For "a.jpg,b.jpg" the list is [a.jpg, b.jpg], and for
            // "a.jpg" it is [a.jpg].
            if (fruit.getPageImage().indexOf(",")>0) { // 可以用,分隔
                result = Arrays.asList(fruit.getPageImage().split(","));
            }else {
                result.add(fruit.getPageImage());
            }
            Log.e("size",result.size()+"//");
            if (result.size() < 1) {
                return;
            }
            {

                // Row visibility depends only on the list size, so each pass sets it again with
                // the same result. Example: five URLs give size 5, which shows linear1 and
                // linear2, and indices 0 to 4 load into img1 to img5.
                for (int i = 0; i < result.size(); i++) {

                    try {
                        // More than six pictures need all three rows, four to six need two, and up
                        // to three need only the first.
                        if (result.size() > 6) {
                            holder.linear1.setVisibility(View.VISIBLE);
                            holder.linear2.setVisibility(View.VISIBLE);
                            holder.linear3.setVisibility(View.VISIBLE);
                        } else if (result.size() <= 6 && result.size() > 3) {
                            holder.linear1.setVisibility(View.VISIBLE);
                            holder.linear2.setVisibility(View.VISIBLE);
                        } else if (result.size() <= 3) {
                            holder.linear1.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        return;
                    }

                    // Index i goes to image view i+1, and entries after the ninth match no branch
                    // and are not shown. A failure on one picture is caught here so that the
                    // remaining pictures still load.
                    try {
                        if (i == 0) {
                            if (!(result.get(i) == null))
                                Picasso.with(context).load("" + result.get(i)).into(holder.img1);
                            Log.e("size1", result.get(i)+"//");
                        }
                        if (i == 1) {
                            if (!(result.get(i) == null))
                                Picasso.with(context).load("" + result.get(i)).into(holder.img2);
                            Log.e("size1", result.get(i)+"///");

                        }
                        if (i == 2) {
                            if (!(result.get(i) == null))
                                Picasso.with(context).load("" + result.get(i)).into(holder.img3);
                            Log.e("size1", result.get(i)+"///");
                        }
                        if (i == 3) {
                            if (!(result.get(i) == null))
                                Picasso.with(context).load("" + result.get(i)).into(holder.img4);
                            Log.e("size1", result.get(i)+"///");
                        }
                        if (i == 4) {
                            if (!(result.get(i) == null))
                                Picasso.with(context).load("" + result.get(i)).into(holder.img5);
                            Log.e("size1", result.get(i)+"///");

                        }
                        if (i == 5) {
                            if (!(result.get(i) == null))
                                Picasso.with(context).load("" + result.get(i)).into(holder.img6);
                            Log.e("size1", result.get(i)+"///");
                        }
                        if (i == 6) {
                            if (!(result.get(i) == null))
                                Picasso.with(context).load("" + result.get(i)).into(holder.img7);
                            Log.e("size1", result.get(i)+"///");
                        }
                        if (i == 7) {
                            if (!(result.get(i) == null))
                                Picasso.with(context).load("" + result.get(i)).into(holder.img8);
                            Log.e("size1", result.get(i)+"///");
                        }
                        if (i == 8) {
                            if (!(result.get(i) == null))
                                Picasso.with(context).load("" + result.get(i)).into(holder.img9);
                            Log.e("size1", result.get(i)+"///");
                        }
                    } catch (Exception e) {
                        // 单张图片异常不影响其它图片显示
                    }

                }
            }
        }catch (Exception e){
            return;
        }

        } catch (Exception e) {
            return;
        }
    }

    /**
     * Counts every post in the shared list, including posts without pictures.
     */
    @Override
    public int getItemCount() {
        return mFruitList.size();
    }
    /**
     * Returns the MD5 of the UTF-8 bytes of content as 32 lowercase hex characters, the form sent
     * in the YYAPP-SIGNATURE header.
     */
    public String md5Decode(String content) {
        //encode 过程
        byte[] digest = null;
        try {
            // Every Java platform must provide MD5 and UTF-8, so the two catch blocks only rethrow
            // as unchecked exceptions.
            MessageDigest md = MessageDigest.getInstance("MD5");
            digest = md.digest(content.getBytes("UTF-8"));

        } catch (NoSuchAlgorithmException e) {
            //never happened
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            //never happened
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        //conver hex String
        StringBuilder hexString = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking with 0xff turns the signed byte into 0 to 255, so a byte of -1 becomes 255
            // and prints as ff rather than as a negative value.
            int bint = b & 0xff;
            // Values below 16 print as a single hex digit, so a leading zero is added: a byte of
            // 10 becomes 0a, which keeps every byte at two characters.
            if (bint < 0x10) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(bint));
        }
        Log.e("md5", hexString.toString());

        return hexString.toString();

    }
    /**
     * The server time is in seconds, so it is multiplied into milliseconds. The date is formatted
     * in the device's default time zone, and Locale.ENGLISH only sets the calendar's locale rules.
     * For example, 86400 gives 1970-01-02 in a zone at or east of UTC.
     */
    private String getDate(long time) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(time * 1000);
        String date = DateFormat.format("yyyy-MM-dd", calendar).toString();
        return date;
    }

    //点赞
    public void good(int operateFlag, int pageId) {
        // Sends operateFlag 1 or 0 for pageId in team OkhttpUrl.id. It uses OkhttpUrl.token as it
        // stands, so the caller must refresh the token first, as the click handler does. The
        // timestamp in seconds is both signed and sent in YYAPP-TIMESTAMP, so both must come from
        // this single value.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        // 签名: md5(token&timestamp&android&version&/api路径&参数&secret)

        String key11 = "&YOUR_SIGNING_SECRET";
        String ACCESSTOKEN = OkhttpUrl.token;
        String version = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + timestamp);

        // The signature prefix is token&timestamp&android&version. The local `version` here holds
        // OkhttpUrl.yyAppVersion, and `ACCESSTOKEN` holds the access token. The same two values
        // are sent again in the YYAPP-ACCESSTOKEN and YYAPP-VERSION headers, so each header must
        // match its part of the signed string.
        StringBuilder dst = new StringBuilder(ACCESSTOKEN + "&" + timestamp + "&" + "android"
                + "&" + version);

        String string = dst.toString();
        // A new client is built for each call, with 10-second connect and write timeouts and a
        // 20-second read timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        GoodBen goods = new GoodBen();
        goods.setOperateFlag(operateFlag);
        goods.setPageId(pageId);
        goods.setTeamId(OkhttpUrl.id);
        Gson gson = new Gson();
        String json = gson.toJson(goods);
        Log.e("good_json",json);
        // The signed parameter string lists the fields in a fixed order and ends with &, and key11
        // follows it directly. For operateFlag 1, pageId 42 and team id 7 it reads
        // operateFlag=1&pageId=42&teamId=7&. Changing the order or dropping the trailing & changes
        // the MD5 even when the JSON body stays the same.
        StringBuilder builder = new StringBuilder();
        builder.append("operateFlag=").append(operateFlag);
        builder.append("&");
        builder.append("pageId=").append(pageId);
        builder.append("&");
        builder.append("teamId=").append(OkhttpUrl.id);
        builder.append("&");

        String parmstr = builder.toString();
        Log.e("parmstr", parmstr);

        // The body is the Gson JSON of GoodBen, while the signature covers the form-style string
        // above, so both must carry the same three values.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        final Request request = new Request.Builder()
                .url(praiseUrl)
                .header("YYAPP-ACCESSTOKEN", ACCESSTOKEN)
                .header("YYAPP-SIGNATURE", md5Decode((string + "&" + "/api" +
                        "/article/team/praiseTeamPage" + "&" + parmstr + key11)))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", version)
                .post(body)
                .build();
        Log.e("ffff", body.toString());

        // enqueue runs the call on an OkHttp worker thread, so these callbacks must not touch
        // views; a network failure is only logged.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.e("AllCirc2", e.toString());
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {

                    // The body can be read only once. code and msg are required keys, and a
                    // missing one ends in the catch.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    Log.e("fff", "" + jsonObject);

                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // Repackages the result as JSON with type 1 and fragment_type 5 and posts it
                    // as a MessageClient string; this message is the only way the praise outcome
                    // leaves the adapter.
                    JSONObject good = new JSONObject();
                    good.put("code",code);
                    good.put("type",1);
                    good.put("fragment_type",5);
                    good.put("msg",msg);
                    EventBus.getDefault().post(new MessageClient("" + good));

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

        });


    }

    //举报
    private void report(String reportTypeId) {

        // Reports under category 2 with the given reportTypeId, using the same signing scheme as
        // good() but over the path /api/article/team/reportPage. Unlike good(), it reloads the
        // token from SPUtils itself before signing.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        // 签名: md5(token&timestamp&android&version&/api路径&参数&secret)
        OkhttpUrl.token = SPUtils.get(context, "token", "").toString();

        String key11 = "&YOUR_SIGNING_SECRET";
        String ACCESSTOKEN = OkhttpUrl.token;
        String version = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + timestamp);

        StringBuilder dst = new StringBuilder(ACCESSTOKEN + "&" + timestamp + "&" + "android"
                + "&" + version);

        String string = dst.toString();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        LoginBen loginBen = new LoginBen();
        loginBen.setReportTypeCate("2");
        loginBen.setReportTypeId(reportTypeId);


        Gson gson = new Gson();
        String json = gson.toJson(loginBen);
        Log.e("sssss", json);
        // The signed parameters read reportTypeCate=2&reportTypeId=<id>& followed directly by
        // key11. The JSON body from LoginBen carries the same two values, with the category set as
        // the string 2.
        StringBuilder builder = new StringBuilder();
        builder.append("reportTypeCate=").append(2);
        builder.append("&");
        builder.append("reportTypeId=").append(reportTypeId);
        builder.append("&");

        String parmstr = builder.toString();
        Log.e("parmstr", parmstr);

        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        final Request request = new Request.Builder()
                .url(reportUrl)
                .header("YYAPP-ACCESSTOKEN", ACCESSTOKEN)
                .header("YYAPP-SIGNATURE", md5Decode((string + "&" + "/api" +
                        "/article/team/reportPage" + "&" + parmstr + key11)))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", version)
                .post(body)
                .build();
        Log.e("ffff", body.toString());

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body string is passed to parseResponseStrhader while still on the worker
                // thread.
                parseResponseStrhader(response.body().string());
            }

        });
    }

    /**
     * 解析服务器返回的数据
     *
     * @param responseStr
     */
    private void parseResponseStrhader(String responseStr) {
        // Treats code 0 as success and, for code 51022, reads msg into a local; no other code is
        // handled and nothing is shown or posted. A parse error is only printed.
        try {

            JSONObject jsonObject = new JSONObject(responseStr);

            int code = jsonObject.getInt("code");
            //判断服务器返回0, 说明处理成功
            if (code == 0) {
            } else {
                if (code == 51022) {

                    String msg = jsonObject.getString("msg");

                }
            }
        } catch (Exception e) {
            //数据解析出错
            e.printStackTrace();

        }

    }

    /**
     * Splits s1 on commas into a list, as onBindViewHolder does, except that a leading comma also
     * triggers the split. It then opens DialogPicUtil on that list with the argument 1. s1 must
     * not be null, since indexOf would throw.
     */
    public void image(String s1) {
        List<String> result = new ArrayList<>();
        if (s1.indexOf(",") >= 0) { // 可以用,分隔
            result = Arrays.asList(s1.split(","));
        } else {
            result.add(s1);

        }

        Log.e("page_list", "" + result);
        int index = 0;
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i).equals(1)) {
                index = i;
                break;
            }


        }
        // Collections.swap moves the entry at index to the front. It also works on the fixed-size
        // list from Arrays.asList because it only sets elements, and with index 0 the list stays
        // as it is.
        Collections.swap(result, index, 0);

        DialogPicUtil.showPic(context, result, "1");
    }

}
