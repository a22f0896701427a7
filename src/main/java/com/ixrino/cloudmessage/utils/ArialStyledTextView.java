package com.ixrino.cloudmessage.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView drawn in the Arial family (the platform maps it to its sans-serif font).
 */
public class ArialStyledTextView extends AppCompatTextView {

    public ArialStyledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface current = getTypeface();
        setTypeface(Typeface.create("arial", current == null ? Typeface.NORMAL : current.getStyle()));
    }
}
