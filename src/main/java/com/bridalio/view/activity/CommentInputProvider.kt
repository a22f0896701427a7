/*
 * Lets an implementer hand over the EditText used for comment input.
 */
package com.bridalio.view.activity

import android.widget.EditText

interface CommentInputProvider {
    fun commentInput(): EditText
}
