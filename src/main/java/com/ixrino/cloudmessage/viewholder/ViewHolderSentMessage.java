/*
 * Binds a sent SavedMessage through ViewHolderMessage.populateBasicInfo, then sets the sender.
 * Unread rows get a bold subject and a light grey tint; read rows reset both, so a reused row
 * loses the earlier style.
 */
package com.ixrino.cloudmessage.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.SavedMessage;

public class ViewHolderSentMessage extends ViewHolderMessage {
	public ViewHolderSentMessage(Context context, View view) {
		super(context, view);
	}

	@Override
	public void updateView(final BaseModel data) {
		SavedMessage message = (SavedMessage) data;
		
		if (message != null) {
			populateBasicInfo(message);
			getmTvFrom().setText(message.getCreatedBy());

			if (!message.getIsRead()) {
				getmTvSubject().setTypeface(Typeface.DEFAULT_BOLD);
				getRowView().setBackgroundColor(0x50F2F2F2);
			} else {
				getmTvSubject().setTypeface(Typeface.DEFAULT);
				getRowView().setBackgroundColor(0x50FFFFFF);
			}	
		}
	}	
}
