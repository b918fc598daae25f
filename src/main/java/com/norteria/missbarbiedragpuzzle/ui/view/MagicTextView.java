/*
 * A TextView with only the layout-inflation constructor, which passes both arguments to TextView.
 */
package com.norteria.missbarbiedragpuzzle.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MagicTextView extends TextView {

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
