/*
 * Shows short toasts through AlertDialogAndToastUtility, from either text or a string resource id
 * that is resolved first.
 */
package com.tallenia.utils;

import android.content.Context;

import com.renleTro.common.AlertDialogAndToastUtility;

public class ToastUtils {
    /**
     * Throwing blocks instantiation of this static helper.
     */
    private ToastUtils() {
        throw new IllegalStateException(QCConstants.UTILITY_CLASS);
    }

    public static void showToast(Context context, String message) {
        AlertDialogAndToastUtility.INSTANCE.showShortToast(context, message);
    }

    public static void showToast(Context context, int messageId) {
        showToast(context, context.getString(messageId));
    }
}
