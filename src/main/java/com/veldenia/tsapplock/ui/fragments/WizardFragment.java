/*
 * Base class for wizard pages. Once the view exists, it binds views with ButterKnife, injects the
 * bus through the application component, and shows the optional pager indicator only when the
 * subclass returns a page. It then checks that page's dot on the indicator. Subclasses report
 * themselves as locked through isLocked unless they override it.
 */
package com.veldenia.tsapplock.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.model.WizardFragmentModel;
import com.veldenia.tsapplock.ui.widget.PagerIndicator;

import javax.inject.Inject;

import com.squareup.otto.Bus;
import sensory.BaseFragment;
import sensory.Verifiable;
import sensory.ViewUtils2;

public abstract class WizardFragment extends BaseFragment implements Verifiable {

    @Inject
    public Bus bus;

    @Nullable @Bind(R.id.pager_indicator)
    PagerIndicator pagerIndicator;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        VVApplication.component.injectWizardFragment(this);

        final WizardFragmentModel.WizardPage page = getWizardPage();

        boolean hasPage = (page != null);
        boolean hasPagerIndicator = pagerIndicator != null;
        ViewUtils2.setVisible(pagerIndicator, hasPage);

        if(hasPagerIndicator && hasPage) {
            int num = page.page;
            // Page numbers are 1-based and check takes a 0-based index: page 3 with a pageCount of
            // 4 checks index 2, while page 0 or page 5 leaves the indicator unchecked.
            if (num > 0 && num <= pagerIndicator.pageCount) {
                pagerIndicator.check(num - 1);
            }
        }
    }

    public abstract WizardFragmentModel.WizardPage getWizardPage();

    @Override
    public boolean isLocked() {
        return true;
    }
}
