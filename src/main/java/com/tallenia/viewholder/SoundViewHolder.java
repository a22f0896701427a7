/*
 * Binds a SoundData row. updateView shows the item's display text and marks the radio image
 * selected when the item is selected. A row click passes the view and the object stored with
 * setModel to the click listener.
 */
package com.tallenia.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallenia.R;
import com.tallenia.listener.RecyclerOnClickListener;
import com.tallenia.model.BaseObject;
import com.tallenia.model.SoundData;

public class SoundViewHolder extends BaseViewHolder
{
	private TextView name;

	private ImageView radioSelector;

	/**
	 * Written only by setModel; onClick sends it as is, so it is null if setModel was never
	 * called.
	 */
	private BaseObject model;

	public SoundViewHolder(Context context, View view, RecyclerOnClickListener onClickListener)
	{
		// No long-click listener is given to the base class.
		super(context, view, onClickListener, null);

	}

	@Override
	public void updateView(int position, BaseObject baseObject)
	{
		getName().setText(((SoundData) baseObject).getDisplayText());
		// Selection is set on every bind so a reused row does not keep another item's radio state.
		getRadioSelector().setSelected(((SoundData) baseObject).isSelected());
	}

	@Override
	protected void initUIComponents()
	{
		name = (TextView) getView().findViewById(R.id.label);
		radioSelector = (ImageView) getView().findViewById(R.id.radio);
	}

	@Override
	protected void addListener()
	{
		getView().setOnClickListener(this);
		// Long presses are registered, but onLongClick returns false, so they stay unconsumed.
		getView().setOnLongClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		getOnClickListener().onClickListener(view, model);
	}

	@Override
	public boolean onLongClick(View view)
	{
		return false;
	}

	public void setModel(BaseObject model)
	{
		this.model = model;
	}

	public TextView getName()
	{
		return name;
	}

	public ImageView getRadioSelector()
	{
		return radioSelector;
	}
}
