/*
 * Pager adapter with two fixed tabs: position 0 builds a face LibTypeFragment and position 1 a
 * voice one. Titles are read from string resources, and tab icon ids are kept in a public array in
 * the same order.
 */
package sensory;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.ui.fragments.LibTypeFragment;

public final class LibTypePagerAdapter extends FragmentPagerAdapter {
    final int tabCount = 2;
    private int[] titleResIds = { R.string.tab_title_face, R.string.tab_title_voice };
    public int[] iconResIds = new int[] { R.drawable.face_ic_selector, R.drawable.voice_ic_selector };
    private Context context;

    public LibTypePagerAdapter(final FragmentManager fm, final Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public final Fragment getItem(final int n) {
        switch (n) {
            default: {
                // Positions other than 0 and 1 yield no fragment.
                return null;
            }
            case 0: {
                return LibTypeFragment.newInstance(LibTypeFragment.LibType.FACE);
            }
            case 1: {
                return LibTypeFragment.newInstance(LibTypeFragment.LibType.VOICE);
            }
        }
    }

    @Override
    public final CharSequence getPageTitle(final int n) {
        // Titles are looked up by index, so a position outside 0 to 1 throws
        // ArrayIndexOutOfBoundsException.
        return this.context.getString(this.titleResIds[n]);
    }

    @Override
    public final int getCount() {
        return tabCount;
    }
}
