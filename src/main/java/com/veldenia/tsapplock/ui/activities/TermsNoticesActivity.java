/*
 * Shows either the terms text or the legal notices list under a collapsing toolbar.
 * showTermsAndConditions and showLegalNotices pass three string resource IDs and a Type through
 * launchWithArgs. onCreate reads them back and fills in the title, the "last update" subtitle and
 * the message. It shows the RecyclerView for LEGAL_NOTICES and the message container otherwise.
 * Opening the terms also sends an EULA event that records where the screen was opened from.
 */
package com.veldenia.tsapplock.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.ui.adapter.LegalNoticesAdapter;
import com.veldenia.vvlock.logging.VVEventType;

import sensory.LoggedEvent;
import sensory.TabbedActivity;
import sensory.ViewUtils2;

public class TermsNoticesActivity extends TabbedActivity {

    public enum Type {
        TERMS, LEGAL_NOTICES;
    }

    /**
     * Extra keys; the three ID extras hold string resource IDs.
     */
    private static final String ARG_TITLE_ID = "title_id_args";
    private static final String ARG_SUB_TITLE_ID = "sub_title_id_args";
    private static final String ARG_MSG_ID = "msg_id_args";
    private static final String ARG_TYPE_KEY = "type_arg";

    @Bind(R.id.collapsing_toolbar) CollapsingToolbarLayout collapsingToolbarLayout;
    @Bind(R.id.about_title) TextView aboutTitleTv;
    @Bind(R.id.about_subtitle) TextView aboutSubTitleTv;
    @Bind(R.id.about_msg_container) View msgContainer;
    @Bind(R.id.about_msg_tv) TextView msgTv;

    @Bind(R.id.about_paragraphs_rv) RecyclerView paragraphsRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.legal_notices_activity);
        ButterKnife.bind(this);

        super.setupToolbar(R.id.toolbar, R.id.toolbar_title_tv);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewCompat.setElevation(toolbar, ViewUtils2.dpToPx(0f, this));
        refreshToolbar();

        collapsingToolbarLayout.setCollapsedTitleTypeface(VVApplication.instance.typeface);

        Intent intent = getIntent();
        // Without an intent or extras, the screen keeps only the toolbar setup.
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                Type type = (Type) bundle.getSerializable(ARG_TYPE_KEY);
                // A missing ID falls back to -1, which is not a valid resource, so callers must
                // supply all three IDs.
                int actionBarTitle = bundle.getInt(ARG_TITLE_ID, -1);
                int subTitleId = bundle.getInt(ARG_SUB_TITLE_ID, -1);
                int msgId = bundle.getInt(ARG_MSG_ID, -1);

                collapsingToolbarLayout.setTitle(getString(actionBarTitle));
                // The subtitle string is passed as the format argument of last_update_info.
                aboutSubTitleTv.setText(getString(R.string.last_update_info, getString(subTitleId)));
                aboutTitleTv.setText(actionBarTitle);
                msgTv.setText(msgId);

                // Exactly one of the list and the message container is visible; TERMS, or no type
                // at all, shows the message.
                boolean showLegalNotices = type == Type.LEGAL_NOTICES;
                ViewUtils2.setVisible(paragraphsRv, showLegalNotices);
                ViewUtils2.setVisible(msgContainer, !showLegalNotices);
                if(showLegalNotices) {
                    paragraphsRv.setLayoutManager(new LinearLayoutManager(this));
                    paragraphsRv.setAdapter(new LegalNoticesAdapter(this, (byte) 0));
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public static void showTermsAndConditions(Activity context, String accessedFrom) {
        LoggedEvent loggedEvent = new LoggedEvent(VVEventType.EULA);
        loggedEvent.addAttribute("accessedFrom", accessedFrom);
        VVApplication.component.getEventLogger().sendEvent(loggedEvent);

        launchWithArgs(context, R.string.title_terms_cond, R.string.terms_and_cond_last_update, R.string.terms_and_conditions_msg, Type.TERMS);
    }

    public static void showLegalNotices(Activity context) {
        // The message is R.string.empty because the message container is hidden for legal notices.
        launchWithArgs(context, R.string.title_legal_notices, R.string.legal_notes_last_update, R.string.empty, Type.LEGAL_NOTICES);
    }

    private static void launchWithArgs(Activity context, final int titleId, final int subTitleId, final int msgId, Type type) {
        Intent intent = new Intent(context, TermsNoticesActivity.class);

        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_ID, titleId);
        args.putInt(ARG_SUB_TITLE_ID, subTitleId);
        args.putInt(ARG_MSG_ID, msgId);
        args.putSerializable(ARG_TYPE_KEY, type);
        intent.putExtras(args);

        context.startActivity(intent);
        // The slide animation is applied on the calling activity right after it starts this one.
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
