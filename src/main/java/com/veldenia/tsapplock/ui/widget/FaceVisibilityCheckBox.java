package com.veldenia.tsapplock.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * One choice of the face-visibility setting (normal, mask, blur, cross). The settings screen keeps
 * exactly one of them checked.
 */
public class FaceVisibilityCheckBox extends AppCompatCheckBox {
    public FaceVisibilityCheckBox(Context context) {
        super(context);
    }

    public FaceVisibilityCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceVisibilityCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
