/*
 * Binds each CooperationBen5 of the given list to a row inflated from my_circle_item, filling
 * name, description and image and attaching a click listener that starts AllCircleActivity. The
 * list is held by reference and read on every bind and count, so after the caller changes it the
 * adapter's notify methods must be called. The int timestamp given to the constructor is passed
 * unchanged into every Intent the rows launch.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.crcle.AllCircleActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Rows of "my circles" (created, joined, or all of mine): image, name and description of each
 * circle. Tapping a row opens AllCircleActivity with the circle's id (as a String extra "id") and
 * the caller's request timestamp ("yyAppTimestamp").
 */
public class FruitAdapter5 extends RecyclerView.Adapter<FruitAdapter5.ViewHolder> {
    /**
     * The caller's list itself, stored without copying; later changes to it show up on the next
     * bind.
     */
    private List<CooperationBen5> mFruitList;
    private Context context;
    private int yyAppTimestamp;

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView teamImage;
        TextView teamName, teamDescription;

        public ViewHolder(View view) {
            super(view);
            teamImage = view.findViewById(R.id.team_image);
            teamName = view.findViewById(R.id.team_name);
            teamDescription = view.findViewById(R.id.team_description);
        }
    }

    public FruitAdapter5(List<CooperationBen5> fruitList, Context context, int yyAppTimestamp) {
        mFruitList = fruitList;
        this.context = context;
        this.yyAppTimestamp = yyAppTimestamp;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to itself; attaching here
        // as well would add it twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_circle_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the anonymous click listener below can capture this row's circle.
        final CooperationBen5 fruit = mFruitList.get(position);
        holder.teamName.setText(fruit.getTeamName());
        holder.teamDescription.setText(fruit.getTeamDescription());
        if (!TextUtils.isEmpty(fruit.getTeamImage())) {
            Picasso.with(context).load(fruit.getTeamImage()).into(holder.teamImage);
        } else {
            // Rows are recycled, so a holder may still have a pending load from an earlier row;
            // cancelling it and clearing the drawable keeps an old circle's image off a row
            // without an image.
            Picasso.with(context).cancelRequest(holder.teamImage);
            holder.teamImage.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AllCircleActivity.class);
                // Concatenation turns the int id into a String, e.g. 42 becomes "42", so the
                // started activity must read "id" as a String extra.
                intent.putExtra("id", "" + fruit.getId());
                // Sent as an int extra, the same value for every row.
                intent.putExtra("yyAppTimestamp", yyAppTimestamp);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size; an empty list shows no rows.
        return mFruitList.size();
    }
}
