/*
 * Fills a ViewHolderUser row with a StrongGroupMember search result, shown as "Last, First" with
 * the member id and downline count. The include, add/remove, arrow and included widgets are
 * hidden.
 */
package com.ixrino.cloudmessage.viewholder;

import android.content.Context;
import android.view.View;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.StrongGroupMember;

public class ViewHolderSearchMembers extends ViewHolderUser {

	public ViewHolderSearchMembers(Context context, View view) {
		super(context, view);
	}

	@Override
	public void updateView(BaseModel data) {
		StrongGroupMember member = (StrongGroupMember) data;

		getMemberName().setText(
				member.getLastName() + ", " + member.getFirstName());
		getMemberId().setText(member.getMemberId());
		// The text starts with a comma. For 4 downlines it reads ",4 " followed by the
		// label_downline string.
		getDownlineMembers().setText(
				"," + member.getNoOfDownlines() + " "
						+ getContext().getString(R.string.label_downline));

		getAddRemoveAll().setVisibility(View.GONE);
		getForwardArro().setVisibility(View.GONE);
		getLosIncluded().setVisibility(View.GONE);
		getIncludeUser().setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
	}
}
