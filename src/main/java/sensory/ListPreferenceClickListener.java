/*
 * Click listener bound to one row position that makes that position the adapter's selectedIndex.
 */
package sensory;

import android.view.View;

import com.veldenia.tsapplock.ui.adapter.ListPreferenceAdapter;

public final class ListPreferenceClickListener implements View.OnClickListener {
    private final ListPreferenceAdapter adapter;
    private final int position;

    public ListPreferenceClickListener(final ListPreferenceAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        // The adapter and position are fixed when the listener is created for a row.
        final ListPreferenceAdapter adapter = this.adapter;
        final int position = this.position;
        // The selection moves when it differs, also from no selection (a negative index).
        if (adapter.selectedIndex != position) {
            adapter.selectedIndex = position;
        }
    }
}
