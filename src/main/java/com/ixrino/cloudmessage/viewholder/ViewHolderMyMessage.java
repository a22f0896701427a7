/*
 * Binds a SavedMessage into a row of the MyMessages list. The row shows the subject, sender,
 * formatted time, an icon for the attachment type and an urgent marker, and unread rows are styled
 * differently. initComponents looks up the row's widgets and hands them to the ViewHolderMessage
 * setters, and updateView fills them on each bind. A selection checkbox appears only when
 * setShowChkBoxes(true) was called before binding. Checkbox changes are written back into the
 * message and reported to the hosting activity, so the holder's context must be a MyMessages
 * instance.
 */
package com.ixrino.cloudmessage.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.activity.MyMessages;
import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.Utility;
import com.mobile.emojis.view.RichTextView;

public class ViewHolderMyMessage extends ViewHolderMessage {
	private LinearLayout mLlRow;


	/**
	 * Read on every updateView call, so a change takes effect only when the row is bound again.
	 */
	private boolean isShowChkBoxes;


	public void setShowChkBoxes(boolean isShowChkBoxes) {
		this.isShowChkBoxes = isShowChkBoxes;
	}

	private CheckBox mCbSelect;


	public ViewHolderMyMessage(Context context, View view) {
		super(context, view);
	}

	@Override
	protected void initComponents(View view) {
		super.initComponents(view);

		// The row is stored in the base class first, because every lookup below goes through
		// getRowView().
		setRowView(view);
		mLlRow = (LinearLayout) getRowView().findViewById(R.id.item_row);
		setmTvSubject((RichTextView) getRowView().findViewById(R.id.subject));
		setmTvFrom((TextView) getRowView().findViewById(R.id.from));
		setmTvTime((TextView) getRowView().findViewById(R.id.time));
		setmIvIcon((ImageView) getRowView().findViewById(R.id.message_icon));
		mCbSelect = (CheckBox) getRowView().findViewById(R.id.selectMessage_cb);
	}

	@Override
	public void updateView(final BaseModel data) {
		SavedMessage message = (SavedMessage) data;

		if (message != null) {
			if (isShowChkBoxes) {
				mCbSelect.setVisibility(View.VISIBLE);
			} else {
				// Turning selection mode off clears the model's flag as well as the widget. A
				// message selected earlier therefore loses its selection once its row is rebound.
				message.setSelected(false);
				mCbSelect.setChecked(false);
				mCbSelect.setVisibility(View.GONE);
			}

			// The listener is replaced on every bind so that it captures the message currently
			// shown. It passes !isChecked to toggleToCancel: checking a box sends false,
			// unchecking sends true.
			mCbSelect
					.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                message.setSelected(isChecked);
                                ((MyMessages) getContext())
                                        .toggleToCancel(!isChecked);
                            }
					);
			
			getmTvSubject().setText(message.getSubject());
			getmTvFrom().setText(message.getCreatedBy());

			getmTvTime().setText(Utility.getInstance().formatTimestamp(message.getTimestamp(), getContext()));
			// The drawable name is the list image path prefix plus the attachment type, lowercased
			// with spaces removed. For example, "Voice Note" contributes "voicenote". The name is
			// looked up by getIdentifier with type "id" in the app's package.
			getmIvIcon().setImageResource(
					getContext().getResources().getIdentifier(
							Constants.getListImagePath()
									+ message.getAttType().toLowerCase()
									.replaceAll(" ", ""), "id",
							getContext().getPackageName())
			);

			// The urgent icon needs both the message's urgent flag and the
			// IS_URGENT_FEATURE_ENABLED preference. Otherwise it is hidden explicitly, so a
			// recycled row never keeps the icon.
			if (message.getIsUrgent() && AppPreference.getInstance().getBoolean(getContext(),
					"IS_URGENT_FEATURE_ENABLED")) {
				getmIvUrgent().setVisibility(View.VISIBLE);
			} else {
				getmIvUrgent().setVisibility(View.GONE);
			}

			// Unread rows get bold black text, a translucent light grey background and the
			// mark-unread content description. The read branch resets every one of these, so a
			// reused row loses the previous message's style.
			if (!message.getIsRead()) {
				getmTvSubject().setTypeface(Typeface.DEFAULT_BOLD);
				getmTvFrom().setTypeface(Typeface.DEFAULT_BOLD);
				getmTvTime().setTypeface(Typeface.DEFAULT_BOLD);
				getRowView().setBackgroundColor(0x50F2F2F2);
				mLlRow.setContentDescription( MessageApplication.getMessageApplicationContext().getResources().getString(R.string.label_mark_unread));
				getmTvSubject().setTextColor(Color.BLACK);
				getmTvFrom().setTextColor(Color.BLACK);
				getmTvTime().setTextColor(Color.BLACK);
			} else {
				getmTvSubject().setTypeface(Typeface.DEFAULT);
				getmTvFrom().setTypeface(Typeface.DEFAULT);
				getmTvTime().setTypeface(Typeface.DEFAULT);
				getRowView().setBackgroundColor(0x50FFFFFF);
				mLlRow.setContentDescription( MessageApplication.getMessageApplicationContext().getResources().getString(R.string.label_mark_read));
				getmTvSubject().setTextColor(getContext().getResources().getColor(R.color.sub2headingcolor));
				getmTvFrom().setTextColor(getContext().getResources().getColor(R.color.sub2headingcolor));
				getmTvTime().setTextColor(getContext().getResources().getColor(R.color.sub2headingcolor));
			}
			// This runs after the new listener is attached. If the checked state changes here, the
			// listener fires, writes the same value back into the message and calls
			// toggleToCancel.
			mCbSelect.setChecked(message.getSelected());
		}
	}

	@Override
	public void onClick(View v) {
	}
}
