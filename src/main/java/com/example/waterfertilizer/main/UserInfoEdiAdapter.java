/*
 * Lists EducationBen items in a RecyclerView as job names when type is 0 and as education names
 * otherwise. A tap on a row's name stores its position in mposition, sets mNotify and rebinds all
 * rows. While binding, the selected row turns blue and all other rows use the normal colour. The
 * first bind of the selected row after a tap posts a MessageClient on EventBus whose text is JSON
 * {text, id, type}, and mNotify then limits this to one post per tap.
 */
package com.example.waterfertilizer.main;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.EducationBen;
import com.example.waterfertilizer.okhttp.MessageClient;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserInfoEdiAdapter extends RecyclerView.Adapter<UserInfoEdiAdapter.ViewHolder> {
    private Context context;
    private List<EducationBen> mFruitList;
    EducationBen fruit;
    /**
     * 0 shows and posts job names; any other value shows and posts education names with type 1 in
     * the message.
     */
    private int type=0;
    //定义一个变量mposition ，初始值为-1
    private int mposition= -1;
    /**
     * Set by a tap and cleared by the selected row's bind, so scrolling that row back into view
     * recolours it without posting again.
     */
    private boolean mNotify = false;

    static class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        TextView name;

        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            name = (TextView) view.findViewById(R.id.name);

        }
    }

    @Override
    public UserInfoEdiAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_info_item, parent, false);
        final ViewHolder holder = new UserInfoEdiAdapter.ViewHolder(view);
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the holder has no adapter position at this moment, the value is NO_POSITION
                // (-1), no row matches, and nothing is posted.
                mposition = holder.getAdapterPosition();
                mNotify = true;
                notifyDataSetChanged();

            }
        });
        return holder;
    }


    public UserInfoEdiAdapter(List<EducationBen> fruitList, Context context,int type) {
        // The caller's list is kept by reference, so later changes to it show after a notify call.
        mFruitList = fruitList;
        this.context = context;
        this.type=type;
    }

    @Override
    public void onBindViewHolder(UserInfoEdiAdapter.ViewHolder holder, final int position) {
         // The field is overwritten on every bind and only holds the row currently being bound.
         fruit = mFruitList.get(position);
        if(type==0){
            holder.name.setText(fruit.getJobName());
        }else{
            holder.name.setText(fruit.getEducationName());
        }
        if (position != mposition) {
            holder.name.setTextColor(context.getResources().getColor(R.color.color_customerAdd));
        } else {
            holder.name.setTextColor(context.getResources().getColor(R.color.bottom_font_blue));
            // For example, a tap on row 2 calls notifyDataSetChanged; row 2's bind posts once and
            // clears the flag, and later binds of row 2 only set the blue colour.
            if (!mNotify) {
                return;
            }
            mNotify = false;
            if (type==0) {
                Log.e("dataww",fruit.getJobName());
                try {
                    Log.e("data", fruit.getJobName());
                    JSONObject object=new JSONObject();
                    object.put("text",fruit.getJobName());
                    object.put("id",fruit.getId());
                    object.put("type",0);
                    // Receivers get the JSON text, for example {"text":<job
                    // name>,"id":<id>,"type":0}, and not a JSONObject.
                    EventBus.getDefault().post(new MessageClient(object + ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                Log.e("dataww",fruit.getEducationName());
                try{
                    JSONObject object=new JSONObject();
                    object.put("text",fruit.getEducationName());
                    object.put("id",fruit.getId());
                    object.put("type",1);
                    EventBus.getDefault().post(new MessageClient(object + ""));
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mFruitList.size();
    }
}
