/*
 * Binds a list of CooperationBen posts into RecyclerView rows that show author, date, text, praise
 * and reply counts, an essence label and a grid of up to nine images. Each bind wires click
 * handlers that read the bound item from mFruitList at click time. The comment icon opens
 * Comment_Info_Activity with the post's fields, the report label opens a ShowBottomDialog1 sheet,
 * any thumbnail hands the post's image list to DialogPicUtil.showPic, and the praise icon calls
 * good(). good() and report() send a signed POST: the MD5 of token, seconds timestamp, client
 * type, version, API path, form-style parameters and a key goes into YYAPP-* headers next to a
 * Gson JSON body. Login state is read from SPUtils and circle membership from the static
 * OkhttpUrl.hasJoin.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.graphics.drawable.Drawable;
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
import com.example.waterfertilizer.utils.ShowBottomDialog1;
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
 * The praise result is not applied to mFruitList here; good() only reports the server's code and
 * msg through EventBus.
 */
public class FruitAdapter1 extends RecyclerView.Adapter<FruitAdapter1.ViewHolder> {
    /**
     * Backing list, stored by reference from the constructor; getItemCount and every click handler
     * read it directly, so a caller's later changes show up on the next bind or click.
     */
    private List<CooperationBen> mFruitList;
    private Context context;
    /**
     * Built from OkhttpUrl.url once, when the adapter is created; a later change to OkhttpUrl.url
     * does not reach these two endpoints.
     */
    String praiseUrl = OkhttpUrl.url + "article/team/praiseTeamPage";
    String reportUrl = OkhttpUrl.url + "article/team/reportPage";
    private int operateFlag;
    /**
     * PraiseNums and ReplyNums are adapter-wide scratch values, overwritten on each bind rather
     * than kept per row, so they hold whatever the most recently bound row had.
     */
    private int PraiseNums;
    private int ReplyNums;
    /**
     * Also adapter-wide: the item from the last onBindViewHolder call. Click handlers don't use
     * it; they fetch mFruitList.get(position), so binding another row later doesn't change what an
     * earlier row's handler sees.
     */
    CooperationBen fruit;
    private ShowBottomDialog1 showBottomDialog1;
    /**
     * Image URLs of the last bound row that had any images; replaced on each such bind.
     */
    List<String> result;
    /**
     * Login id read from SPUtils on each report click; empty string when none is stored.
     */
    String userId;
    /**
     * Caches each view of one fruit_item row so binding doesn't repeat findViewById; img1 to img9
     * form the image grid, spread over the rows linear1 to linear3, which binding shows according
     * to the image count.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        NiceImageView fruitImage;
        TextView fruitName;
        TextView fruit_price;
        TextView te_content;
        TextView praiseNums;//点赞
        TextView replyNums;//评论数量
        TextView essence;
        TextView topping;
        ImageView commont;//点评
        TextView report;
        ImageView good;//点赞按钮
        Drawable goodDefault;
        int essenceDefault;


        ImageView img1;
        ImageView img2;
        ImageView img3;
        ImageView img4;
        ImageView img5;
        ImageView img6;
        ImageView img7;
        ImageView img8;
        ImageView img9;
        LinearLayout linear1;
        LinearLayout linear2;
        LinearLayout linear3;
        LinearLayout line;
        public ViewHolder(View fruitView) {
            super(fruitView);
            this.fruitView = fruitView;

            report=(TextView)fruitView.findViewById(R.id.report);
            img1=(ImageView)fruitView.findViewById(R.id.img1);
            img2=(ImageView)fruitView.findViewById(R.id.img2);
            img3=(ImageView)fruitView.findViewById(R.id.img3);
            img4=(ImageView)fruitView.findViewById(R.id.img4);
            img5=(ImageView)fruitView.findViewById(R.id.img5);
            img6=(ImageView)fruitView.findViewById(R.id.img6);
            img7=(ImageView)fruitView.findViewById(R.id.img7);
            img8=(ImageView)fruitView.findViewById(R.id.img8);
            img9=(ImageView)fruitView.findViewById(R.id.img9);
            linear1=(LinearLayout)fruitView.findViewById(R.id.linear1);
            linear2=(LinearLayout)fruitView.findViewById(R.id.linear2);
            linear3=(LinearLayout)fruitView.findViewById(R.id.linear3);


            commont=(ImageView)fruitView.findViewById(R.id.commont);
            fruitImage = (NiceImageView) fruitView.findViewById(R.id.fruit_image);
            good=(ImageView)fruitView.findViewById(R.id.good);
            fruitName=(TextView)fruitView.findViewById(R.id.fruit_name);
            fruit_price=(TextView)fruitView.findViewById(R.id.fruit_price);
            te_content=(TextView)fruitView.findViewById(R.id.te_content);
            praiseNums=(TextView)fruitView.findViewById(R.id.praiseNums);
            replyNums=(TextView)fruitView.findViewById(R.id.replyNums);
            essence=(TextView)fruitView.findViewById(R.id.essence);
            topping=(TextView)fruitView.findViewById(R.id.topping);
            line=(LinearLayout)fruitView.findViewById(R.id.line);
            // Captured right after inflation, before any bind changes them, so a recycled row can
            // be put back to the layout's own praise icon and essence visibility.
            goodDefault = good.getDrawable();
            essenceDefault = essence.getVisibility();

        }
    }

    /**
     * Creates the one ShowBottomDialog1 that all rows' report clicks share. context is used for
     * Picasso, SPUtils, toasts and starting activities.
     */
    public FruitAdapter1(List<CooperationBen> fruitList,Context context,int operateFlag) {
        try {
            showBottomDialog1=new ShowBottomDialog1();
            mFruitList = fruitList;
            this.context=context;
        }catch (Exception e){

        }

    }

