/*
 * Supplies a two-page pager: position 0 gets a new ManageAppsFragment and position 1 a new
 * MyLockFragment, with titles from the matching entries of titleResIds. getItem returns null for
 * any other position and getPageTitle would throw for one, so pageCount must stay equal to the
 * array length and to the switch cases.
 */
package sensory;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.ui.fragments.ManageAppsFragment;
import com.veldenia.tsapplock.ui.fragments.MyLockFragment;

/**
 * Fragment Pager Adapter for ViewPager managed tabs.
 */
public final class TabsPagerAdapter extends FragmentPagerAdapter {
    final int pageCount = 2;
    private Context context;
    private int[] titleResIds
            = {R.string.applications_tab, R.string.mylock_tab};

    public TabsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return ManageAppsFragment.newInstance();
            case 1:
                return MyLockFragment.newInstance();
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(titleResIds[position]);
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
