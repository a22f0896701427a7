/*
 * Callbacks for sending a Media list and for an arrow ImageView tapped at a list position.
 */
package com.tallenia.listener

import android.widget.ImageView
import com.renleTro.fileExplorer.models.Media

interface onClickCaption {
    fun onClickSendButton(mediaList: java.util.ArrayList<Media>)
    fun onArrowNavigation(view: ImageView, position:Int)
}
