/*
 * Binds Sign_Up_Ben form options into sing_up_item rows with a label, a required marker and an
 * input field. Tapping a label walks the whole list for entries whose id equals the tapped item's
 * id. For each match it writes optionId and content into the shared jsonObject and wraps that
 * object under activityOptions in a fresh jsonObjectALL, then logs the result. The entered text is
 * only logged; it is not put into the JSON.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.SendBen;
import com.example.waterfertilizer.base.Sign_Up_Ben;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Sign_Up_Adapter extends RecyclerView.Adapter<Sign_Up_Adapter.ViewHolder>{

    private List<Sign_Up_Ben> mFruitList;
    private Context context;

    public List<SendBen> list = new ArrayList<SendBen>();



    /**
     * Overwritten on every bind, so it holds whichever item was bound last rather than any
     * particular row.
     */
    Sign_Up_Ben fruit;
    JSONObject jsonObjectALL = null;
    /**
     * One object shared by all rows; repeated taps keep writing the same two keys into it rather
     * than building a new one.
     */
    JSONObject jsonObject = new JSONObject();


    static class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        TextView necessary_text,user_name;
        EditText vaule_text;

        public ViewHolder(View fruitView) {
            super(fruitView);
            this.fruitView=fruitView;
            user_name=(TextView) fruitView.findViewById(R.id.user_name);
            necessary_text=(TextView) fruitView.findViewById(R.id.necessary_text);
            vaule_text=(EditText) fruitView.findViewById(R.id.vaule_text);

        }
    }

    public Sign_Up_Adapter(List<Sign_Up_Ben> fruitList,Context context) {
        mFruitList=fruitList;
        this.context=context;
    }

    @Override
    public Sign_Up_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.sing_up_item,parent,false);

        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void  onBindViewHolder(final Sign_Up_Adapter.ViewHolder holder, final int position){
        fruit=mFruitList.get(position);
        // Captured as a final local so the click listener keeps the item of this bind even after
        // fruit is overwritten by later binds.
        final Sign_Up_Ben boundItem = fruit;
        holder.user_name.setText(""+fruit.getInfoOptions().getName());

        // The marker is made visible when necessary equals 1 (必填) and hidden for other values.
        if (fruit.getNecessary()==1){
            holder.necessary_text.setVisibility(View.VISIBLE);
        } else {
            holder.necessary_text.setVisibility(View.GONE);
        }



        holder.user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Log.e("data", holder.vaule_text.getText().toString());

                for (int j = 0; j < mFruitList.size(); j++) {

                    // If several items share the tapped id, each match rebuilds jsonObjectALL and
                    // only the wrapper from the last match remains.
                    if (mFruitList.get(j).getId() == boundItem.getId()) {

                        try {
                            jsonObject.put("optionId","李四");
                            jsonObject.put("content",99);

                            jsonObjectALL = new JSONObject();
                            jsonObjectALL.put("activityOptions", jsonObject);


                        }catch (Exception e){

                        }


                    }
                }

                // jsonObjectALL starts as null, so this logs null until some tap has found a
                // match.
                Log.e("data",""+jsonObjectALL);


            }
        });

    }

    @Override
    public int getItemCount() {
        return mFruitList.size();
    }

}
