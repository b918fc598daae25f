package com.google.android.gms.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the game service's sign-in button (no game service here): a plain Button whose
 * word comes from the layout.
 */
public final class SignInButton extends Button {
    public static final int SIZE_STANDARD = 0;
    public static final int COLOR_DARK = 0;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSize(int buttonSize) {
    }

    public void setColorScheme(int colorScheme) {
        if (colorScheme == COLOR_DARK) {
            setBackgroundColor(Color.DKGRAY);
            setTextColor(Color.WHITE);
        }
    }
}
