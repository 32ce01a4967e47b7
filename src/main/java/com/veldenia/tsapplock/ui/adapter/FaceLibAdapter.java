package com.veldenia.tsapplock.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.events.ShowInitialEnrollDialogEvent;
import com.veldenia.vvlock.logging.VVEventLogger;
import com.veldenia.vvlock.model.MediaType;
import com.veldenia.vvlock.model.UserMedia;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sensory.AlternativeUnlockFactory;
import sensory.EnrollmentRequest;
import sensory.FileUtils;
import sensory.LinkDialogBuilder;
import sensory.MultiEnroller;
import sensory.PhotoDeleteCancelListener;
import sensory.PhotoDeleteClickListener;
import sensory.UserMediaStore;
import sensory.ViewUtils;

/**
 * Displays captured face images in a scrolling list.
 */
public final class FaceLibAdapter extends RecyclerView.Adapter {
	/* Inject helper objects */
	/**
	 * Access to persisted user media.
	 */
	@Inject public UserMediaStore mediaRepo;

	/**
	 * Logging support.
	 */
	@Inject public VVEventLogger eventLogger;

	public  ArrayList<UserMedia> media = new ArrayList<>();

	/**
	 * Logging support.
	 */
	public Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Context used to create views and load resources.
	 */
	public final Context context;

	/**
	 * Configuration settings.
	 */
	private final FaceLibConfig config;

