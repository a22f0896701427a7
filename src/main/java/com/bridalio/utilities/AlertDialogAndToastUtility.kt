/*
 * Shows centered toasts and builds alert dialogs that share the ls_alert_theme style. The dialogs
 * cannot be cancelled by back press or an outside touch, so the user must press a button. The show
 * variants display the dialog at once, while the get variants return it created but unshown,
 * leaving show and dismiss to the caller. Each two-button dialog gives the same listener to both
 * buttons, so the listener tells them apart by its which argument, compared against the button id
 * constants.
 */
package com.bridalio.utilities

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.example.livestream.R

object AlertDialogAndToastUtility {
    /**
     * BUTTON_POSITIVE is -1 and BUTTON_NEGATIVE is -2, the values listeners receive as which.
     */
    const val POSITIVE_BUTTON_ID = DialogInterface.BUTTON_POSITIVE
    const val NEGATIVE_BUTTON_ID = DialogInterface.BUTTON_NEGATIVE
    /**
     * The short and long variants differ only in display duration, and both center the toast with
     * no offset.
     */
    fun showShortToast(appContext: Context, message: String) {
        val shortToast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT)
        shortToast.setGravity(Gravity.CENTER, 0, 0)
        shortToast.show()
    }

    fun showLongToast(appContext: Context, message: String) {
        val longToast = Toast.makeText(appContext, message, Toast.LENGTH_LONG)
        longToast.setGravity(Gravity.CENTER, 0, 0)
        longToast.show()
    }

    fun showAlertDialogueWithPositiveButton(
            context: Context,
            message: String,
            listener: DialogInterface.OnClickListener?
    ) {
        AlertDialog.Builder(context, R.style.ls_alert_theme)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.ok), listener)
                .setCancelable(false)
                .show()
    }

    /**
     * With a null listener the OK button still closes the dialog, because AlertDialog dismisses
     * after any button press.
     */
    fun getAlertDialogueWithPositiveButton(
            context: Context,
            message: String,
            listener: DialogInterface.OnClickListener?
    ): AlertDialog {
        val builder = AlertDialog.Builder(context, R.style.ls_alert_theme)
        builder
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.ok), listener)
                .setCancelable(false)
        return builder.create()
    }

    fun getAlertDialogueWithPositiveAndNegativeButton(
            context: Context,
            message: String,
            listener: DialogInterface.OnClickListener?
    ): AlertDialog {
        val builder = AlertDialog.Builder(context, R.style.ls_alert_theme)
        builder
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.ok), listener)
                .setNegativeButton(context.getString(R.string.cancel), listener)
                .setCancelable(false)
        return builder.create()
    }

    fun showAlertDialogueWithPositiveAndNegativeButton(
            context: Context,
            message: String,
            listener: DialogInterface.OnClickListener?
    ) {
        AlertDialog.Builder(context, R.style.ls_alert_theme)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.ok), listener)
                .setNegativeButton(context.getString(R.string.cancel), listener)
                .setCancelable(false)
                .show()
    }

    /**
     * Same as the overload above, but uses caller-supplied button labels instead of the ok and
     * cancel strings.
     */
    fun showAlertDialogueWithPositiveAndNegativeButton(
            context: Context,
            message: String,
            positiveButtonText: String,
            negativeButtonText: String,
            listener: DialogInterface.OnClickListener?
    ) {
        AlertDialog.Builder(context, R.style.ls_alert_theme)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, listener)
                .setNegativeButton(negativeButtonText, listener)
                .setCancelable(false)
                .show()
    }
}
