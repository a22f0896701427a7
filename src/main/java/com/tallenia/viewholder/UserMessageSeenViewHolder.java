/*
 * Binds one recipient row of a message's delivery status. updateView shows the user's full name,
 * member id and avatar, and sets the indicator and label to seen or delivered from isMessageSeen.
 * initUIComponents finds the views, and addListener registers the row for clicks and long presses.
 * Neither handler acts on them, so no event here uses the stored model.
 */
package com.tallenia.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallenia.R;
import com.tallenia.listener.RecyclerOnClickListener;
import com.tallenia.listener.RecyclerOnLongClickListener;
import com.tallenia.model.BaseObject;
import com.tallenia.model.UserMessageStatus;
import com.tallenia.utils.QCUtility;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserMessageSeenViewHolder extends BaseViewHolder
{

	private CircleImageView avatar;

	private TextView name;

	private ImageView statusIndicator;

	private TextView statusLabel;

	private TextView userId;

	private BaseObject model;

	public UserMessageSeenViewHolder(Context context, View view, RecyclerOnClickListener onClickListener, RecyclerOnLongClickListener onLongClickListener)
	{
		super(context, view, onClickListener, onLongClickListener);

	}

	/**
	 * The argument must be a UserMessageStatus with a non-null user.
	 */
	@Override
	public void updateView(int position, BaseObject baseObject)
	{
		// The full name is the first name, a space and the last name, joined without trimming.
		getName().setText(((UserMessageStatus) baseObject).getUser().getFirstName() + " " + ((UserMessageStatus) baseObject).getUser().getLastName());
		getId().setText(((UserMessageStatus) baseObject).getUser().getMemberId());

		// QCUtility.createProfilePictureUrl builds the avatar URL from the member id, and the
		// thumbnail drawable covers loading and failure. No cache policy is set here, so Picasso's
		// default caching applies.
		Picasso.get().load(QCUtility.createProfilePictureUrl(getContext(), ((UserMessageStatus) baseObject).getUser().getMemberId())).placeholder(R.drawable.thumbnail).error(R.drawable.thumbnail)
				.into(getAvatar());

		statusIndicator.setSelected(((UserMessageStatus) baseObject).isMessageSeen());
		// Both values follow isMessageSeen: true selects the indicator and shows the seen string,
		// false shows delivered. setText gets a string resource id, which the TextView resolves.
		statusLabel.setText(((UserMessageStatus) baseObject).isMessageSeen() ? R.string.seen : R.string.delivered);
	}

	@Override
	protected void initUIComponents()
	{
		avatar = (CircleImageView) getView().findViewById(R.id.avatar);
		name = (TextView) getView().findViewById(R.id.name);
		userId = (TextView) getView().findViewById(R.id.userId);
		statusLabel = (TextView) getView().findViewById(R.id.status_label);
		statusIndicator = (ImageView) getView().findViewById(R.id.status_indicator);
	}

	@Override
	protected void addListener()
	{
		getView().setOnClickListener(this);
		getView().setOnLongClickListener(this);
	}

	/**
	 * Row clicks reach this handler but change nothing and notify no listener.
	 */
	@Override
	public void onClick(View view)
	{

	}

	@Override
	public boolean onLongClick(View view)
	{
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

	public CircleImageView getAvatar()
	{
		return avatar;
	}

	public TextView getName()
	{
		return name;
	}

	/**
	 * Returns the userId text view, not an identifier value.
	 */
	public TextView getId()
	{
		return userId;
	}
}
