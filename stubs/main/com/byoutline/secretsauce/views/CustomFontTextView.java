// Stand-in for com.byoutline.secretsauce.views.CustomFontTextView (byoutline SecretSauce), which
// no Maven registry serves. Written from its callers, which use it as a plain TextView (the
// font is applied by the app's styles and FontCache, not through this class here).
package com.byoutline.secretsauce.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView that the layouts can give a custom font.
 */
public class CustomFontTextView extends AppCompatTextView {

    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
