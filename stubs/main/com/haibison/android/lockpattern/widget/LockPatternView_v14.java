// Stand-in for com.haibison.android.lockpattern.widget.LockPatternView_v14 (haibison's
// android-lockpattern library), which no Maven registry serves. Written from its caller
// (UnlockView, which finds it in its layout): the variant of LockPatternView used from API 14 on.
package com.haibison.android.lockpattern.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * {@link LockPatternView} for API 14 and later; it behaves and draws the same.
 */
public class LockPatternView_v14 extends LockPatternView {

    public LockPatternView_v14(Context context) {
        super(context);
    }

    public LockPatternView_v14(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
