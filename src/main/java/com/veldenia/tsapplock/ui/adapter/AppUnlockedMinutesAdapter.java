/*
 * Lists the whole numbers 0 through 998 as RecyclerView rows. Each row inflates the keep-unlock
 * list item, and a ButterKnife-bound holder writes the row's own position into its minutes text
 * view.
 */
package com.veldenia.tsapplock.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldenia.tsapplock.R;

import java.util.ArrayList;

public final class AppUnlockedMinutesAdapter extends RecyclerView.Adapter {
	private final Context context;

	private ArrayList<Integer> minutes = new ArrayList<>();

	public AppUnlockedMinutesAdapter(Context context) {
		this.context = context;
	}

	@Override
	public final int getItemCount() {
		// The count is fixed at 999, so positions run from 0 to 998 no matter what the minutes
		// list holds.
		return 999;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		View view = LayoutInflater.from(context).inflate(R.layout.keep_unlock_app_list_item, viewGroup, false);
		return new KeepUnlockViewHolder(view);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
		KeepUnlockViewHolder holder = (KeepUnlockViewHolder) viewHolder;

		// The position itself is the displayed value, so row 5 shows "5".
		holder.minutesValueTv.setText(Integer.toString(i));
	}

	public class KeepUnlockViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.minutes_value_tv) TextView minutesValueTv;

		public KeepUnlockViewHolder(View itemView) {
			super(itemView);

			ButterKnife.bind(this, itemView);
		}


	}
}
