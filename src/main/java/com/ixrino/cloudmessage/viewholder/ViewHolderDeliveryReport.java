/*
 * Binds a Delivery entry to a delivery-report row. Group entries show the delivered label and,
 * unless the message was broadcast, are marked clickable on the model and drawn bold. Individual
 * recipients show deleted, read or unread status with matching colours; when status colouring is
 * on, their name colour follows the subscription status. Inbox rows hide the status text. Every
 * row's background alternates by the position set through setPosition, even when the entry is
 * null.
 */
package com.ixrino.cloudmessage.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.Delivery;
import com.ixrino.cloudmessage.utils.Constants;

public class ViewHolderDeliveryReport extends ViewHolder {

	private View rowView;
	private TextView recpName, status;
	private boolean isInbox, isBroadcasted, isStatusUpdated;
	private int position;

	public void setPosition(int position) {
		this.position = position;
	}

	public void setInbox(boolean isInbox) {
		this.isInbox = isInbox;
	}

	public void setBroadcasted(boolean isBroadcasted) {
		this.isBroadcasted = isBroadcasted;
	}

	public void setStatusUpdated(boolean isStatusUpdated) {
		this.isStatusUpdated = isStatusUpdated;
	}

	public ViewHolderDeliveryReport(Context context, View view) {
		super(context, view);
	}

	@Override
	protected void initComponents(View view) {
		super.initComponents(view);

		rowView = view;
		recpName = (TextView) view.findViewById(R.id.recp_name);
		status = (TextView) rowView.findViewById(R.id.delivery_status);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void updateView(BaseModel object) {
		Delivery deliveryReport = (Delivery) object;

		if (deliveryReport != null) {

			if (deliveryReport.isGroup()) {
				status.setText(getContext().getString(R.string.label_msg_state_delivered));

				if (!isBroadcasted) {
					// This changes the Delivery model object itself, not just the row's views.
					deliveryReport.setClickable(true);
					recpName.setTypeface(Typeface.DEFAULT_BOLD);
					recpName.setTextColor(getContext().getResources().getColor(R.color.headingcolor));
				}

			} else {
				// Individual rows reset to the normal typeface, since the group branch sets bold
				// on this same view.
				recpName.setTypeface(Typeface.DEFAULT);

				if (deliveryReport.isDeleted()) {
					status.setText(getContext().getString(R.string.label_msg_state_deleted));
					status.setTextColor(getContext().getResources().getColor(android.R.color.black));
				} else {
					status.setText(deliveryReport.getReadStatus() ? getContext().getString(R.string.label_msg_state_read)
							: getContext().getString(R.string.label_msg_state_unread));

					if (deliveryReport.getReadStatus()) {
						// Read and unread statuses each use a fixed colour value.
						status.setTextColor(-16716170);
					} else {
						status.setTextColor(-2867942);
					}
				}

				if (isStatusUpdated && !deliveryReport.isGroup()) {

					// Subscription status is compared by ordinal. A value matching none of the
					// three leaves the name colour unchanged.
					if (deliveryReport.getUserSubStatus() == Constants.UserSubscriptionStatus.SUBSCRIBED.ordinal()) {
						recpName.setTextColor(getContext().getResources().getColor(R.color.subscription_green));
					} else if (deliveryReport.getUserSubStatus() == Constants.UserSubscriptionStatus.NONE_SUBSCRIBED.ordinal()) {
						recpName.setTextColor(getContext().getResources().getColor(R.color.subscription_red));
					} else if (deliveryReport.getUserSubStatus() == Constants.UserSubscriptionStatus.TRIAL.ordinal()) {
						recpName.setTextColor(getContext().getResources().getColor(R.color.subscription_orange));
					}

				} else {
					recpName.setTextColor(getContext().getResources().getColor(R.color.headingcolor));
				}
			}

			// Nothing in this method makes the status visible again once inbox mode has hidden it.
			if (isInbox) {
				status.setVisibility(View.GONE);
			}

			recpName.setText(deliveryReport.getRecpName());
		}

		// alternating row background colors
		if (position % 2 == 0) {
			rowView.setBackgroundColor(1358099186);
		} else {
			rowView.setBackgroundColor(1358954495);
		}
	}

	@Override
	protected void addListener() {
	}
}
