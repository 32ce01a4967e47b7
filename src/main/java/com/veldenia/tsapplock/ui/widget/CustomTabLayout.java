/*
 * TabLayout whose tabs are custom views, each inflated from a tab layout with a title from the
 * pager adapter and an optional icon. setupWithIcons stores the icon ids, links the ViewPager and
 * then rebuilds the tabs through setTabsFromPagerAdapter.
 */
package com.veldenia.tsapplock.ui.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldenia.tsapplock.R;

public class CustomTabLayout extends TabLayout {
    private int[] tabIcons;

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override final public void addTab(Tab tab) {
        super.addTab(tab);
    }

    /**
     * The icons must be stored before the tabs are rebuilt, because tab i takes tabIcons[i].
     */
    final public void setupWithIcons(ViewPager viewPager, int[] tabIcons) {
        this.tabIcons = tabIcons;
        super.setupWithViewPager(viewPager);
        // Support 28's setupWithViewPager fills the tabs itself, not through
        // setTabsFromPagerAdapter, so the custom icon tabs are built here.
        setTabsFromPagerAdapter(viewPager.getAdapter());
    }

    @Override public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        removeAllTabs();
        // a fixed number of tabs is created
        for (int i = 0, count = 2; i < count; i++) {
            CharSequence title= adapter.getPageTitle(i);
            // -1 means no icon: a null array or a too-short array leaves the image unset, e.g. an
            // array of length 1 gives an icon only to the first tab.
            int iconResId = -1;
            if(tabIcons != null && i < tabIcons.length && i >= 0) {
                iconResId = tabIcons[i];
            }
            LinearLayout tabNode = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
            ImageView imageView = (ImageView) tabNode.findViewById(R.id.tab_ico_tv);
            TextView textView = (TextView) tabNode.findViewById(R.id.tab_title_tv);
            textView.setText(title);
            if(iconResId != -1) {
                imageView.setImageResource(iconResId);
            }

            Tab tab = newTab();
            tab.setCustomView(tabNode);
            super.addTab(tab);
        }

    }
}