    @NonNull
    @Override
    public FruitAdapter1.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; parent is passed
        // only so fruit_item's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fruit_item, parent, false);
        FruitAdapter1.ViewHolder holder= new FruitAdapter1.ViewHolder(view);
        return holder;
    }


    /**
     * Fills a row in a fixed order: text and counts, icons, click handlers, then clears and
     * reloads the image grid. The whole body sits in one try, so an exception at any step leaves
     * the rest of that row unbound and is not logged.
     */
    @Override
    public void onBindViewHolder(@NonNull FruitAdapter1.ViewHolder holder, int position) {
        try {
            fruit = mFruitList.get(position);
            // createTime is in seconds; getDate scales it to milliseconds and formats it as
            // yyyy-MM-dd.
            holder.fruit_price.setText(getDate(fruit.getCreateTime()));
            holder.fruitName.setText(fruit.getUserName());
            holder.te_content.setText(fruit.getContent());
            ReplyNums=fruit.getReplyNums();
            holder.replyNums.setText(""+fruit.getReplyNums());
            // Picasso's into() cancels any earlier request for the same target, so a recycled
            // avatar isn't later overwritten by the previous row's icon.
            Picasso.with(context).load(fruit.getUserIcon()).into(holder.fruitImage);
            holder.praiseNums.setText(""+PraiseNums);
            // favoriteFlag 1 shows the essence label; any other value restores the visibility
            // captured at inflation rather than forcing GONE, so the row matches a freshly
            // inflated one.
            if (fruit.getFavoriteFlag()==1){
                holder.essence.setVisibility(View.VISIBLE);
            } else {
                holder.essence.setVisibility(holder.essenceDefault);
            }
            PraiseNums=fruit.getPraiseNums();
            Log.e("eded", "" + ReplyNums);
            int praiseFlag = mFruitList.get(position).getPraiseFlag();
                // Shows this row's praise count, replacing the text set earlier in this bind.
                holder.praiseNums.setText("" + PraiseNums);

            Log.e("PageImage","" + fruit.getPageImage());
            // praiseFlag 1 shows the filled icon; otherwise the icon captured at inflation is
            // restored, since a recycled holder may still show the filled one.
            if (praiseFlag == 1) {
                holder.good.setImageResource(R.mipmap.good_success);
            } else {
                holder.good.setImageDrawable(holder.goodDefault);
            }
            // Compares the stored login id (a string) with the post author's numeric id as text.
            // The dialog gets 1 for the user's own post and 0 otherwise, plus the post id as a
            // string and the holder's position. E.g. stored "15" and author 15 gives 1; with no
            // login the empty string never matches, giving 0.
            holder.report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int userId1 = mFruitList.get(position).getUserId();
                     userId = SPUtils.get(context, "userId_all", "").toString();
                    // Read at click time, so it reflects moves since binding; RecyclerView returns
                    // NO_POSITION (-1) if the row has been removed.
                    int adapterPosition = holder.getAdapterPosition();
                    if (userId.equals(userId1 + "")) {
                        showBottomDialog1.BottomDialog(context, 1, mFruitList.get(position).getId() + "", adapterPosition);
                    } else {
                        showBottomDialog1.BottomDialog(context, 0, mFruitList.get(position).getId() + "", adapterPosition);
                    }
                }
            });

            // Two gates run in this order on each click: the token is reread from SPUtils into the
            // static OkhttpUrl.token, and an empty one shows a login prompt and opens
            // LoginActivity; then a hasJoin of 0 shows a join-the-circle prompt. Only then does
            // the detail screen open.
            holder.commont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OkhttpUrl.token = SPUtils.get(context, "token", "").toString();
                    if (OkhttpUrl.token.isEmpty()){
                        Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
                        context.startActivity(new Intent(context, LoginActivity.class));
                        return;
                    }
                    if (OkhttpUrl.hasJoin==0){
                        Toast.makeText(context,"请先加入圈子",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Copies the post's fields into extras under keys named after the getters;
                    // Comment_Info_Activity has to read the same keys.
                    Intent intent = new Intent(context, Comment_Info_Activity.class);
                    intent.putExtra("id",mFruitList.get(position).getId());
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
            });

            // All nine thumbnail handlers behave alike: whichever one is tapped, the post's whole
            // pageImage string goes to image(), not just the tapped URL.
            holder.img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fruit_img = mFruitList.get(position).getPageImage();
                    image(fruit_img);
                    Log.e("fruit_img", "" + fruit_img);
                }
            });
            holder.img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fruit_img = mFruitList.get(position).getPageImage();
                    image(fruit_img);
                }
            });
            holder.img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fruit_img = mFruitList.get(position).getPageImage();
                    image(fruit_img);
                }
            });
            holder.img4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fruit_img = mFruitList.get(position).getPageImage();
                    image(fruit_img);
                }
            });
            holder.img5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fruit_img = mFruitList.get(position).getPageImage();
                    image(fruit_img);
                }
            });
            holder.img6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fruit_img = mFruitList.get(position).getPageImage();
                    image(fruit_img);
                }
            });
            holder.img7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fruit_img = mFruitList.get(position).getPageImage();
                    image(fruit_img);
                }
            });
            holder.img8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fruit_img = mFruitList.get(position).getPageImage();
                    image(fruit_img);
                }
            });
            holder.img9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fruit_img = mFruitList.get(position).getPageImage();
                    image(fruit_img);
                }
            });
            // Sends the opposite of the current praiseFlag: 1 is sent as operateFlag 0, any other
            // value as 1. The same login and circle gates as the comment icon run first. Neither
            // the list item nor the icon is changed here.
            holder.good.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OkhttpUrl.token = SPUtils.get(context, "token", "").toString();
                    int praiseFlag = mFruitList.get(position).getPraiseFlag();
                    int pageid = mFruitList.get(position).getId();
                    if (OkhttpUrl.token.isEmpty()){
                        Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
                        context.startActivity(new Intent(context, LoginActivity.class));
                        return;
                    }
                    if (OkhttpUrl.hasJoin==0){
                        Toast.makeText(context,"请先加入圈子",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.e("TAG", "点赞按钮");
                    if (praiseFlag == 1) {
                        good(0, pageid);
                    } else {
                        good(1, pageid);
                    }
                }
            });


            // Holders are recycled, so all three rows are hidden and every pending Picasso request
            // is cancelled and its image cleared; without this, an earlier post's images could
            // appear or finish loading into a post with fewer images or none.
            holder.linear1.setVisibility(View.GONE);
            holder.linear2.setVisibility(View.GONE);
            holder.linear3.setVisibility(View.GONE);
            for (ImageView iv : new ImageView[]{holder.img1, holder.img2, holder.img3, holder.img4,
                    holder.img5, holder.img6, holder.img7, holder.img8, holder.img9}) {
                Picasso.with(context).cancelRequest(iv);
                iv.setImageDrawable(null);
            }
            // A post with no images stops here, leaving the grid hidden.
            if (fruit.getPageImage().isEmpty()) {
                return;
            }
            result = new ArrayList<>();
            // Splits only when a comma appears after the first character; a string with no comma,
            // or one starting with a comma, is kept whole as one URL. split drops trailing empty
            // entries: "a.jpg,b.jpg," gives two, while ",a.jpg" gives one.
            if (fruit.getPageImage().indexOf(",") > 0) {
                result = Arrays.asList(fruit.getPageImage().split(","));
            } else {
                result.add(fruit.getPageImage());
            }

            Log.e("size", result.size() + "//");
            if (result.size() < 1) {
                return;
            }
            // Shown rows depend only on the total: more than 6 shows all three, 4 to 6 the first
            // two, 1 to 3 just the first. E.g. 5 URLs show linear1 and linear2 and load img1 to
            // img5. Index i goes to img(i+1); entries past the ninth match no branch and are not
            // shown. Each index has its own try, so an empty entry such as the middle of "a,,b",
            // which Picasso rejects, doesn't stop later images.
            for (int i = 0; i < result.size(); i++) {
                try {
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
                    if (i == 0) {
                        if (result.get(i) != null) {
                            String a = result.get(i);
                            Picasso.with(context).load(a + "").into(holder.img1);
                        }
                        Log.e("size1", result.get(i) + "//");
                    }
                    if (i == 1) {
                        if (result.get(i) != null) {
                            String a = result.get(i);
                            Picasso.with(context).load(a + "").into(holder.img2);
                        }
                        Log.e("size1", result.get(i) + "///");
                    }
                    if (i == 2) {
                        if (result.get(i) != null) {
                            String a = result.get(i);
                            Picasso.with(context).load(a + "").into(holder.img3);
                        }
                        Log.e("size1", result.get(i) + "///");
                    }
                    if (i == 3) {
                        if (result.get(i) != null) {
                            String a = result.get(i);
                            Picasso.with(context).load(a + "").into(holder.img4);
                        }
                        Log.e("size1", result.get(i) + "///");
                    }
                    if (i == 4) {
                        if (result.get(i) != null) {
                            String a = result.get(i);
                            Picasso.with(context).load(a + "").into(holder.img5);
                        }
                        Log.e("size1", result.get(i) + "///");
                    }
                    if (i == 5) {
                        if (result.get(i) != null) {
                            String a = result.get(i);
                            Picasso.with(context).load(a + "").into(holder.img6);
                        }
                        Log.e("size1", result.get(i) + "///");
                    }
                    if (i == 6) {
                        if (result.get(i) != null) {
                            String a = result.get(i);
                            Picasso.with(context).load(a + "").into(holder.img7);
                        }
                        Log.e("size1", result.get(i) + "///");
                    }
                    if (i == 7) {
                        if (result.get(i) != null) {
                            String a = result.get(i);
                            Picasso.with(context).load(a + "").into(holder.img8);
                        }
                        Log.e("size1", result.get(i) + "///");
                    }
                    if (i == 8) {
                        if (result.get(i) != null) {
                            String a = result.get(i);
                            Picasso.with(context).load(a + "").into(holder.img9);
                        }
                        Log.e("size1", result.get(i) + "///");
                    }
                } catch (Exception e) {
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Reads the list live, so after changing it the caller has to call a RecyclerView notify
     * method.
     */
    @Override
    public int getItemCount() {
        return mFruitList.size();
    }









    /**
     * Returns the MD5 of inStr's UTF-8 bytes as 32 lowercase hex digits. Each byte is masked with
     * 0xff to get 0 to 255, so a byte of -1 becomes 255 and prints "ff"; values below 16 get a
     * leading zero, e.g. 10 becomes "0a", keeping two digits per byte. Both checked exceptions are
     * rethrown unchecked; every Java platform is required to support MD5 and UTF-8.
     */
    public String md5Decode(String inStr){
        MessageDigest md5 = null;
        try{
            md5 = MessageDigest.getInstance("MD5");
        }catch (NoSuchAlgorithmException e){
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }
        byte[] byteArray = new byte[0];
        try {
            byteArray = inStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for( int i = 0; i < md5Bytes.length; i++){
            int val = ((int)md5Bytes[i])&0xff;
            if(val < 16){
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        Log.e("md5",hexValue.toString());
        return hexValue.toString();
    }
    /**
     * c is seconds since the epoch; times 1000 gives milliseconds. The calendar uses the device's
     * default time zone, and the locale affects only formatting of this all-digit pattern. E.g.
     * 86400 gives 1970-01-02 in a UTC zone but 1970-01-01 west of UTC.
     */
    private String getDate(long c){

        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(c * 1000L);
        String date = DateFormat.format("yyyy-MM-dd", calendar).toString();
        return date;
    }
    //点赞
    public void good(int operateFlag, int pageId) {
        // Whole seconds, read once; the same value goes into the signature and the YYAPP-TIMESTAMP
        // header, so both must come from this one reading.
        int timeStamp = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String time = timeStamp + "";
        String aType = "android";
        String versionNo = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + time);
        // Signature prefix: token, seconds, client type and app version joined by &, in the same
        // order as the headers sent below.
        String sign = token + "&" + time + "&" + aType + "&" + versionNo;

        // A new client with these timeouts is built for each call.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();

        // The JSON body carries operateFlag, pageId and the current circle id from the static
        // OkhttpUrl.id.
        GoodBen goodBen=new GoodBen();
        goodBen.setOperateFlag(operateFlag);
        goodBen.setPageId(pageId);
        goodBen.setTeamId(OkhttpUrl.id);

        Gson gson=new Gson();
        String s=gson.toJson(goodBen);
        Log.e("good_json",s);

        // Text copy of the same three values for the signature, ending in &, so the & added below
        // makes a double &. E.g. flag 1, page 42, team 7 signs
        // "...&/api/article/team/praiseTeamPage&operateFlag=1&pageId=42&teamId=7&&" followed by
        // the key. Changing the body without this string makes body and signature disagree.
        String paramStr = "operateFlag=" + operateFlag + "&pageId=" + pageId + "&teamId=" + OkhttpUrl.id+"&";
        Log.e("parmstr", paramStr);
        String key = "YOUR_SIGN_KEY";
        // 签名串: token&时间戳&类型&版本&接口路径&参数&key, 取 md5
        String parmjson = sign + "&/api/article/team/praiseTeamPage&" + paramStr + "&" + key;

        // FormBody.create is RequestBody's static create reached through the subclass, so this
        // sends the Gson JSON with a JSON media type, not form fields.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        Request request = new Request.Builder().url(praiseUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", md5Decode(parmjson))
                .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
                .header("YYAPP-TYPE", aType)
                .header("YYAPP-VERSION", versionNo).post(requestBody).build();
        Log.e("ffff", requestBody.toString());
        Call call = client.newCall(request);
        // enqueue returns at once; the callbacks run on an OkHttp worker thread, not the UI
        // thread, and touch no views.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject jsonObject = null;
                try {
                    // string() reads and closes the body. A non-JSON body or a missing code or msg
                    // throws, is only printed, and no event is posted. On success a new JSON with
                    // code, msg, type 1 and fragment_type 1 is posted as a MessageClient string
                    // for subscribers.
                    jsonObject = new JSONObject(response.body().string());
                    Log.e("fff", jsonObject + "");
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("code", code);
                    jsonObject1.put("type", 1);
                    jsonObject1.put("fragment_type", 1);
                    jsonObject1.put("msg",msg);
                    EventBus.getDefault().post(new MessageClient("" + jsonObject1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same signing scheme as good() against the report endpoint, with reportTypeCate fixed at "2"
     * and the given reportTypeId in a LoginBen body. Unlike good(), it rereads the token from
     * SPUtils before signing. The response goes to parseResponseStrhader on the OkHttp thread.
     */
    private void report(String reportTypeId) {
        int timeStamp = (int) (System.currentTimeMillis() / 1000);
        OkhttpUrl.token = SPUtils.get(context, "token", "").toString();
        String token = OkhttpUrl.token;
        String time = timeStamp + "";
        String aType = "android";
        String versionNo = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + time);
        String sign = token + "&" + time + "&" + aType + "&" + versionNo;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();

        LoginBen loginBen = new LoginBen();
        loginBen.setReportTypeCate("2");
        loginBen.setReportTypeId(reportTypeId);
        Gson gson = new Gson();
        String json = gson.toJson(loginBen);
        Log.e("sssss", "" + json);

        // The int 2 here prints the same text as the body's "2", so body and signature agree. E.g.
        // reportTypeId "3" gives "reportTypeCate=2&reportTypeId=3&".
        String paramStr = "reportTypeCate=" + 2 + "&reportTypeId=" + reportTypeId+"&" ;
        Log.e("parmstr", paramStr);
        String key = "YOUR_SIGN_KEY";
        String parmjson = sign + "&/api/article/team/reportPage&" + paramStr + "&" + key;
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder().url(reportUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", md5Decode(parmjson))
                .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
                .header("YYAPP-TYPE", aType)
                .header("YYAPP-VERSION", versionNo).post(requestBody).build();
        Log.e("ffff", requestBody.toString());
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                parseResponseStrhader(response.body().string());
            }
        });
    }
    /**
     * Reads the int code from the response and, for 51022, the msg string; parse errors are
     * printed.
     */
    private void parseResponseStrhader(String string) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(string);
            int code = jsonObject.getInt("code");
            if (code==51022){
                String  msg=jsonObject.getString("msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the list like binding does, but splits on a comma at any index, so ",a.jpg" gives an
     * empty first entry and "a.jpg". The loop settles on PositionNum, 0 when nothing matches, and
     * Collections.swap moves that entry to the front before DialogPicUtil.showPic gets the list
     * with "1". A list from Arrays.asList is fixed-size but supports set, which swap uses.
     */
    public void image(String fruit_img){
        List<String> page_list=new ArrayList<>();
        if (fruit_img.indexOf(",")>=0){
             page_list=Arrays.asList(fruit_img.split(","));
        }else {
            page_list.add(fruit_img);
        }
        Log.e("page_list",""+page_list);
        int PositionNum=0;
        for (int j = 0; j <page_list.size() ; j++) {
            String s = page_list.get(j);
            if (s.equals(1)){
                PositionNum=j;
                break;
            }else {
                PositionNum=0;
            }
        }
        //将某个位置的value和0位置的value交换位置
        Collections.swap(page_list, PositionNum, 0);
        DialogPicUtil.showPic(context, page_list, "1");
    }
    }
