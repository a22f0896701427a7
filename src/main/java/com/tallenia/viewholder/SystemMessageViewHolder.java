/*
 * Shows group-event system messages in a chat list. loadData reads the current member id from
 * QCAppPreference, then checks that the message string names a SystemMessages constant; any other
 * string hides the text view. For a known event the wording depends on who sent it. The current
 * member gets a second-person string, and anyone else gets the sender's name followed by a
 * third-person phrase. The result goes into the inherited message view set up by initUIComponents.
 */
package com.tallenia.viewholder;

import android.content.Context;
import android.view.View;

import com.mobile.emojis.view.RichTextView;
import com.tallenia.R;
import com.tallenia.enums.IntentKeys;
import com.tallenia.enums.SystemMessages;
import com.tallenia.listener.RecyclerOnClickListener;
import com.tallenia.listener.RecyclerOnLongClickListener;
import com.tallenia.model.BaseObject;
import com.tallenia.model.SystemMessage;
import com.tallenia.utils.QCAppPreference;

import org.apache.commons.lang3.EnumUtils;

public class SystemMessageViewHolder extends ChatViewHolder
{

	public SystemMessageViewHolder(Context context, View view, RecyclerOnClickListener onClickListener, RecyclerOnLongClickListener onLongClickListener)
	{
		// The fifth ChatViewHolder argument is passed as null.
		super(context, view, onClickListener, onLongClickListener, null);
	}

	@Override
	public void updateView(int position, BaseObject baseObject)
	{
		// All binding happens in loadData, which is protected and can be overridden.
		loadData(baseObject);
	}

	protected void loadData(BaseObject baseObject)
	{
		final String memberId = QCAppPreference.getInstance().getString(getContext(), IntentKeys.MEMBER_ID.value);
		
		// EnumUtils.isValidEnum needs an exact, case-sensitive constant name and returns false for
		// null, so the valueOf call below cannot throw.
		if (EnumUtils.isValidEnum(SystemMessages.class, ((SystemMessage) baseObject).getMessage()))
		{
			String finalMessage = "";
			
			final SystemMessages messages = SystemMessages.valueOf(((SystemMessage) baseObject).getMessage());
			
			// The stored member id must be non-null, since equals is called on it.
			if (memberId.equals(((SystemMessage) baseObject).getSenderId()))
			{
				finalMessage = getSystemMessageIfCurrentUserIsSender(messages);
			}
			else 
			{
				finalMessage = getSystemMessageIfCurrentUserIsNotSender(((SystemMessage) baseObject), messages);						
			}
						
			// Visibility is restored for every known message, because a reused holder may have
			// been hidden by an earlier unknown one.
			getMessage().setVisibility(View.VISIBLE);
			
			getMessage().setText(finalMessage);
		}
		else 
		{
			// Unrecognised or null messages show no text at all.
			getMessage().setVisibility(View.GONE);
		}
	}
	
	/**
	 * Starts from the sender's name and appends the phrase for the event. For example, ADDED gives
	 * the sender name followed by the has_been_added string, with no separator added here.
	 * Matching is by getValue, so any constant outside these six returns the bare sender name.
	 */
	private String getSystemMessageIfCurrentUserIsNotSender(SystemMessage systemMessage, SystemMessages messages)
	{
		String preface = systemMessage.getSenderName();
		
		if (messages.getValue().equals(SystemMessages.ADDED.getValue()))
		{
			preface += getContext().getString(R.string.has_been_added);
		}
		else if(messages.getValue().equals(SystemMessages.REMOVED.getValue()))
		{
			preface += getContext().getString(R.string.has_been_removed);				
		}
		else if (messages.getValue().equals(SystemMessages.LEFT.getValue()))
		{
			preface += getContext().getString(R.string.has_left_conversation);
		}
		else if (messages.getValue().equals(SystemMessages.CHANGED.getValue()))
		{
			preface += getContext().getString(R.string.has_changed_group_pic);
		}
		else if (messages.getValue().equals(SystemMessages.PICTURE_REMOVED.getValue()))
		{
			preface += getContext().getString(R.string.has_removed_group_pic);
		}
		else if (messages.getValue().equals(SystemMessages.RENAME.getValue()))
		{
			preface += getContext().getString(R.string.has_renamed_conversation);
		}
		
		return preface;
	}
	
	/**
	 * Compares getValue to map each of the six handled events to its second-person string. Any
	 * other constant gives an empty string, which loadData still shows as a visible, empty
	 * message.
	 */
	private String getSystemMessageIfCurrentUserIsSender(SystemMessages messages)
	{		
		if (messages.getValue().equals(SystemMessages.ADDED.getValue()))
		{
			return getContext().getString(R.string.you_have_been_added);
		}
		else if(messages.getValue().equals(SystemMessages.REMOVED.getValue()))
		{
			return getContext().getString(R.string.you_have_been_removed);				
		}
		else if (messages.getValue().equals(SystemMessages.LEFT.getValue()))
		{
			return getContext().getString(R.string.you_have_left_conversation);
		}
		else if (messages.getValue().equals(SystemMessages.CHANGED.getValue()))
		{
			return getContext().getString(R.string.you_have_changed_group_pic);
		}
		else if (messages.getValue().equals(SystemMessages.PICTURE_REMOVED.getValue()))
		{
			return getContext().getString(R.string.you_have_removed_group_pic);
		}
		else if (messages.getValue().equals(SystemMessages.RENAME.getValue()))
		{
			return getContext().getString(R.string.you_have_renamed_conversation);
		}
		
		return "";
	}

	@Override
	protected void initUIComponents()
	{
		// The RichTextView with id text becomes the inherited message view that loadData fills.
		setMessage((RichTextView) getView().findViewById(R.id.text));
	}
}
