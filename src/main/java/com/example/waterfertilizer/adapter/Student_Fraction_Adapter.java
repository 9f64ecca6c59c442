/*
 * Shows one row per Student_Fraction_Ben with a circular avatar, the student's name, the numeric
 * result and a pass flag derived from it. The pass flag goes into work_name and the score into
 * hasJoin_text. Those view ids therefore carry different meanings here than in Student_Adapter,
 * which inflates a separate layout.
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
import com.example.waterfertilizer.base.Student_Fraction_Ben;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.utils.CircleTransform;
import com.shehuan.niv.NiceImageView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;

public class Student_Fraction_Adapter extends RecyclerView.Adapter<Student_Fraction_Adapter.MyViewHolder1>{

	private static SimpleDateFormat sf ;


	private List<Student_Fraction_Ben> imgList;
	private Context mContext;


	int id;
	String name;
	AsyncImageLoader_Circle asyncImageLoader;

	

	public Student_Fraction_Adapter(Context mContext, List<Student_Fraction_Ben> imgList, int id, String name) {

		this.mContext = mContext;
		this.imgList = imgList;

		Log.e("reac", imgList+"");
		this.id =id;
		this.name=name;

		asyncImageLoader = new AsyncImageLoader_Circle();

		
	}

	
	

	public static class MyViewHolder1 extends RecyclerView.ViewHolder {
		NiceImageView fruitImage;
	    public	TextView work_name;

		public TextView student_name,hasJoin_text;

		public MyViewHolder1(View view) {
			super(view);

			fruitImage=(NiceImageView)view.findViewById(R.id.fruit_image);
			work_name = (TextView) view.findViewById(R.id.work_name);

			student_name=(TextView) view.findViewById(R.id.student_name);
			hasJoin_text=(TextView) view.findViewById(R.id.hasJoin_text);
		}
	}

	@Override
	public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_fraction_item,
				parent, false);
		final MyViewHolder1 holder = new MyViewHolder1(view);




				return holder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder1 holder, int position) {

		// Only an empty icon string is mapped to null before loading; a null icon reaches load as
		// null anyway.
		Picasso.with(mContext).load("".equals(imgList.get(position).getUserIcon()) ? null : imgList.get(position).getUserIcon()).transform(new CircleTransform()).into(holder.fruitImage);
		holder.student_name.setText(imgList.get(position).getUserName());

		// The result is read once and used both for the displayed number and for the pass check.
		int result=imgList.get(position).getResult();
		holder.hasJoin_text.setText(result+"");

		// 60 is the pass mark: 59 shows 否 (no), while 60 and above show 是 (yes). Negative values
		// also show 否.
		if (result<60){
			holder.work_name.setText("否");
		}else {
			holder.work_name.setText("是");
		}


	}


	@Override
	public int getItemCount() {
		return imgList.size();
	}

	

}
