/*
 * Binds MyLockFragment's annotated views. Each id is looked up as a required view, the hint and
 * the spinner are cast into the fragment's fields, and the advanced-settings and redo-enrollment
 * views get click listeners that call the matching fragment methods. The quoted descriptions name
 * the field or method in the error raised when a required view is missing.
 * DebouncingOnClickListener drops clicks that follow one another too closely. unbind clears only
 * the two fields; the click listeners stay on their views.
 */
package com.veldenia.tsapplock.ui.fragments;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldenia.tsapplock.R;

public class MyLockFragment$$ViewBinder<T extends MyLockFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_lock_truly_secure_hint_tv, "field 'trulySecureHint'");
    target.trulySecureHint = finder.castView(view, R.id.my_lock_truly_secure_hint_tv, "field 'trulySecureHint'");
    view = finder.findRequiredView(source, R.id.my_lock_alternate_unlock_spinner, "field 'alternativeMethodSpinner'");
    target.alternativeMethodSpinner = finder.castView(view, R.id.my_lock_alternate_unlock_spinner, "field 'alternativeMethodSpinner'");
    view = finder.findRequiredView(source, R.id.my_lock_advanced_settings, "method 'onAdvancedBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAdvancedBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.my_lock_redo_enrollment_tv, "method 'reDoEnrollmentClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reDoEnrollmentClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.trulySecureHint = null;
    target.alternativeMethodSpinner = null;
  }
}
