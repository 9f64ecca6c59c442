/*
 * Shows a month picker as a bottom sheet dialog and reports the chosen month over EventBus.
 * BottomDialog inflates the layout, anchors the window to the bottom of the screen and shows it.
 * It then fills a four-column grid from the embedded twelve-entry JSON list. The inner
 * YearAdapters labels each cell with its number followed by 月. A tap posts a MessageClient
 * carrying type 24 and that number, then dismisses the dialog that BottomDialog stored in the
 * shared field.
 */
package com.example.moeny;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.f69952604.sje.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class Progress_Dialog {
    public Context context;
    /**
     * Created by BottomDialog and dismissed from the adapter's click listener, so BottomDialog
     * must run before any cell can be tapped.
     */
    Dialog dialog;
    public Progress_Dialog() {
    }
    private View view;
    RecyclerView recycler;
    private GridLayoutManager layoutManager;
    LoadingDialog loadingDialog;
    YearAdapters userInfoEdiAdapter;
    TextView title_name;
    /**
     * Starts empty and is replaced by the list parsed from data on each BottomDialog call.
     */
    List<Manufacturer_Type_Ben> fruitlist = new ArrayList<>();
    /**
     * Each call builds a new Dialog. The content view must be set before the window is configured
     * and before findViewById, because the lookups search that content view.
     */
    public void BottomDialog(Context context) {
        this.context = context;
        dialog = new Dialog(this.context, R.style.DialogTheme);

        view = View.inflate(this.context, R.layout.year_dialog, null);

        dialog.setContentView(view);

        Window window = dialog.getWindow();
        //设置窗口在底部
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        // Full screen width with height wrapping the grid, so the sheet grows only as tall as its
        // rows.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        recycler = (RecyclerView) dialog.findViewById(R.id.recycler);
        title_name = (TextView) dialog.findViewById(R.id.title_name);
        title_name.setText("请选择月份");

        // 每行4个item，竖向排布
        layoutManager = new GridLayoutManager(context, 4);
        // With 4 spans and the 12 entries from data, the grid shows three rows of four months.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);

        Gson gson = new Gson();
        // The TypeToken keeps the element type Manufacturer_Type_Ben at runtime, so Gson builds
        // typed objects instead of generic maps.
        fruitlist = gson.fromJson(data, new TypeToken<List<Manufacturer_Type_Ben>>() {
        }.getType());

        userInfoEdiAdapter = new YearAdapters(this.context, fruitlist);
        recycler.setAdapter(userInfoEdiAdapter);
    }


    /**
     * Twelve objects whose pageNum runs from 1 to 12, one per month.
     */
    private String data= " [{\"pageNum\":1},{\"pageNum\":2},{\"pageNum\":3},{\"pageNum\":4},{\"pageNum\":5},{\"pageNum\":6},{\"pageNum\":7},{\"pageNum\":8},{\"pageNum\":9},{\"pageNum\":10},{\"pageNum\":11},{\"pageNum\":12}]";

    /**
     * Declared as a non-static inner class so its click listener can reach the outer dialog field
     * and close it.
     */
    public class YearAdapters extends RecyclerView.Adapter<YearAdapters.MyViewHolder1> {

        private Context mContext;
        private List<Manufacturer_Type_Ben> imgList;
        private SimpleDateFormat sf = null;
        public YearAdapters(Context context, List<Manufacturer_Type_Ben> imgList) {
            this.mContext = context;
            this.imgList = imgList;
            Log.e("reac",""+imgList);
        }

        @Override
        public YearAdapters.MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.year_item, parent, false);
            YearAdapters.MyViewHolder1 holder = new YearAdapters.MyViewHolder1(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final YearAdapters.MyViewHolder1 holder, final int position) {


            // pageNum 3 becomes the label "3月".
            String area_name = imgList.get(position).getPageNum()+"月";

            holder.work_name.setText(area_name);

//使用setOnClickListener就是点击一下就会触发
            holder.line_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", 24);
                        // Tapping "5月" builds {"type":24,"project":5}.
                        jsonObject.put("project",imgList.get(position).getPageNum());

                        // Subscribers receive the JSON as a string inside MessageClient and can
                        // tell this message apart by its type of 24.
                        EventBus.getDefault().post(new MessageClient("" + jsonObject));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Sits outside the try, so the dialog closes even if building or posting the
                    // message threw.
                    dialog.dismiss();

                }
            });

        }

        @Override
        public int getItemCount() {
            return imgList.size();
        }


        public class MyViewHolder1 extends RecyclerView.ViewHolder {
            public TextView work_name;
            public LinearLayout line_view;
            public MyViewHolder1(View view) {
                super(view);
                work_name = (TextView) view.findViewById(R.id.work_name);
                line_view = (LinearLayout) view.findViewById(R.id.line_view);
            }
        }


    }

}
