/*
 * Binds a MemberUpdate row. updateView copies the user's first and last name, group name and
 * member id into text views, and shows the item's selection on the action icon. initUIComponents
 * looks those views up, and addListener makes the whole row clickable. A click sends the clicked
 * view and the object stored through setModel to the shared click listener. updateView never
 * stores its argument, so the caller must call setModel for a click to carry the bound item.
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
import com.tallenia.model.MemberUpdate;

public class MemberUpdateViewHolder extends BaseViewHolder
{
	private ImageView action;

	private TextView firstName;
	
	private TextView lastName;
	
	private TextView groupName;
	
	private TextView memberId;
	
	/**
	 * Object handed to the click listener; stays null until setModel is called.
	 */
	private BaseObject model;

	public MemberUpdateViewHolder(Context context, View view, RecyclerOnClickListener onClickListener, RecyclerOnLongClickListener onLongClickListener)
	{
		super(context, view, onClickListener, onLongClickListener);

	}

	/**
	 * The argument must be a MemberUpdate whose user and group are non-null. Both names and the
	 * group name are trimmed, so they must be non-null too; the member id is shown as given.
	 */
	@Override
	public void updateView(int position, BaseObject baseObject)
	{
		getFirstName().setText(((MemberUpdate) baseObject).getUserObject().getUser().getFirstName().trim());
		getLastName().setText(((MemberUpdate) baseObject).getUserObject().getUser().getLastName().trim());
		getGroupName().setText(((MemberUpdate) baseObject).getUserObject().getGroup().getGroupName().trim());
		// Selection is written on every bind, so a reused row does not keep the previous item's
		// state.
		getAction().setSelected(((MemberUpdate) baseObject).isSelected());
		getMemberId().setText(((MemberUpdate) baseObject).getUserObject().getUser().getMemberId());
	}

	@Override
	protected void initUIComponents()
	{
		firstName = (TextView) getView().findViewById(R.id.first_name);
		lastName = (TextView) getView().findViewById(R.id.last_name);
		groupName = (TextView) getView().findViewById(R.id.group_name);
		action = (ImageView) getView().findViewById(R.id.action);
		memberId = (TextView) getView().findViewById(R.id.member_id);
	}

	@Override
	protected void addListener()
	{
		getView().setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		getOnClickListener().onClickListener(view, model);
	}

	@Override
	public boolean onLongClick(View view)
	{
		// Returning false leaves the long press unconsumed; no long-click listener is registered
		// here.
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

	public TextView getFirstName()
	{
		return firstName;
	}

	public TextView getLastName()
	{
		return lastName;
	}

	public ImageView getAction()
	{
		return action;
	}

	public TextView getGroupName()
	{
		return groupName;
	}

	public TextView getMemberId()
	{
		return memberId;
	}
}
