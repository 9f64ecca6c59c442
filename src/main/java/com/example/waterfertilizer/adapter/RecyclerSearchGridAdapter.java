/*
 * Shows the keyword of each SearchBen in a search_item row and, on a tap, posts that keyword on
 * the default EventBus as a MessageClient. The click handler posts directly, so a row rebinding
 * during a scroll never posts anything. After the post, notifyDataSetChanged rebinds all rows so
 * onBindViewHolder can compare each position with the stored mposition.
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
import com.example.waterfertilizer.base.SearchBen;
import com.example.waterfertilizer.okhttp.MessageClient;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecyclerSearchGridAdapter extends RecyclerView.Adapter<RecyclerSearchGridAdapter.MyViewHolder1>{

	private List<SearchBen> imgList;
	private Context mContext;
	/**
	 * Last tapped adapter position, -1 until the first tap; onBindViewHolder only logs the item id
	 * for the row whose position equals it.
	 */
	private int mposition = -1;

	

	public RecyclerSearchGridAdapter(Context mContext, List<SearchBen> imgList) {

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
				// The position is read at click time rather than when the holder is created,
				// because a reused holder shows a different row than the one it was first bound
				// to.
				mposition = holder.getAdapterPosition();
				Log.e("posed", mposition +"");
				// The tapped row posts its keyword once; the full rebind only refreshes the rows.
				if (mposition != RecyclerView.NO_POSITION) {
					EventBus.getDefault().post(new MessageClient(imgList.get(mposition).getKeyword()));
				}
				notifyDataSetChanged();

			}
		});

		return holder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder1 holder, final int position) {

		// The list is indexed by the bind position, so imgList must match what the adapter was
		// last notified about.
		holder.tv.setText(imgList.get(position).getKeyword());

		if  (position != mposition) {
			holder.tv.setTextColor(mContext.getResources().getColor(R.color.color_customerAdd));



		}else {
			holder.tv.setTextColor(mContext.getResources().getColor(R.color.color_customerAdd));
			Log.e("is", ""+imgList.get(position).getId());
		}


	}


	@Override
	public int getItemCount() {
		return imgList.size();
	}

	

}
