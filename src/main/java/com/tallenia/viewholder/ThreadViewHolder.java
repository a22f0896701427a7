/*
 * Binds a conversation row in the thread list. updateView fills the name, last-message snippet,
 * unread count, formatted date and avatar from a Thread. It then sets text weight and the
 * visibility of the mute, clear and leave buttons. These depend on whether the member is still
 * included, whether the thread is a group, and whether this member created it. A Thread with a
 * null name hides the whole row. The root view, the row container and the three buttons all report
 * clicks through one listener with the stored model, so the listener tells them apart by the
 * clicked view.
 */
package com.tallenia.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.emojis.view.RichTextView;
import com.tallenia.R;
import com.tallenia.listener.RecyclerOnClickListener;
import com.tallenia.listener.RecyclerOnLongClickListener;
import com.tallenia.model.BaseObject;
import com.tallenia.model.Thread;
import com.tallenia.utils.DateFormatter;
import com.tallenia.utils.QuickChatConfigurations;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;

public class ThreadViewHolder extends BaseViewHolder
{
	private CircleImageView threadAvatar;

	private TextView threadDate;

	private TextView threadName;

	private RichTextView threadLastMessage;

	private TextView threadUnreadBubble;

	/**
	 * Hidden for nameless threads; it is also registered as a click target.
	 */
	private RelativeLayout threadRootLayout;

	private ImageView mute;

	private ImageView leave;

	private ImageView clear;
	
	private LinearLayout layout;

	private BaseObject model;

	/**
	 * Current member's id, given at construction and compared with the thread creator to pick the
	 * leave icon.
	 */
	private String memberId;

	public ThreadViewHolder(Context context, View view, RecyclerOnClickListener onClickListener, RecyclerOnLongClickListener onLongClickListener, String memberId)
	{
		super(context, view, onClickListener, onLongClickListener);

		this.memberId = memberId;
	}

	/**
	 * A null name is the only check made; every other step assumes a usable Thread.
	 */
	@Override
	public void updateView(int position, BaseObject baseObject)
	{
		if (((Thread) baseObject).getName() != null)
		{
			// For threads the member is no longer part of, the inactive_conversation string
			// replaces the last snippet.
			getThreadLastMessage().setText(!((Thread) baseObject).isIncluded() ? getContext().getString(R.string.inactive_conversation) : ((Thread) baseObject).getLastMessageSnippet());
			getThreadName().setText(((Thread) baseObject).getName());
			// The count becomes text by concatenating an empty string; setText with a bare int
			// would be read as a resource id.
			getThreadUnreadBubble().setText(((Thread) baseObject).getUnreadCount() + "");
			// The timestamp is read as milliseconds since the epoch.
			getThreadDate().setText(DateFormatter.format(new Date(((Thread) baseObject).getLastMessageTimestamp())));

			// Group threads, and setups with source-destination buckets, use the icon URL as is.
			// Otherwise the current time is appended as a query, e.g. icon?<current millis>, so
			// each bind requests a distinct URL.
			final Uri uri = ((Thread) baseObject).isGroupThread() ? Uri.parse(((Thread) baseObject).getIcon()) : QuickChatConfigurations.isSourceDestinationBucketsEnabled(getContext())
					? Uri.parse(((Thread) baseObject).getIcon())
					: Uri.parse(((Thread) baseObject).getIcon() + "?" + System.currentTimeMillis());

			// With NO_CACHE for both memory and network, Picasso skips its caches and refetches
			// the avatar on every bind. The thumbnail drawable shows while loading and on failure.
			Picasso.get().load(uri)
					.fit()
					.memoryPolicy(MemoryPolicy.NO_CACHE)
					.networkPolicy(NetworkPolicy.NO_CACHE)
					.placeholder(R.drawable.thumbnail)
					.error(R.drawable.thumbnail)
					.into(getThreadAvatar());

			// This value is overwritten by the second unread-bubble call below, which also
			// accounts for inclusion.
			getThreadUnreadBubble().setVisibility(getVisibility((Thread) baseObject));

			// Colours are reset on every bind so a reused row shows the expected colours.
			getThreadName().setTextColor(getContext().getResources().getColor(android.R.color.black));
			getThreadLastMessage().setTextColor(getContext().getResources().getColor(R.color.gray_dark));

			getThreadRootLayout().setVisibility(View.VISIBLE);

			getMute().setImageResource(((Thread) baseObject).isMuted() ? R.drawable.ic_mute : R.drawable.ic_unmute);

			// The bubble shows only when the member is included and the count is non-zero. For
			// example, included with 3 unread gives a visible bubble reading 3; 0 unread, or not
			// included, hides it.
			getThreadUnreadBubble().setVisibility(!((Thread) baseObject).isIncluded() ? View.GONE : getVisibility((Thread) baseObject));
			
			getThreadDate().setVisibility(!((Thread) baseObject).isIncluded() ? View.GONE : View.VISIBLE);

			// Bold marks unread threads, decided by the bubble visibility set above; the normal
			// branch resets a reused row that was bold.
			if (getThreadUnreadBubble().getVisibility() == View.VISIBLE)
			{
				getThreadName().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				getThreadLastMessage().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}
			else
			{
				getThreadName().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				getThreadLastMessage().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			}

			// The creator sees the delete icon and others the leave icon; getCreatorId must be
			// non-null here.
			getLeave().setImageResource(((Thread) baseObject).getCreatorId().equals(memberId) ? R.drawable.ic_delete : R.drawable.chat_leave_convo);

			getMute().setVisibility(((Thread) baseObject).isIncluded() ? View.VISIBLE : View.GONE);
			getClear().setVisibility(((Thread) baseObject).isIncluded() ? View.VISIBLE : View.GONE);

			// Leave appears only for group threads the member is still included in, while mute and
			// clear follow inclusion alone.
			if (!((Thread) baseObject).isIncluded())
			{
				getLeave().setVisibility(View.GONE);
			}
			else
			{
				getLeave().setVisibility(((Thread) baseObject).isGroupThread() ? View.VISIBLE : View.GONE);
			}
		}
		else
		{
			getThreadRootLayout().setVisibility(View.GONE);
		}
	}

