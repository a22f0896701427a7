/*
 * Shows centred short or long toasts and builds alert dialogs styled with ls_alert_theme, either
 * shown at once or returned for the caller to show. Each dialog passes one listener to all of its
 * buttons, so the listener tells them apart by its which argument.
 */
package com.renleTro.common

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.renleTro.R

object AlertDialogAndToastUtility {
    /**
     * Listeners compare their which argument against these two values to learn which button was
     * pressed.
     */
    const val POSITIVE_BUTTON_ID = DialogInterface.BUTTON_POSITIVE
    const val NEGATIVE_BUTTON_ID = DialogInterface.BUTTON_NEGATIVE

    fun showShortToast(appContext: Context,message: String) {
        val infoToast = Toast.makeText(
            appContext, message, Toast.LENGTH_SHORT
        ).also {
            // Centres the toast with no offset; on newer Android versions setGravity has no effect
            // on text toasts, so they keep the default position there.
            it.setGravity(Gravity.CENTER, 0, 0)
        }

        infoToast.show()
    }

    fun showLongToast(appContext: Context,message: String) {
        val infoToast = Toast.makeText(
            appContext, message, Toast.LENGTH_LONG
        ).also {
            it.setGravity(Gravity.CENTER, 0, 0)
        }

        infoToast.show()
    }
   /**
    * Only this variant is cancelable, so back or an outside touch can close it without calling the
    * listener; its single button reads Yes, not OK.
    */
   fun showAlertDialogueWithPositiveButton(context: Context,message:String,listener:DialogInterface.OnClickListener?) {
        val builder = AlertDialog.Builder(context,R.style.ls_alert_theme)
        builder.setMessage(message).setPositiveButton("Yes",listener).setCancelable(true).show()

    }


    /**
     * Returned unshown and non-cancelable, so the caller must call show and the OK button is the
     * only way to close it.
     */
    fun getAlertDialogueWithPositiveButton(context: Context,message:String,listener:DialogInterface.OnClickListener?):AlertDialog {
        val builder = AlertDialog.Builder(context,R.style.ls_alert_theme)
        builder.setMessage(message).setPositiveButton("OK",listener).setCancelable(false)
        return builder.create()
    }

    /**
     * Both buttons call the same listener, and the dialog is not cancelable, so one of them must
     * be pressed to close it.
     */
    fun getAlertDialogueWithPositiveAndNegativeButton(context: Context,message:String,listener:DialogInterface.OnClickListener?):AlertDialog {
        val builder = AlertDialog.Builder(context,R.style.ls_alert_theme)
        builder.setMessage(message).setPositiveButton("OK",listener).setNegativeButton("Cancel",listener).setCancelable(false)
        return builder.create()
    }

    fun showAlertDialogueWithPositiveAndNegativeButton(context: Context,message:String,listener:DialogInterface.OnClickListener?) {
        val builder = AlertDialog.Builder(context,R.style.ls_alert_theme)
        builder.setMessage(message).setPositiveButton("OK",listener).setNegativeButton("Cancel",listener).setCancelable(false).show()
    }

    /**
     * Same as the overload above, but the two button labels come from the caller.
     */
    fun showAlertDialogueWithPositiveAndNegativeButton(context: Context,message:String,positiveButtonText:String,negativeButtonText:String,listener:DialogInterface.OnClickListener?) {
        val builder = AlertDialog.Builder(context,R.style.ls_alert_theme)
        builder.setMessage(message).setPositiveButton(positiveButtonText,listener).setNegativeButton(negativeButtonText,listener).setCancelable(false).show()
    }

}
