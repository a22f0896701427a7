/*
 * A CustomDialog holding one text field, which the caller reads back through getEnteredInputValue
 * once the shared listener reports a yes or no click. Showing the dialog raises the keyboard for
 * the field, and dismissing it clears the field and hides the keyboard. Both keyboard calls are
 * posted through the field, so they run after the current show or dismiss call has returned.
 */
package com.tallenia.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tallenia.utils.QCUtility;

public class CreateTextDialog extends CustomDialog {
    protected TextView mTvField;

    /**
     * Leaves mTvField null, so a subclass must set it before show(), which calls post on the field
     * without a null check.
     */
    public CreateTextDialog(Context context, View.OnClickListener listener, int layoutId) {
        super(context, listener, layoutId);
    }

    public CreateTextDialog(Context context, int layoutId, int titleId, View.OnClickListener listener, int fieldEditTextId, int noButtonId, int yesButtonId) {
        super(context, listener, layoutId);
        setTitle(titleId);
        mTvField = (TextView) getRootView().findViewById(fieldEditTextId);
        this.getRootView().findViewById(noButtonId).setOnClickListener(listener);
        this.getRootView().findViewById(yesButtonId).setOnClickListener(listener);
    }

    /**
     * Returns an empty string when there is no field or no editable text.
     */
    public String getEnteredInputValue() {
        return mTvField != null && mTvField.getEditableText() != null ? mTvField.getEditableText().toString() : "";
    }

    @Override
    public void show() {
        super.show();
        mTvField.post(new Runnable() {
            @Override
            public void run() {
                QCUtility.showKeyboard(CreateTextDialog.this.getContext(), mTvField);
            }
        });
    }

    @Override
    public void dismiss() {
        // The field is cleared so that reopening the same dialog starts empty.
        if (mTvField != null) {
            mTvField.setText("");
            mTvField.post(new Runnable() {
                @Override
                public void run() {
                    QCUtility.hideKeyboard(CreateTextDialog.this.getContext());
                }
            });
        }
        super.dismiss();
    }

    public TextView getTvField() {
        return mTvField;
    }

    public void setTvField(TextView mTvField) {
        this.mTvField = mTvField;
    }
}
