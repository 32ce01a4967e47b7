/*
 * Shows installed apps as rows with a Picasso-loaded icon, a label, a protection label and a radio
 * group of auth levels. setApps replaces the shared list under the adapter lock and refreshes the
 * view. onBindViewHolder reads entries by position through getApp, styles each row by whether its
 * lock is enabled, and attaches a fresh AuthLevelChangeListener for that row and position.
 * Injection happens in the constructor, so the injected fields are ready once it returns.
 */
package com.veldenia.tsapplock.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.vvlock.model.AuthLevel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import sensory.AppLockEntry;
import sensory.AppLockRepository;
import sensory.AuthLevelChangeListener;
import sensory.ViewUtils;

/**
 * Displays installed apps.
 */
public final class ApplicationAdapter extends RecyclerView.Adapter {
	@Inject public SharedPreferences prefs;

	/**
	 * Provides image loading and caching support.
	 */
	@Inject public Picasso picasso;

	/**
	 * Provides app info persistence support.
	 */
	@Inject public AppLockRepository appStore;

	/**
	 * Context used to load images and create views.
	 */
	private final Context context;

	/**
	 * Holds list of displayable apps.
	 */
	public final List<AppLockEntry> apps = new ArrayList<>(64);

	/**
	 * Reusable color.
	 */
	private final int backgroundColor;

	/**
	 * Creates application list adapter using the given context.
	 *
	 * @param context
	 * 		The context used to create views and load resources.
	 */
	public ApplicationAdapter(Context context) {
		this.context = context;
		// Resolved once here and reused for every unprotected row on each bind.
		backgroundColor = ContextCompat.getColor(context, R.color.bg_material_light);
		// Must run before any bind, because onBindViewHolder dereferences the injected picasso.
		VVApplication.component.injectApplicationAdapter(this);
	}

	@Override
	public final synchronized int getItemCount() {
		return apps.size();
	}

	public final synchronized boolean isEmpty() {
		return apps.isEmpty();
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int i) {
		View view = LayoutInflater.from(context).inflate(R.layout.applications_list_item, vg, false);
		return new AppViewHolder(view);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
		AppViewHolder holder = (AppViewHolder) viewHolder;
		// getApp yields null for an out-of-range position, and the lines below dereference info
		// without a check.
		AppLockEntry info = getApp(i);

		boolean isBeingProtected = info.isLockEnabled();
		boolean isOwnApp = info.packageName.equals(context.getApplicationInfo().packageName);

		Uri appIconUri = Uri.parse("app-icon:" + info.packageName);
		picasso.load(appIconUri).into(holder.img1, null);

		// The old listener is detached before the check state is set, so this programmatic check
		// on a recycled holder is not reported as a user change. The listener is attached again at
		// the end of the bind.
		holder.protectionLvlRgrp.setOnCheckedChangeListener(null);
		setProtectionLevel(holder, info.getEffectiveAuthLevel());

		// This is set on every bind because holders are recycled, so other apps' rows get the
		// option re-enabled.
		holder.protectionLvlRgrp.getChildAt(0).setEnabled(!isOwnApp); // first option is disabled for this app itself

		holder.appNameTv.setText(info.label);
		holder.protectionTv.setText(ViewUtils.getAuthLevelLabel(info.getEffectiveAuthLevel()));

		// Protected rows are fully opaque on white. Other rows get dimmed text, an icon alpha of
		// 0x66 (102 of 255, about 40%) and the cached background.
		if (isBeingProtected) {
			holder.appNameTv.setTextColor(ContextCompat.getColor(context, R.color.blackish));
			holder.protectionTv.setTextColor(ContextCompat.getColor(context, R.color.deep_gray));
			ViewUtils.setImageAlpha(holder.img1, 255);
			holder.itemView.setBackgroundColor(Color.WHITE);
		} else {
			holder.appNameTv.setTextColor(ContextCompat.getColor(context, R.color.blackish_80));
			holder.protectionTv.setTextColor(ContextCompat.getColor(context, R.color.deep_gray_80));
			ViewUtils.setImageAlpha(holder.img1, 0x66);
			holder.itemView.setBackgroundColor(backgroundColor);
		}

		holder.protectionLvlRgrp.setOnCheckedChangeListener(new AuthLevelChangeListener(this, info, i));
	}

	public static void setProtectionLevel(AppViewHolder holder, AuthLevel level){
		// Only NONE, LOW and MEDIUM check a button. Any other level leaves the group's checked
		// state as it was.
		switch (level) {
			case NONE:
				holder.unlockeRbtn.setChecked(true);
				break;
			case LOW:
				holder.convenienceLockRbtn.setChecked(true);
				break;
			case MEDIUM:
				holder.trulySecureRbtn.setChecked(true);
				break;
			default:
				break;
		}
	}

	/**
	 * Updates app list and notifies listeners.
	 *
	 * @param apps
	 * 		The app list.
	 */
	public final synchronized void setApps(List<AppLockEntry> apps) {
		// An equal list returns early and skips the refresh. Otherwise the entries are copied into
		// this adapter's own list, so later changes to the caller's list do not show up here.
		if (apps.equals(this.apps)) {
			return;
		}

		this.apps.clear();
		this.apps.addAll(apps);
		notifyDataSetChanged();
	}

	public static class AppViewHolder extends RecyclerView.ViewHolder {
		public AppViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}

		@Bind(R.id.app_icon_iv)
		volatile ImageView img1;

		@Bind(R.id.app_name_tv)
		volatile TextView appNameTv;

		@Bind(R.id.app_list_item_protection_level_rgp)
		public RadioGroup protectionLvlRgrp;
		
		@Bind(R.id.app_list_item_unlocked_rbt)
		public RadioButton unlockeRbtn;
		
		@Bind(R.id.app_list_item_convenience_rbt)
		public RadioButton convenienceLockRbtn;
		
		@Bind(R.id.app_list_item_truly_secure_rbt)
		public RadioButton trulySecureRbtn;

		@Bind(R.id.protection_tv)
		volatile TextView protectionTv;
	}

	private synchronized AppLockEntry getApp(int i) {
		// Out-of-range positions, including negative ones, return null instead of throwing.
		return (i < 0 || i >= apps.size()) ? null : apps.get(i);
	}
}
