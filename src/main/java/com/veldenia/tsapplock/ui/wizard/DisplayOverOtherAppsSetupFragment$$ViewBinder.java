/*
 * Binds the views and click handlers of DisplayOverOtherAppsSetupFragment. bind first lets the
 * parent binder bind the base wizard fields. It then looks up three required views and stores them
 * in the fragment's fields. Two of them get debounced click listeners that call the fragment's
 * handlers. unbind clears the same fields after the parent unbind.
 */
package com.veldenia.tsapplock.ui.wizard;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldenia.tsapplock.R;

public class DisplayOverOtherAppsSetupFragment$$ViewBinder<T extends com.veldenia.tsapplock.ui.wizard.DisplayOverOtherAppsSetupFragment> extends com.veldenia.tsapplock.ui.fragments.WizardFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The description string names the field and method for ButterKnife's error if the view is
    // missing.
    view = finder.findRequiredView(source, R.id.go_to_android_settings, "field 'goToAndroidSettings' and method 'onGoToAndroidSettingsClick'");
    target.goToAndroidSettings = view;
    // The debouncing listener drops clicks that follow too closely on one just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onGoToAndroidSettingsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.accept_fab, "field 'acceptBtn' and method 'onAcceptClick'");
    target.acceptBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onAcceptClick();
      }
    });
    // castView converts the found view to the field's SwitchCompat type.
    target.applockChbx = finder.castView(finder.findRequiredView(source, R.id.applock_dooa_checkbox, "field 'applockChbx'"), R.id.applock_dooa_checkbox, "field 'applockChbx'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields stops the fragment from holding views after unbind.
    target.goToAndroidSettings = null;
    target.acceptBtn = null;
    target.applockChbx = null;
  }
}
