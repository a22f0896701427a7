/*
 * Helpers that configure, show and dismiss a CustomProgressDialog; a null dialog makes each call
 * do nothing.
 */
package com.renleTro.common

object ProgressDialogUtility {
    fun showProgressDialog(progressDialog:CustomProgressDialog?,title:String, message:String, isCancelable: Boolean) {
        progressDialog?.setCancelable(isCancelable)
        progressDialog?.setCanceledOnTouchOutside(isCancelable)
        // Shown before the texts are set because the views exist only after show triggers
        // onCreate; reversing the order would drop the title and message.
        displayProgressDialog(progressDialog)
        progressDialog?.setTitle(title)
        progressDialog?.setMessage(message)
    }

    fun displayProgressDialog(progressDialog: CustomProgressDialog?) {
        progressDialog?.show()
    }

    fun dismissProgressDialog(progressDialog: CustomProgressDialog?) {
        progressDialog?.dismissDialog()
    }
}
