package com.veldenia.tsapplock.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldenia.tsapplock.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import sensory.AppUtils;
import sensory.CopyDeviceIdClickListener;
import sensory.DeviceIdProvider;
import sensory.EnrollmentRequest;
import sensory.HeaderViewType;
import sensory.ItemViewType;
import sensory.SmmaApi;
import sensory.ViewType;

/**
 * Displays legal notice paragraphs in a scrolling list.
 */
public final class LegalNoticesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Items displayed in the list.
	 */
	private ArrayList<ViewType> items = new ArrayList<>();

	/**
	 * Context used for string resource lookups.
	 */
	public final Context context;

	/**
	 * Specifies whether the header should be shown.
	 */
	private boolean showHeader;

	/**
	 * Creates legal notice list with a header.
	 *
	 * @param context
	 * 		The context used for string resource lookups.
	 */
	public LegalNoticesAdapter(Context context) {
		this.context = context;
		showHeader = true;
		populateItems();
	}

	/**
	 * Creates legal notice list without a header.
	 *
	 * @param context
	 * 		The context used for string resource resolution.
	 */
	public LegalNoticesAdapter(Context context, byte x) {
		// showHeader stays false here, so no header row is added. The byte only selects this
		// overload.
		this.context = context;
		populateItems();
	}

	/**
	 * Populates the list items.
	 */
	private void populateItems() {
		// The order of this list sets the numbering shown for each notice.
		items.addAll(Arrays.asList(new ItemViewType[]{
				// @formatter:off
				createItem(R.string.OpenCV_title, R.string.OpenCV),
				createItem(R.string.SLF_title, R.string.SLF),
				createItem(R.string.Apache_title, R.string.Apache),
				createItem(R.string.Logback_title, R.string.Logback),
				createItem(R.string.yaml_title, R.string.yaml),
				createItem(R.string.libtiff_title, R.string.libtiff_notice),
				createItem(R.string.Bolts_title, R.string.Bolts),
				createItem(R.string.ezOptionParser_title, R.string.ezOptionParser),
				createItem(R.string.Ormlite_title, R.string.Ormlite),
				createItem(R.string.Glide_title, R.string.Glide),
				createItem(R.string.libnabo_title, R.string.libnabo)
				// @formatter:on
		}));

		// Inserted after the notices, at index 0, which shifts every notice down by one position.
		if (showHeader) {
			items.add(0, new HeaderViewType());
		}
	}

	/**
	 * Creates a new legal notice item.
	 *
	 * @param title
	 * 		The title string ID.
	 * @param message
	 * 		The message string ID.
	 *
	 * @return the notice item.
	 */
	private static ItemViewType createItem(int title, int message) {
		return new ItemViewType(title, message);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		switch (type) {
			case 0:
				View headerLayout = LayoutInflater.from(context).inflate(R.layout.legal_notices_header, viewGroup, false);
				return new HeaderViewHolder(headerLayout);

			case 1:
				View v = LayoutInflater.from(context).inflate(R.layout.legal_notices_list_item, viewGroup, false);
				return new ParagraphViewHolder(v);

			default:
				// Any view type other than 0 or 1 throws.
				throw new IllegalStateException("Unknown view type");
		}
	}

	@Override
	public final int getItemViewType(int position) {
		// getItem returns null for an out-of-range position.
		return getItem(position).getViewType();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int type = getItemViewType(position);

		int index = position;

		// With a header, position 1 is the first notice. Position 3 gives index 2 and is shown as
		// "3. ". Without a header the position is used as is.
		if (showHeader && position > 0) {
			index = position - 1;
		}

		ViewType item = getItem(position);

		if (type == 1) {
			ItemViewType paragraph = (ItemViewType) item;

			ParagraphViewHolder viewHolder = (ParagraphViewHolder) holder;

			if (paragraph != null) {
				viewHolder.paragraphTitleTv.setText(index + 1 + ". " + context.getString(paragraph.groupIndex));

				viewHolder.paragraphMsgTv.setText(paragraph.itemIndex);
			}
		}
	}

	private ViewType getItem(int index) {
		return (index < 0 || index >= items.size()) ? null : items.get(index);
	}

	@Override
	public final int getItemCount() {
		return items.size();
	}

	/**
	 * Holds header view references.
	 */
	public final class HeaderViewHolder extends RecyclerView.ViewHolder {
		/**
		 * The adapter this header belongs to (its copy listener uses it).
		 */
		public final LegalNoticesAdapter adapter = LegalNoticesAdapter.this;

		/**
		 * Creates new holder using {@code view}.
		 *
		 * @param view
		 * 		The view.
		 */
		public HeaderViewHolder(View view) {
			super(view);

			/* Display the app info */
			TextView appNameView = (TextView) view.findViewById(R.id.about_app_name);
			TextView appBuildView = (TextView) view.findViewById(R.id.about_app_build);
			TextView appVersionView = (TextView) view.findViewById(R.id.about_app_ver);
			TextView smmaVersionView = (TextView) view.findViewById(R.id.about_smma_ver);
			TextView smmaExpView = (TextView) view.findViewById(R.id.about_smma_exp);
			EditText deviceIdView = (EditText) view.findViewById(R.id.about_device_id);

			// The same value is shown in the field and handed to the copy listener.
			String deviceId = DeviceIdProvider.getDeviceId(context);
			deviceIdView.setText(deviceId);
			deviceIdView.setOnClickListener(new CopyDeviceIdClickListener(this, deviceIdView, deviceId));

			appNameView.setText(AppUtils.getAppLabel(context));

			// Built for each header with the default locale, and also used for the expiry below.
			SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss z");

			appBuildView.setText(String.format(context.getString(R.string.app_version_info), format.format(AppUtils.getBuildTimestamp(context))));
			appVersionView.setText(context.getString(R.string.about_dlg_ver, AppUtils.getVersionName(context)));

			smmaVersionView.setText(context.getString(R.string.about_dlg_ver, new EnrollmentRequest(context).getVersion()));
			long expires = SmmaApi.getExpiration();

			// An expiration of 0 is shown as "never". Any other value is formatted as a date.
			smmaExpView.setText(String.format(context.getString(R.string.smma_version_info), expires == 0 ? context.getString(R.string.smma_expire_never) : format.format(expires)));
		}
	}

	/**
	 * Contains paragraph view references.
	 */
	public class ParagraphViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Creates paragraph view holder with the given view.
		 *
		 * @param view
		 * 		The view.
		 */
		public ParagraphViewHolder(View view) {
			super(view);

			ButterKnife.bind(this, view);
		}

		/**
		 * Paragraph title view.
		 */
		@Bind(R.id.paragraph_item_title_tv) TextView paragraphTitleTv;

		/**
		 * Paragraph message view.
		 */
		@Bind(R.id.paragraph_item_msg_tv) TextView paragraphMsgTv;
	}
}
