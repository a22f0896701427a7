/*
 * Binds a StrongGroupMember to a connection row: the name as "last, first", the member id, and a
 * background that follows the selected flag. In edit mode the remove icon is shown, wired to the
 * listener passed at construction and tagged with the row position. setSelected, setPosition and
 * setEditMode take effect on the next updateView, which reads those fields.
 */
package com.ixrino.cloudmessage.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.StrongGroupMember;

public class ViewHolderConnections extends ViewHolder {

	private View rowView;
	private TextView memberName, memberId;
	private ImageView removeConnection;
	private boolean isSelected, isEditMode;
	private int position;
	private View.OnClickListener onClickListner;

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
	}

	public ViewHolderConnections(Context context, View view, boolean isEditMode, View.OnClickListener listner) {
		super(context, view);
		this.isEditMode = isEditMode;
		this.onClickListner = listner;
	}

	@Override
	protected void initComponents(View view) {
		super.initComponents(view);

		rowView = view;
		memberName = (TextView) view.findViewById(R.id.memberName);
		memberId = (TextView) rowView.findViewById(R.id.memberId);
		removeConnection = (ImageView) rowView.findViewById(R.id.removeConnection);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void updateView(BaseModel object) {
		StrongGroupMember strongGroupMembers = (StrongGroupMember) object;

		memberName.setText(strongGroupMembers.getLastName() + ", " + strongGroupMembers.getFirstName());
		memberId.setText(strongGroupMembers.getMemberId());
		// Selected rows get the light gray colour and all others white.
		rowView.setBackgroundColor(MessageApplication.getMessageApplicationContext().getResources()
				.getColor(isSelected ? R.color.light_gray : R.color.white));

		if (isEditMode) {
			removeConnection.setOnClickListener(onClickListner);
			removeConnection.setVisibility(View.VISIBLE);
			// The tag carries the boxed row position, so the shared listener can read from the
			// clicked view which row it belongs to.
			removeConnection.setTag(position);
		} else {
			removeConnection.setVisibility(View.GONE);
			// Outside edit mode the icon is hidden and its listener removed, so a later bind
			// starts without the earlier click handler.
			removeConnection.setOnClickListener(null);
		}

	}

}
