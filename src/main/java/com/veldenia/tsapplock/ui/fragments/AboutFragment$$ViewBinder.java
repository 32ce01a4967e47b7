/*
 * Connects an AboutFragment to its inflated layout. It finds five TextViews by id and stores them
 * in the fragment's fields, then attaches a debounced click listener to each of six views, each
 * calling the matching fragment method. findRequiredView fails if an id is missing, and the
 * description string names the field or method in that error. unbind clears only the five fields;
 * the click listeners stay on the views.
 */
package com.veldenia.tsapplock.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldenia.tsapplock.R;

public class AboutFragment$$ViewBinder<T extends AboutFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same local is reused for every lookup; castView casts the found view to the field's
    // declared TextView type.
    view = finder.findRequiredView(source, R.id.about_version_tv, "field 'appVersionTv'");
    target.appVersionTv = finder.castView(view, R.id.about_version_tv, "field 'appVersionTv'");
    view = finder.findRequiredView(source, R.id.about_smma_version_tv, "field 'smmaVersionTv'");
    target.smmaVersionTv = finder.castView(view, R.id.about_smma_version_tv, "field 'smmaVersionTv'");
    view = finder.findRequiredView(source, R.id.about_vvutils_version_tv, "field 'vvutilsVersionTv'");
    target.vvutilsVersionTv = finder.castView(view, R.id.about_vvutils_version_tv, "field 'vvutilsVersionTv'");
    view = finder.findRequiredView(source, R.id.about_expires_tv, "field 'expiresTv'");
    target.expiresTv = finder.castView(view, R.id.about_expires_tv, "field 'expiresTv'");
    view = finder.findRequiredView(source, R.id.about_device_id_tv, "field 'deviceIdTv'");
    target.deviceIdTv = finder.castView(view, R.id.about_device_id_tv, "field 'deviceIdTv'");
    view = finder.findRequiredView(source, R.id.about_sensory_page_tv, "method 'onSensoryPageClick'");
    // DebouncingOnClickListener ignores clicks that arrive together, so one tap calls
    // onSensoryPageClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSensoryPageClick();
      }
    });
    view = finder.findRequiredView(source, R.id.about_terms_and_conditions_tv, "method 'onTermAndCondsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onTermAndCondsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.about_legal_notices_tv, "method 'onLegalNoticesClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onLegalNoticesClick();
      }
    });
    view = finder.findRequiredView(source, R.id.about_voice_dial_google_play, "method 'onClickShowInGP'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickShowInGP();
      }
    });
    view = finder.findRequiredView(source, R.id.about_voice_selfie_google_play, "method 'onClickShowInGP2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickShowInGP2();
      }
    });
    view = finder.findRequiredView(source, R.id.about_privacy_policy_tv, "method 'onPrivacyPolicyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onPrivacyPolicyClick();
      }
    });
  }

  /**
   * Only the view fields are cleared here; the listeners still refer to target until their views
   * are discarded.
   */
  @Override public void unbind(T target) {
    target.appVersionTv = null;
    target.smmaVersionTv = null;
    target.vvutilsVersionTv = null;
    target.expiresTv = null;
    target.deviceIdTv = null;
  }
}
