/*
 * Forwards a RecyclerView adapter's full-change notifications to LibTypeFragment, calling its
 * updateEmptyState after the base onChanged so the empty indicator follows the data.
 */
package com.veldenia.tsapplock.ui.fragments;

import android.support.v7.widget.RecyclerView;

public  final class EmptyStateObserver extends RecyclerView.AdapterDataObserver {
    final LibTypeFragment fragment;

    public EmptyStateObserver(LibTypeFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        fragment.updateEmptyState();
    }
}
