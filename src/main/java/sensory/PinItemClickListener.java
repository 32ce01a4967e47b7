/*
 * Forwards a list item click to the fragment's onAuthMethodSelected with the clicked position. The
 * clicked view and row id are ignored, so the fragment decides what each position means.
 */
package sensory;

import android.view.View;
import android.widget.AdapterView;

import com.veldenia.tsapplock.ui.wizard.PINPatternFragment;

public final class PinItemClickListener implements AdapterView.OnItemClickListener {
    private final PINPatternFragment fragment;

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        this.fragment.onAuthMethodSelected(i);
    }

    public PinItemClickListener(PINPatternFragment fragment) {
        this.fragment = fragment;
    }
}
