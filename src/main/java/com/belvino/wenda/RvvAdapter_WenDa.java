/*
 * Renders each Bean option as an image row: Picasso loads the option's getDatas() string into the
 * row's ImageView. Options with an empty string are hidden with GONE. A tap on a shown image
 * rebuilds the `list` field from all options' strings, keeping adapter order. It then starts
 * Banna_Cs_rActivity with that list under the "list" key. The same context handles image loading
 * and activity launch.
 */
package com.belvino.wenda;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.Banna_Cs_rActivity;
import com.f69952604.sje.R;
import com.belvino.Bean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RvvAdapter_WenDa extends RecyclerView.Adapter<RvvAdapter_WenDa.ViewHolder> {

    private Context mContext;
    private List<Bean.DatasBean.Option> mList;
    private int mPosition;
    /**
     * Filled only inside the click handler and cleared first each time; its ArrayList type is what
     * makes the later cast valid.
     */
    List<String> list = new ArrayList<>();


    /**
     * Holds the caller's list reference; no copy is made, so outside changes show up on the next
     * bind or tap.
     */
    public RvvAdapter_WenDa(Context context, List<Bean.DatasBean.Option> list, int position) {
        mContext = context;
        mList = list;
        mPosition = position;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    @NonNull
    @Override
    public RvvAdapter_WenDa.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_options, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RvvAdapter_WenDa.ViewHolder holder, final int position) {
        Log.e("item_2",""+mList.get(position).getDatas());

        // Hides rows with an empty string; a null string is not handled and would throw.
        if (mList.get(position).getDatas().isEmpty()){
            holder.tvOption.setVisibility(View.GONE);
        }else {
            // Set explicitly on every non-empty bind so a recycled, previously hidden holder
            // becomes visible again.
            holder.tvOption.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(mList.get(position).getDatas()).into(holder.tvOption);
            // A new listener per bind replaces the old one on the recycled view; taps use mList as
            // it is at tap time.
            holder.tvOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("uuuuu",""+mList);
                    list.clear();
                    // Copies all options' strings, including empty ones, e.g. "x", "y" yields
                    // ["x", "y"] regardless of which image was tapped.
                    for (int i=0;i<mList.size();i++){
                        list.add(mList.get(i).getDatas());
                    }
                    Log.e("uuuuu",""+list);
                    Intent intent=new Intent(mContext, Banna_Cs_rActivity.class);
                    intent.putStringArrayListExtra("list", (ArrayList<String>) list);
                    mContext.startActivity(intent);

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Zero rows for a null list, so binding never touches a null mList.
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View fruitView;
        ImageView tvOption;

        ViewHolder(View view) {
            super(view);
            fruitView = view;
            tvOption = view.findViewById(R.id.tv_option);
        }

    }
}
