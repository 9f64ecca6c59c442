/*
 * Binds CalendarBen search results into calendar_adapter_item rows. Each row shows a title, a
 * start date, the number of people signed up and an image loaded by Picasso. Tapping the sign-up
 * view opens Activity_Info_Activity with the item's source id as a String extra. The list is kept
 * by reference, and getItemCount reads its size on every call.
 */
package com.example.search;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.base.CalendarBen;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.main.Activity_Info_Activity;
import com.f69952604.sje.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Recycler_Activity_Search_Adapter extends RecyclerView.Adapter<Recycler_Activity_Search_Adapter.MyViewHolder1> {
    AsyncImageLoader_Circle asyncImageLoader;
    // 要展示的文字数据
    private List<CalendarBen>imgList;
    /**
     * Overwritten on every bind, so afterwards it holds whichever row was bound last, not any
     * particular row.
     */
    CalendarBen fruit;
    // 上下文
    private Context mContext;
    private static SimpleDateFormat sf;
    // Recycler_Activity_Search_Adapter的构造函数
    public Recycler_Activity_Search_Adapter(Context context, List<CalendarBen>imgList) {
        this.imgList = imgList;
        mContext=context;
        asyncImageLoader = new AsyncImageLoader_Circle();
    }

    // 将calendar_adapter_item布局加载进ViewHolder中，并作为返回值返回
    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_adapter_item, parent, false);
        return new MyViewHolder1(view);
    }

    // 将数据绑定到viewholder[]上
    // 在每个子项被滚动到屏幕内的时候执行
    @Override
    public void onBindViewHolder(final MyViewHolder1 holder, final int position) {
         // fruit is shared across all rows, which is why the click handler below reads from
         // imgList by position instead.
         fruit = imgList.get(position);
        holder.title.setText(fruit.getTitle());

        // Start time is in seconds. getDate turns it into a yyyy-MM-dd string in the device's time
        // zone.
        holder.time.setText(getDate(fruit.getStartTime()));
        // The join count comes first, followed by the fixed suffix, so a count of 5 shows
        // "5人已参与报名".
        holder.num.setText(fruit.getActivityJoinNum()+"人已参与报名");



        holder.sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id =imgList.get(position).getSourceId();
                Intent intent=new Intent(mContext, Activity_Info_Activity.class);
                // The int id is passed as decimal text, for example 3 becomes "3", so the receiver
                // has to read a String extra.
                intent.putExtra("id",""+id);
                mContext.startActivity(intent);
            }
        });


        // The text from getActivityContent is loaded as the image location. Unlike the other
        // adapters, this one has no empty-value check before loading.
        Picasso.with(mContext).load(fruit.getActivityContent()).into(holder.hot_image);




    }

    @Override
    public int getItemCount() {
        return this.imgList.size();
    }

    // 定义ViewHolder内部类
    // 这样写可以不用在屏幕滚动时每次都调用findViewById来获取实例了
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        TextView title,time,num,sign_up;
        ImageView hot_image;
        View fruitView;

        public MyViewHolder1(View fruitView) {
            super(fruitView);
            title = fruitView.findViewById(R.id.title);
            hot_image=fruitView.findViewById(R.id.hot_image);
            time=fruitView.findViewById(R.id.time);
            num=fruitView.findViewById(R.id.num);
            sign_up=fruitView.findViewById(R.id.sign_up);
            this.fruitView = fruitView;
        }
    }
    private String  getDate(long time)
    {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        // Seconds are scaled to milliseconds, so 60 becomes 60000. The result is then formatted as
        // year-month-day.
        cal.setTimeInMillis(time * 1000);
        String date =  DateFormat.format("yyyy-MM-dd", cal).toString();
        return date;
    }
}
