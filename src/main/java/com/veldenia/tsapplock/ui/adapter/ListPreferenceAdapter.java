package com.veldenia.tsapplock.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldenia.tsapplock.R;

import sensory.ListPreferenceClickListener;

/**
 * Provides list preference adapter.
 */
public final class ListPreferenceAdapter extends BaseAdapter {
	/**
	 * Holds preference labels.
	 */
	private CharSequence[] entries;

	/**
	 * Holds preference values.
	 */
	private CharSequence[] entryValues;

	/**
	 * Holds currently selected value;
	 */
	private String currentValue;

	/**
	 * Provides layout inflation support.
	 */
	private LayoutInflater inflater;

	/**
	 * Selected preference index.
	 */
	public int selectedIndex;

	@Override
	public final int getCount() {
		// One row per entry label.
		return entries.length;
	}

	@Override
	public final Object getItem(int position) {
		return entries[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int i, View v, ViewGroup p) {
		CustomHolder holder;
		View row = v;
		// A new row is inflated only when there is no view to reuse. Its holder is kept in the tag
		// for later reuse.
		if (row == null) {
			row = inflater.inflate(R.layout.custom_list_preference_row, p, false);
			holder = new CustomHolder(row);
			row.setTag(holder);
		} else {
			holder = (CustomHolder) row.getTag();
		}
		// A row with an empty label is left as it was inflated or recycled, with no click listener
		// set.
		if (!TextUtils.isEmpty(entries[i])) {
			holder.text.setText(entries[i]);
			// The radio button's id is set to the row position.
			holder.rButton.setId(i);
			// Cleared first, since a recycled row may still be checked from another position.
			holder.rButton.setChecked(false);
			if (currentValue.contentEquals(entryValues[i])) {
				// selectedIndex changes only when the matching row is bound.
				selectedIndex = i;
				holder.rButton.setChecked(true);
			}
			holder.rootView.setOnClickListener(new ListPreferenceClickListener(this, i));
		}
		return row;
	}

	/**
	 * Holds dialog row view references.
	 */
	static class CustomHolder {
		/**
		 * Creates holder for the given view.
		 *
		 * @param view
		 * 		The view.
		 */
		CustomHolder(View view) {
			ButterKnife.bind(this, view);
			rootView = view;
		}

		/**
		 * Text label.
		 */
		@Bind(R.id.custom_list_view_row_text_view) TextView text = null;

		/**
		 * Row selection button.
		 */
		@Bind(R.id.custom_list_view_row_radio_button) RadioButton rButton = null;

		/**
		 * Reference to the host view.
		 */
		View rootView = null;
	}
}
