/*
 * Shows a list of plain strings in search_item rows and, once a row is tapped, posts that row's
 * text on the default EventBus as a MessageClient. A tap records the row's adapter position and
 * raises mPostPending, then notifyDataSetChanged rebinds every visible row. The bind of the
 * matching position is what makes the post. The list is held by reference, so the caller must
 * notify the adapter after changing it.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.okhttp.MessageClient;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecyclerHistoryGridAdapter extends RecyclerView.Adapter<RecyclerHistoryGridAdapter.MyViewHolder1>{

	private List<String> imgList;
	private Context mContext;
	/**
	 * Selected row position; -1 means nothing has been tapped yet, and since no bound position is
	 * negative, no row posts before the first tap.
	 */
	private int mposition = -1;
	/**
	 * Set by a tap and cleared by the bind that posts, which is how the click handler hands work
	 * to onBindViewHolder.
	 */
	private boolean mPostPending = false;

	

	public RecyclerHistoryGridAdapter(Context mContext, List<String> imgList) {

		this.mContext = mContext;
		this.imgList = imgList;
	}

	
	

	public static class MyViewHolder1 extends RecyclerView.ViewHolder {
	    public	TextView text_check,tv;
		public LinearLayout line;

		public MyViewHolder1(View view) {
			super(view);
			text_check = (TextView) view.findViewById(R.id.text_check);
			tv = (TextView) view.findViewById(R.id.case35_tv);
			line = (LinearLayout) view.findViewById(R.id.line);

		}
	}

	@Override
	public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item,
				parent, false);
		final MyViewHolder1 holder = new MyViewHolder1(view);



		holder.line.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// If the holder is no longer laid out this is NO_POSITION (-1), so no bind matches
				// it and the flag stays set until a later tap.
				mposition = holder.getAdapterPosition();
				Log.e("posed", mposition +"");
				mPostPending = true;
				notifyDataSetChanged();

			}
		});

		return holder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder1 holder, final int position) {

		holder.tv.setText(imgList.get(position));

		if  (position != mposition) {
			holder.tv.setTextColor(mContext.getResources().getColor(R.color.color_customerAdd));



		}else {
			holder.tv.setTextColor(mContext.getResources().getColor(R.color.color_customerAdd));

			// Only the first bind after a tap posts, so scrolling the row back into view or
			// another notify does not post the same text again.
			if (mPostPending) {
				mPostPending = false;
				EventBus.getDefault().post(new MessageClient(imgList.get(position)+"" ));
			}
		}


	}


	@Override
	public int getItemCount() {
		return imgList.size();
	}

	

}
