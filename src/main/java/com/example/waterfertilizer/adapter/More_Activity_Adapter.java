/*
 * Lists More_ActivityBen activities in more_sctivity_item rows, showing the title, two dates, the
 * join count and an image. The image URL is loaded with Picasso through a Transformation built on
 * each bind, which scales the bitmap down to the ImageView's current width and keeps its
 * proportions. Tapping the image starts Activity_Info_Activity with the activity id as a string
 * extra "id". The fruit field is overwritten on every bind and only ever holds the item bound most
 * recently.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.More_ActivityBen;
import com.example.waterfertilizer.main.Activity_Info_Activity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class More_Activity_Adapter extends RecyclerView.Adapter<More_Activity_Adapter.ViewHolder> {
    private Context context;
    private static SimpleDateFormat sf = null;
    //需要适配的数据
    private List<More_ActivityBen> mFruitList;
    /**
     * This field is shared by all binds, so the click listener reads mFruitList by position
     * instead of using it; otherwise every row would open whichever item was bound last.
     */
    More_ActivityBen fruit;

    static class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        TextView user_name;
        ImageView activty_img;
        TextView startTime;
        TextView end_time;
        TextView num;
        LinearLayout lint;

        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            user_name = (TextView) view.findViewById(R.id.user_name);
            activty_img = view.findViewById(R.id.activty_img);
            startTime = view.findViewById(R.id.startTime);
            end_time = view.findViewById(R.id.end_time);
            num = view.findViewById(R.id.num);
        }

    }

    public More_Activity_Adapter(List<More_ActivityBen> fruitList, Context context) {
        mFruitList = fruitList;//适配的数据
        this.context = context;
    }

    @Override
    public More_Activity_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //自定义的布局
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_sctivity_item, parent, false);

        final More_Activity_Adapter.ViewHolder holder = new More_Activity_Adapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(More_Activity_Adapter.ViewHolder holder, final int position) {
        fruit = mFruitList.get(position);
        holder.user_name.setText(fruit.getTitle());
        // Both times are boxed values in seconds, which getDate multiplies by 1000 before
        // formatting.
        holder.startTime.setText("报名时间：" + getDate(fruit.getActivityStartTime().longValue()));
        holder.end_time.setText("开始时间：" + getDate(fruit.getEndTime().longValue()));
        holder.num.setText("报名人数" + fruit.getActivityJoinNum());
        // Created per bind so that it captures this holder and reads the view's width when Picasso
        // runs it, not when the bind runs.
        Transformation transformation = new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                // 控件宽度
                int desiredWidth = holder.activty_img.getWidth();
                // 原始图片宽度
                if (source.getWidth() == 0) {
                    return source;
                }
                //如果图片小于设置的宽度，则返回原图
                if (source.getWidth() < desiredWidth) {
                    // An image narrower than the view is never scaled up.
                    return source;
                } else {
                    //如果图片大于控件设置的宽度则等比例缩放
                    // Keeps the proportions. For example, a 1200x800 source in a 600 px view gives
                    // a ratio of 0.667 and a 600x400 result.
                    double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                    //计算图片的高度
                    int targetHeight = (int) (desiredWidth * aspectRatio);
                    // Before layout the view width is 0. A 1200 px source then skips the
                    // narrower-than-view branch and gets a target height of 0, so it is returned
                    // unscaled.
                    if (targetHeight != 0 && desiredWidth != 0) {
                        Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, targetHeight, false);
                        // Picasso requires the source to be recycled when a new bitmap is
                        // returned. createScaledBitmap can hand back the same instance when the
                        // size does not change, and recycling it then would destroy the result.
                        if (result != source) {
                            source.recycle();
                        }
                        return result;
                    } else {
                        return source;
                    }

                }
            }

            @Override
            public String key() {
                // Includes the view's width, which Picasso adds to the cache key of transformed
                // images.
                return "transformation" + " desiredWidth" + holder.activty_img.getWidth();
            }
        };
        // The activity content field is used as the image URL.
        Picasso.with(context).load(fruit.getActivityContent())
                .transform(transformation)
                .into(holder.activty_img);
        //点击事件
        holder.activty_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is converted to a string before it is put in the extra, so 42 is sent as
                // "42" and the receiver must read it as a string.
                int id = mFruitList.get(position).getId();
                Log.e("Activity_id", "" + id);
                Intent intent = new Intent(context, Activity_Info_Activity.class);
                intent.putExtra("id", "" + id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFruitList.size();
    }

    /**
     * Multiplies seconds by 1000, so 3600 becomes 3600000 ms, then formats as yyyy-MM-dd in the
     * device's default time zone.
     */
    private String getDate(long time_1) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(time_1 * 1000);
        String date = DateFormat.format("yyyy-MM-dd", calendar).toString();
        return date;
    }
}
