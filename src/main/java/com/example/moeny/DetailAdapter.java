/*
 * Shows Detail_Ben records as rows with a transaction-type label, an amount and a creation date.
 * Each bind converts the stored price from hundredths to whole units, maps the numeric type code
 * to a Chinese label and formats the date through Http_tools.getDates.
 */
package com.example.moeny;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.f69952604.sje.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.ViewHolder> {
    private List<Detail_Ben> mFruitList;

    LoadingDialog  loadingDialog;
    static class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        TextView money_type,    money ,time;
        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            money_type = (TextView) view.findViewById(R.id.money_type);
            money = (TextView) view.findViewById(R.id.money);
            time = (TextView) view.findViewById(R.id.time);
        }
    }
    /**
     * Holds the record from the most recent onBindViewHolder call; every bind overwrites it.
     */
    Detail_Ben fruit;
    private Context context;
    public DetailAdapter(List<Detail_Ben> fruitList,Context context) {
        mFruitList = fruitList;
        this.context=context;
        loadingDialog = new LoadingDialog(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_item, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        fruit = mFruitList.get(position);
        // price is a numeric string in hundredths, e.g. "1250" becomes 12.5 and shows as "12.5 ￥
        // "; a non-numeric string throws NumberFormatException and a null one throws
        // NullPointerException, which fails the bind.
        double   price = Double.parseDouble(fruit.getPrice());
        double v = price / 100;
        // Codes 0 to 4 each set one label; any other code sets none, so the row keeps whatever
        // text its view already had.
        int type = fruit.getType();
        //    类型 0提现 1充值 2钱包下单 3订单收入 4订单退款
        if(type==0){
            holder.money_type.setText("提现");
        }
        if(type==1){
            holder.money_type.setText("充值");
        }
        if(type==2){
            holder.money_type.setText("钱包下单");
        }
        if(type==3){
            holder.money_type.setText("订单收入");
        }
        if(type==4){
            holder.money_type.setText("订单退款");
        }
        holder.money.setText(v+" ￥ ");
        String dates = Http_tools.getDates(fruit.getCreateTime());
        holder.time.setText(dates);



    }
    @Override
    public int getItemCount() {

        return mFruitList.size();
    }
    private static SimpleDateFormat sf = null;

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private String getDate(long data) {
        String cur_date = "yyyy-MM-dd";
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(data*1000);
        return DateFormat.format(cur_date, calendar).toString();
    }


    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
}
