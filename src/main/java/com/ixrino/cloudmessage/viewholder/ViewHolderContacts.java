/*
 * Binds a Contact to a selectable contact row: a bold "last, first" name, the member id, a name
 * colour and a tick. When status colouring is on, the name colour follows the user's subscription
 * status; otherwise it uses the heading colour. The tick shows when the row's tag equals the
 * member id or when the id matches a group id in the selected list. Callers can replace that list
 * through setSelectedContacts.
 */
package com.ixrino.cloudmessage.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.Contact;
import com.ixrino.cloudmessage.model.Group;
import com.ixrino.cloudmessage.utils.Constants;

import java.util.List;

public class ViewHolderContacts extends ViewHolder {

	private View rowView;
	private TextView contactName, contactMemberID;
	private ImageView contactTick;
	private List<Group> selectedContacts;
	private boolean isStatusUpdated;

	public ViewHolderContacts(Context context, View view, List<Group> selectedContacts, boolean isStatusUpdated) {
		super(context, view);
		this.selectedContacts = selectedContacts;
		this.isStatusUpdated = isStatusUpdated;
	}

	@Override
	protected void initComponents(View view) {
		super.initComponents(view);

		rowView = view;
		contactTick = (ImageView) rowView.findViewById(R.id.contact_tick);
		contactName = (TextView) rowView.findViewById(R.id.contact_name);
		contactMemberID = (TextView) rowView.findViewById(R.id.contact_memberID);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void updateView(BaseModel object) {
		Contact curModel = (Contact) object;

		if (curModel != null) {
			contactName.setText(curModel.getlName() + ", " + curModel.getfName());
			contactMemberID.setText(curModel.getMemberID());
			contactName.setTypeface(Typeface.DEFAULT_BOLD);

			if (isStatusUpdated) {

				// Status is compared with UserSubscriptionStatus ordinals. A value matching none
				// of the three leaves the text colour as it already was.
				if (curModel.getUserStatus() == Constants.UserSubscriptionStatus.SUBSCRIBED.ordinal()) {
					contactName.setTextColor(getContext().getResources().getColor(R.color.subscription_green));
				} else if (curModel.getUserStatus() == Constants.UserSubscriptionStatus.NONE_SUBSCRIBED.ordinal()) {
					contactName.setTextColor(getContext().getResources().getColor(R.color.subscription_red));
				} else if (curModel.getUserStatus() == Constants.UserSubscriptionStatus.TRIAL.ordinal()) {
					contactName.setTextColor(getContext().getResources().getColor(R.color.subscription_orange));
				}

			} else {
				contactName.setTextColor(getContext().getResources().getColor(R.color.headingcolor));
			}

			String memberId = curModel.getMemberID();

			// Either check is enough: a row tag equal to the member id, or a non-null selection
			// list that contains it. The null check is needed because isContactSelecte iterates
			// the list directly.
			if ((rowView.getTag() != null && rowView.getTag().equals(memberId)) || selectedContacts != null && isContactSelecte(memberId)) {
				contactTick.setVisibility(View.VISIBLE);
			} else {
				contactTick.setVisibility(View.GONE);
			}
		}
	}

	public void setSelectedContacts(List<Group> selectedContacts) {
		this.selectedContacts = selectedContacts;
	}

	/**
	 * Scans the list in order and returns true on the first group whose id equals the member id,
	 * so duplicates make no difference. An empty list gives false.
	 */
	public boolean isContactSelecte(String memberId) {

		for (Group grp : selectedContacts) {

			if (grp.getGroupID().equals(memberId))
				return true;
		}

		return false;
	}

	public void setStatusUpdated(boolean isStatusUpdated) {
		this.isStatusUpdated = isStatusUpdated;
	}

	@Override
	protected void addListener() {
	}

}
