/*
 * Lists More_ActivityBen activities in more_sctivity_end_item rows, showing the title, two dates,
 * a join count and an image. The image is loaded with Picasso at its own size, with no
 * transformation. Tapping it starts Activity_Info_Activity with the activity id as a string extra
 * "id". Each bind overwrites the shared fruit field, so the click handler looks the item up by
 * position instead.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.content.Intent;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class More_Activity_End_Adapter extends RecyclerView.Adapter<More_Activity_End_Adapter.ViewHolder> {
    private Context context;
    private static SimpleDateFormat sf = null;
    //需要适配的数据
    private List<More_ActivityBen> mFruitList;
    /**
     * Holds only the item bound most recently and is replaced on every bind, so it cannot stand
     * for any particular row.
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

    public More_Activity_End_Adapter(List<More_ActivityBen> fruitList, Context context) {
        mFruitList = fruitList;//适配的数据
        this.context = context;
    }

    @Override
    public More_Activity_End_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //自定义的布局
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_sctivity_end_item, parent, false);

        final More_Activity_End_Adapter.ViewHolder holder = new More_Activity_End_Adapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(More_Activity_End_Adapter.ViewHolder holder, final int position) {
        fruit = mFruitList.get(position);
        holder.user_name.setText(fruit.getTitle());
        // Both values are seconds, and getDate turns them into yyyy-MM-dd after multiplying by
        // 1000.
        holder.startTime.setText("报名时间：" + getDate(fruit.getActivityStartTime().longValue()));
        holder.end_time.setText("开始时间：" + getDate(fruit.getEndTime().longValue()));
        // The count comes before the suffix, so 12 joiners are shown as "12人已报名".
        holder.num.setText(fruit.getActivityJoinNum() + "人已报名");
        // No resize or transformation is applied, so the loaded bitmap keeps the dimensions
        // Picasso decodes it to.
        Picasso.with(context).load(fruit.getActivityContent()).into(holder.activty_img);
        holder.activty_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The id is read by the position captured at bind time. Since a new listener is
                // set on each bind, a recycled row opens the item it currently shows.
                int id = mFruitList.get(position).getId();

                Log.e("Activity_id", "" + id);
                Intent intent = new Intent(context, Activity_Info_Activity.class);

                // Sent as a string, so an id of 7 arrives as "7".
                intent.putExtra("id", "" + id);

                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFruitList.size();
    }


    //获取日期
    private String getDate(long time_1) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(time_1 * 1000);
        String date = DateFormat.format("yyyy-MM-dd", calendar).toString();
        return date;
    }
}
