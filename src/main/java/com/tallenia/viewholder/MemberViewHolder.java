/*
 * Binds a BaseMember row. updateView writes the trimmed first name, last name and member id into
 * text views found by initUIComponents. A row click forwards the view and the object stored with
 * setModel to the shared click listener. The action icon is looked up but never set during
 * binding.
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
import com.tallenia.model.member.BaseMember;

public class MemberViewHolder extends BaseViewHolder
{
	private ImageView action;

	private TextView firstName;

	private TextView lastName;

	private TextView memberId;
	
	/**
	 * Passed to the click listener; null until setModel is called, since updateView does not store
	 * its argument.
	 */
	private BaseObject model;

	public MemberViewHolder(Context context, View view, RecyclerOnClickListener onClickListener, RecyclerOnLongClickListener onLongClickListener)
	{
		super(context, view, onClickListener, onLongClickListener);

	}

	/**
	 * trim() is called on all three fields, so first name, last name and member id must be
	 * non-null.
	 */
	@Override
	public void updateView(int position, BaseObject baseObject)
	{
		getFirstName().setText(((BaseMember) baseObject).getFirstName().trim());
		getLastName().setText(((BaseMember) baseObject).getLastName().trim());
		getMemberId().setText(((BaseMember) baseObject).getMemberId().trim());
	}

	@Override
	protected void initUIComponents()
	{
		firstName = (TextView) getView().findViewById(R.id.first_name);
		lastName = (TextView) getView().findViewById(R.id.last_name);
		// In this layout the member id view has the id R.id.id, not member_id.
		memberId = (TextView) getView().findViewById(R.id.id);
		action = (ImageView) getView().findViewById(R.id.action);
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
		// Returning false leaves the long press unconsumed.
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

	public TextView getMemberId()
	{
		return memberId;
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
}