	/**
	 * Any count other than zero, including a negative one, makes the bubble visible.
	 */
	private int getVisibility(Thread thread)
	{
		return thread.getUnreadCount() == 0 ? View.GONE : View.VISIBLE;
	}

	@Override
	protected void initUIComponents()
	{
		threadAvatar = (CircleImageView) getView().findViewById(R.id.threadAvatar);
		threadDate = (TextView) getView().findViewById(R.id.threadDate);
		threadName = (TextView) getView().findViewById(R.id.threadName);
		threadLastMessage = (RichTextView) getView().findViewById(R.id.threadLastMessage);
		threadUnreadBubble = (TextView) getView().findViewById(R.id.threadUnreadBubble);
		layout = (LinearLayout) getView().findViewById(R.id.layout);
		threadRootLayout = (RelativeLayout) getView().findViewById(R.id.threadContainer);
		leave = (ImageView) getView().findViewById(R.id.leave_chat);
		mute = (ImageView) getView().findViewById(R.id.mute);
		clear = (ImageView) getView().findViewById(R.id.clear_chat);
	}

	@Override
	protected void addListener()
	{
		getView().setOnClickListener(this);
		getView().setOnLongClickListener(this);
		leave.setOnClickListener(this);
		mute.setOnClickListener(this);
		clear.setOnClickListener(this);
		// All five views share this holder's onClick, so each is forwarded with the same model.
		threadRootLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		getOnClickListener().onClickListener(view, model);
	}

	@Override
	public boolean onLongClick(View view)
	{
		// Long presses are registered in addListener but left unconsumed.
		return false;
	}

	public BaseObject getModel()
	{
		return model;
	}

	public void setModel(BaseObject model)
	{
		this.model = model;
	}

	public CircleImageView getThreadAvatar()
	{
		return threadAvatar;
	}

	public TextView getThreadDate()
	{
		return threadDate;
	}

	public TextView getThreadName()
	{
		return threadName;
	}

	public TextView getThreadLastMessage()
	{
		return threadLastMessage;
	}

	public TextView getThreadUnreadBubble()
	{
		return threadUnreadBubble;
	}

	public RelativeLayout getThreadRootLayout()
	{
		return threadRootLayout;
	}

	public ImageView getMute()
	{
		return mute;
	}

	public ImageView getLeave()
	{
		return leave;
	}

	public LinearLayout getLayout()
	{
		return layout;
	}

	public ImageView getClear()
	{
		return clear;
	}
}
