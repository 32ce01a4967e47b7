/*
 * Singleton InputFilter that passes only the inserted range to UnlockPhrasePresenter.filterText.
 * The destination text is ignored, so each edit is judged on its new characters alone.
 */
package sensory;

import android.text.InputFilter;
import android.text.Spanned;

final class UnlockPhraseInputFilter implements InputFilter {

    static final InputFilter INSTANCE = new UnlockPhraseInputFilter();

    private UnlockPhraseInputFilter() {
    }

    @Override
    public final CharSequence filter(CharSequence input, int start, int end, Spanned dest, int dstart, int dend) {
        return UnlockPhrasePresenter.filterText(input, start, end);
    }
}
