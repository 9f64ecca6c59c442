/*
 * Shows ManufactorBen names as a selectable list in security_inquiry rows, with exactly one
 * selected position held in mposition and starting at the first row. The selected row gets a blue
 * marker view and blue text, and every other row gets a white marker and the customer-add text
 * color. A tap is handled by the listener created in onCreateViewHolder, which updates mposition
 * and rebinds all rows. The bind of the selected row then posts that entry's id through EventBus
 * as a MessageClient, guarded by mPostPending.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.main.ManufactorBen;
import com.example.waterfertilizer.okhttp.MessageClient;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 厂商窗口适配器
 */
public class ManufactorBen_Adapter extends RecyclerView.Adapter<ManufactorBen_Adapter.MyViewHolder1> {
    private List<ManufactorBen> imgList;
    private int mposition = 0;
    /** True for the first bind and after each tap, so a rebind of the same selection does not post it again. */
    private boolean mPostPending = true;
    private Context mContext;
    AsyncImageLoader_Circle asyncImageLoader;

    public ManufactorBen_Adapter(Context context, List<ManufactorBen> imgList) {
        this.mContext = context;
        this.imgList = imgList;
        asyncImageLoader = new AsyncImageLoader_Circle();
    }

    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.security_inquiry, parent, false);
        final MyViewHolder1 holder = new ManufactorBen_Adapter.MyViewHolder1(view);
        // The listener is attached once per holder and reads getAdapterPosition when the tap
        // happens, so a recycled holder reports the row it shows now. If the holder has no
        // position yet, this returns -1 and no row matches.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mposition = holder.getAdapterPosition();//每个的position
                Log.e("posed", "" + mposition);
                mPostPending = true;
                // A full rebind is needed so that the previously selected row turns back to white,
                // not only the new one turning blue.
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder1 holder, final int position) {
        holder.title.setText(imgList.get(position).getName());
        // For example, after a tap on row 2, rows 0, 1 and 3 are drawn white and row 2 is drawn
        // blue.
        if (position != mposition) {
            holder.title_type.setBackgroundResource(R.color.white);
            holder.title.setTextColor(mContext.getResources().getColor(R.color.color_customerAdd));
        } else {
            holder.title_type.setBackgroundResource(R.color.bottom_font_blue);
            holder.title.setTextColor(mContext.getResources().getColor(R.color.bottom_font_blue));
            Log.e("is",""+imgList.get(position).getId());
            // The id is posted as a plain string on the first bind and on the first bind after a tap.
            if (mPostPending) {
                // The flag is cleared before posting. With an empty list no row binds, so nothing
                // is posted and the flag stays set.
                mPostPending = false;
                EventBus.getDefault().post(new MessageClient(""+imgList.get(position).getId()));
            }


        }

    }


    @Override
    public int getItemCount() {
        return imgList.size();
    }

    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView title_type;//蓝色的横线

        public MyViewHolder1(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            title_type = itemView.findViewById(R.id.title_type);
        }

    }
}