	/**
	 * Formats the image date for display.
	 */
	private DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT, Locale.getDefault());

	/**
	 * Width/height, in pixels, of list items.
	 */
	private final int imageSize;
	private int normalMargin;
	private int bigMargin;

	/**
	 * Creates a face image list adapter.
	 */
	public FaceLibAdapter(Context context, FaceLibConfig config) {
		this.context = context;


		// Must run before exportEnhancedPhotos and the listing below, because both use mediaRepo.
		VVApplication.component.injectFaceLibAdapter(this);

		/* Assign options */
		this.config = config;

		// Images are square and half the screen width. A 1080 px wide screen gives 540 x 540.
		imageSize = ViewUtils.getScreenWidth(context) / 2;
		normalMargin = context.getResources().getDimensionPixelSize(R.dimen.face_lib_item_normal_margin_outside);
		bigMargin = context.getResources().getDimensionPixelSize(R.dimen.face_lib_item_big_margin_half);

		/* Copy enhanced photos to our folder before doing anything else */
		exportEnhancedPhotos();

		// Sorted once here. The order is not recomputed on later binds.
		media.addAll(mediaRepo.listMedia(MediaType.PHOTOS));
		Collections.sort(media, new UserMedia.MediaComparator());
	}

	/**
	 * Copies enhanced enrollment photos to the photo media folder.
	 */
	private void exportEnhancedPhotos() {
		// Export enhanced photos to the media dir
		EnrollmentRequest request = AlternativeUnlockFactory.create(context);
		MultiEnroller enroller = request.buildEnrollmentState();
		// With no enrolled users the export stops here and the existing media folder is left as it
		// is.
		if (enroller.getUsers() == null || enroller.getUsers().length == 0)
			return;

		File dstDir = mediaRepo.mediaDir(MediaType.PHOTOS);

		// clear out previously exported files
		FileUtils.delete(dstDir);
		// Recreated after the delete so that the writes below have a directory to go into.
		dstDir.mkdirs();

		if (enroller.isModeEnrolled(2)) {
			String[] filenames = enroller.getEnrollmentFilenames(2, "default");
			for (String filename : filenames) {
				// Only names ending in "_enhance.jpg" are copied, and each keeps its base file
				// name inside dstDir.
				if (filename.endsWith("_enhance.jpg")) {
					File file = new File(filename);
					File enhanced = new File(dstDir, file.getName());
					byte[] bytes = enroller.getEnrollmentFile(2, "default", filename);
					try {
						FileUtils.writeBytes(enhanced, bytes);
					} catch (IOException e) {
						// A failed write is logged, and the loop continues with the next file.
						logger.error("{}", e);
					}
				}
			}
		}
	}

	public final UserMedia getMedia(int i) {
		// Returns null for a position outside 0..size-1. onBindViewHolder then leaves that row
		// unbound.
		return (i < 0 || i >= media.size()) ? null : media.get(i);
	}

	@Override
	public final int getItemCount() {
		return media.size();
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v=null;

		switch (viewType) {
			case 0:
				v = LayoutInflater.from(context).inflate(R.layout.face_lib_list_item_big, parent, false);
				break;

			case 1:
				v = LayoutInflater.from(context).inflate(R.layout.face_lib_list_item, parent, false);
				break;
		}
		return new FaceLibViewHolder(v);
	}

	@Override
	public final int getItemViewType(int position) {
		// Only position 0 uses the big layout. Every other position is a grid cell.
		if (position == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		FaceLibViewHolder holder = (FaceLibViewHolder) viewHolder;

		// Must match getItemViewType, because the branches below assume the layout inflated for
		// that type.
		int viewType = i==0 ? 0 : 1;

		UserMedia media = getMedia(i);

		if (media != null) {
			File dstFile = new File(media.path);
			// The capture time is the signature, so a replaced photo under the same name is
			// loaded again instead of coming from Glide's cache.
			Glide.with(context).load(dstFile)
					.signature(new StringSignature(Long.toString(media.timestamp)))
					.override(imageSize, imageSize)
					.centerCrop()
					.into(holder.faceImg);

			if (viewType == 1) {
				// set margins for a grid
				GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
				// Position 0 is the big item, so grid rows start at 1 and odd positions are left
				// cells. Each cell gets normalMargin on its outer edge and bigMargin on its inner
				// edge, so two neighbours leave 2 x bigMargin between them.
				if (i % 2 == 1) {
					// left image in row
					params.setMargins(normalMargin, bigMargin, bigMargin, bigMargin);
				} else {
					params.setMargins(bigMargin, bigMargin, normalMargin, bigMargin);
				}
				// The params are set back on the view so the changed margins take effect.
				holder.itemView.setLayoutParams(params);

				holder.imageDateTv.setText(media.toString());
			} else {
				// our first item will have elevation
				ViewCompat.setElevation(holder.itemView, bigMargin);

				// Only the first item shows the formatted capture time. Grid cells show
				// media.toString().
				holder.imageDateTv.setText(context.getString(R.string.face_lib_captured, dateFormat.format(media.timestamp)));
			}
		}
	}


	// nested classes: configuration options and view holder

	/**
	 * Encapsulates configuration settings.
	 */
	public static final class FaceLibConfig {

	}

	/**
	 * Contains view references for a photo list item.
	 */
	public class FaceLibViewHolder extends RecyclerView.ViewHolder {
		/**
		 * The adapter this holder belongs to (its dialog listeners use it).
		 */
		public final FaceLibAdapter adapter = FaceLibAdapter.this;

		/**
		 * Face image view.
		 */
		@Bind(R.id.face_lib_image) ImageView faceImg;

		@Bind(R.id.face_lib_date_tv) TextView imageDateTv;

		FaceLibViewHolder(final View itemView) {
			super(itemView);

			ButterKnife.bind(this, itemView);
		}

		@OnClick(R.id.face_lib_help_icon)
		public void onHelpIconClick() {
			VVApplication.component.getBus().post(new ShowInitialEnrollDialogEvent());
		}

		@OnClick(R.id.face_lib_remove_icon)
		void onRemoveClick() {
			LinkDialogBuilder builder = new LinkDialogBuilder(context);
			AlertDialog.Builder dialogBuilder = builder.setMessage(context.getString(R.string.dialog_confirm_deletion_msg));
			String confirmText = context.getString(R.string.dialog_confirm_deletion_confirm_btn);
			PhotoDeleteClickListener deleteListener = new PhotoDeleteClickListener(this);
			dialogBuilder.setPositiveButton(confirmText, deleteListener);
			dialogBuilder.setNegativeButton(R.string.btn_cancel, PhotoDeleteCancelListener.INSTANCE)
					.setCancelable(true)
					.setOnCancelListener(DialogInterface::dismiss);
			builder.show();
		}
	}

	public static final void dismissDialog(DialogInterface dialog) {
		dialog.dismiss();
	}
}
