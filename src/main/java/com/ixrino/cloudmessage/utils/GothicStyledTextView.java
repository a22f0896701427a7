package com.ixrino.cloudmessage.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView drawn in a narrow gothic (sans-serif condensed) face, used for titles and buttons.
 */
public class GothicStyledTextView extends AppCompatTextView {

    public GothicStyledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface current = getTypeface();
        setTypeface(Typeface.create("sans-serif-condensed", current == null ? Typeface.NORMAL : current.getStyle()));
    }
}
