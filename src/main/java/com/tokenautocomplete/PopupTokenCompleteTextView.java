/*
 * Token text view whose subclasses must supply the popup's layout, button and title ids; removing
 * a span removes its token object through removeObject.
 */
package com.tokenautocomplete;

import android.content.Context;
import android.util.AttributeSet;

public abstract class PopupTokenCompleteTextView<T> extends TokenCompleteTextView<T> {

    public PopupTokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract int getPopupLayoutId();

    protected abstract int getPopupBtnId();

    protected abstract int getPopupTitleId();

    void removeSpan(TokenImageSpan span) {
        removeObject(span.getToken());
    }
}
