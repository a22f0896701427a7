/*
 * Pages through the Media list received by intent in a ViewPager2 with a circle indicator.
 * MediaAdapter reports send and arrow taps through onClickCaption: sending returns the list under
 * CAPTIONED_MEDIA_LIST with RESULT_OK. A layout listener hides the arrows and locks swiping while
 * the soft keyboard is open, and back presses ask for confirmation.
 */
package com.tallenia.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.renleTro.common.AlertDialogAndToastUtility
import com.renleTro.fileExplorer.enums.MessageType
import com.renleTro.fileExplorer.models.Media
import com.tallenia.R
import com.tallenia.adapter.MediaAdapter
import com.tallenia.enums.IntentKeys
import com.tallenia.listener.onClickCaption
import me.relex.circleindicator.CircleIndicator3

class CaptionAddingActivity : AppCompatActivity() {
  private lateinit var mediaList : ArrayList<Media>
  private lateinit var mediaAdapter: MediaAdapter

  /**
   * Each of these getters calls findViewById on every access, so they work only after
   * setContentView.
   */
  private val viewPager: ViewPager2
    get() = findViewById(R.id.viewPager)
  private val indicator: CircleIndicator3
    get() = findViewById(R.id.indicator)
  private val rootView get() = findViewById<View>(R.id.root)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_caption_adding)
    // The extras and the list are both asserted non-null, so starting this screen without
    // MEDIA_LIST throws.
    mediaList = intent.extras!!.getParcelableArrayList<Media>(IntentKeys.MEDIA_LIST.value)!!
    setAdapter(mediaList)

    // This is registered after setAdapter, so mediaAdapter is already set. It runs on every layout
    // pass and repeats the show or hide call each time.
    rootView.viewTreeObserver.addOnGlobalLayoutListener {
      val r = Rect()
      rootView.getWindowVisibleDisplayFrame(r)
      val screenHeight = rootView.rootView.height

      // r.bottom is the position above soft keypad or device button.
      // if keypad is shown, the r.bottom is smaller than that before.
      val keypadHeight = screenHeight - r.bottom
      // For example, a screenHeight of 2000 and an r.bottom of 1200 give 800, which is above the
      // 300 limit, so the keyboard counts as open. An r.bottom of 1900 gives 100, so it counts as
      // closed.
      val isKeyboardOpen = keypadHeight > screenHeight * 0.15 // 0.15 ratio is perhaps enough to determine keypad height.
      if (isKeyboardOpen) {
        mediaAdapter.hideArrows(viewPager.currentItem)
      } else {
        mediaAdapter.showArrows(viewPager.currentItem)

      }
      viewPager.setUserInputEnabled(!isKeyboardOpen)

    }
  }

  private fun setAdapter(mediaList: ArrayList<Media>) {
    mediaAdapter = MediaAdapter(this, mediaList, object : onClickCaption {
      override fun onClickSendButton(mediaList: ArrayList<Media>) {
        val intent = Intent()
        intent.putParcelableArrayListExtra(IntentKeys.CAPTIONED_MEDIA_LIST.value, mediaList)
        setResult(RESULT_OK, intent)
        finish()
      }

      override fun onArrowNavigation(view: ImageView, position: Int) {
        // The forward arrow moves one page ahead with smooth scrolling; any other view moves one
        // page back.
        viewPager.setCurrentItem(
          if (view.id == R.id.forward_arrow) position + 1 else position - 1,
          true,
        )
      }
    })
    viewPager.adapter = mediaAdapter
    indicator.setViewPager(viewPager)
  }

  override fun onBackPressed() {
    // The wording depends only on the first item: any type other than PHOTO gets the video text,
    // and an empty list throws here.
    if (mediaList[0].type == MessageType.PHOTO) {
      val msg = getString(R.string.discard_photos)
      showDialog(msg)
    } else {
      val msg = getString(R.string.discard_videos)
      showDialog(msg)
    }
  }

  private fun showDialog(message: String) {
    val positiveButtonText = getString(R.string.yes)
    val negativeButtonText = getString(R.string.no)
    AlertDialogAndToastUtility.showAlertDialogueWithPositiveAndNegativeButton(
      this,
      message,
      positiveButtonText,
      negativeButtonText
    ) { dialog, which ->
      if (which == DialogInterface.BUTTON_POSITIVE) {
        // This calls AppCompatActivity's back handling, not the override above, so the dialog does
        // not reopen.
        super.onBackPressed()
      } else {
        dialog.cancel()
      }
    }
  }


}
