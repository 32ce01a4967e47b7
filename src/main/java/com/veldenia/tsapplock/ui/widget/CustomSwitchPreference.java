/*
 * Compound settings row: it inflates its layout into itself, binds the child views and fills
 * title, subtitle, summary, extra icon visibility and icon from the CustomSwitchPreference styled
 * attributes. Checked state, clicks and checked-change listeners are routed to the inner checkable
 * root row, not to this outer layout.
 */
package com.veldenia.tsapplock.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.byoutline.secretsauce.views.CheckableLinearLayout;
import com.veldenia.tsapplock.R;

import com.byoutline.secretsauce.views.CheckableHelper;
import sensory.ViewUtils2;

public class CustomSwitchPreference extends LinearLayout {
    @Bind(R.id.custom_switch_preference) CheckableLinearLayout root;
    @Bind(R.id.custom_switch_title_tv) TextView titleTv;
    @Bind(R.id.custom_switch_subtitle_tv) TextView subTitleTv;
    @Bind(R.id.extra_icon_and_text_tv) View extraIconAndTextView;
    @Bind(R.id.custom_switch_summary_tv) TextView summaryTv;
    @Bind(R.id.custom_switch_icon_iv) ImageView iconView;
    @Bind(R.id.custom_switch_switch_tv) SwitchCompat switchSwitch;

    public CustomSwitchPreference(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CustomSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CustomSwitchPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }


    /**
     * All three constructors funnel here; with null attrs and a zero style the reads fall back to
     * defaults, giving null strings, a hidden extra icon and icon id 0.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        View rootView = inflate(context, R.layout.switch_preference_custom, this);
        ButterKnife.bind(this, rootView);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomSwitchPreference, defStyle, 0);

        String title = a.getString(R.styleable.CustomSwitchPreference_switchTitle);
        String subtitle = a.getString(R.styleable.CustomSwitchPreference_switchSubtitle);
        String summary = a.getString(R.styleable.CustomSwitchPreference_switchSummary);
        boolean showExtraIcon = a.getBoolean(R.styleable.CustomSwitchPreference_showExtraIcon, false);
        ViewUtils2.setVisible(extraIconAndTextView, showExtraIcon);
        int iconId = a.getResourceId(R.styleable.CustomSwitchPreference_switchIcon, 0);


        ViewUtils2.setText(titleTv, title);
        ViewUtils2.setText(subTitleTv, subtitle);
        ViewUtils2.setText(summaryTv, summary);

        // An id of 0 means no icon attribute was given, so the layout's own image is kept.
        if(iconId != 0) {
            iconView.setImageResource(iconId);
        }
        // Recycled only after every attribute has been read, since the TypedArray must not be used
        // once recycled.
        a.recycle();
    }



    /**
     * A null state leaves the current checked state unchanged.
     */
    public void setChecked(Boolean state){

        if(state != null){
            root.setChecked(state);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        root.setOnClickListener(listener);
    }

    public void setOnCheckedChangeListener(CheckableHelper.OnCheckedChangeListener listener) {
        root.setOnCheckedChangeListener(listener);
    }
}
