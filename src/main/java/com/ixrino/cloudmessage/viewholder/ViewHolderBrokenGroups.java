/*
 * Renders one row of a strong-group listing that marks broken members. A row with a header shows
 * the category title and hides the info block; other rows show name, member id, downline count and
 * the LOS-included label. Connections and groups get a plain unchecked row. Members are red and
 * checked when broken, and black with their group size otherwise. Secondary members with key 0 are
 * indented. The checkbox is always visible but disabled, so it only displays state.
 */
package com.ixrino.cloudmessage.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.StrongGroupListingObject;

public class ViewHolderBrokenGroups extends ViewHolder {

	private TextView noOfDownlines, hasLosIncluded;
	/**
	 * Extra left inset, in pixels as setPadding takes them, added for indented rows.
	 */
	private static final int PADDING = 40;
	private int paddingLeft;

	private View rowView;
	private TextView memberName, memberId;
	private CheckBox includeUser;
	private RelativeLayout infoLayer;

	public ViewHolderBrokenGroups(Context context, View view) {
		super(context, view);
	}

	@Override
	protected void initComponents(View view) {
		super.initComponents(view);

		rowView = view;
		memberName = (TextView) view.findViewById(R.id.memberName);
		includeUser = (CheckBox) rowView.findViewById(R.id.includeUser);
		memberId = (TextView) rowView.findViewById(R.id.memberId);
		noOfDownlines = (TextView) rowView.findViewById(R.id.downlineMembers);
		hasLosIncluded = (TextView) rowView.findViewById(R.id.losIncluded);
		infoLayer = (RelativeLayout) rowView.findViewById(R.id.infoLayer);
		// The layout's original left padding is captured once here. updateView can then reapply
		// either the base value or base plus PADDING, so the indent does not grow with each bind.
		paddingLeft = infoLayer.getPaddingLeft();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void updateView(BaseModel object) {
		StrongGroupListingObject strongGroupListingObject = (StrongGroupListingObject) object;
		String header = strongGroupListingObject.getHeader();
		View addRemoveAllLos;

		// The add/remove-all control is hidden in both branches below.
		addRemoveAllLos = rowView.findViewById(R.id.addRemoveAllLos);

		// Header rows hide the info layer but still run the member code below, which fills views
		// that are then hidden.
		if (header != null) {

			TextView categoryTv;
			categoryTv = (TextView) rowView.findViewById(R.id.categoryName);
			categoryTv.setVisibility(View.VISIBLE);
			categoryTv.setText(strongGroupListingObject.getHeader());
			infoLayer.setVisibility(View.GONE);
			addRemoveAllLos.setVisibility(View.GONE);

		} else {
			rowView.findViewById(R.id.categoryName).setVisibility(View.GONE);
			infoLayer.setVisibility(View.VISIBLE);
			addRemoveAllLos.setVisibility(View.GONE);
		}

		includeUser.setVisibility(View.VISIBLE);
		// Disabled, so the checkbox reflects the broken state but cannot be toggled from the row.
		includeUser.setEnabled(false);

		// Connections and groups blank the per-member extras. INVISIBLE rather than GONE keeps
		// their space, so the row layout keeps its shape.
		if (strongGroupListingObject.isConnection() || strongGroupListingObject.isGroup()) {

			memberName.setTextColor(Color.BLACK);
			includeUser.setChecked(false);
			noOfDownlines.setVisibility(View.INVISIBLE);
			hasLosIncluded.setVisibility(View.INVISIBLE);
			memberId.setVisibility(View.INVISIBLE);
		} else {

			if (strongGroupListingObject.getMemberId() != null) {
				memberId.setText(strongGroupListingObject.getMemberId());
				memberId.setVisibility(View.VISIBLE);
			} else {
				memberId.setVisibility(View.GONE);
			}

			if (strongGroupListingObject.isBroken()) {
				memberName.setTextColor(Color.RED);
				includeUser.setChecked(true);
				hasLosIncluded.setVisibility(View.INVISIBLE);
				noOfDownlines.setVisibility(View.INVISIBLE);
			} else {
				memberName.setTextColor(Color.BLACK);
				includeUser.setChecked(false);
				noOfDownlines.setVisibility(View.VISIBLE);
				// For example, a group size of 5 gives ",5 " followed by the downline label.
				noOfDownlines.setText("," + strongGroupListingObject.getGroupSize() + " "
						+ getContext().getString(R.string.label_downline));
				hasLosIncluded.setVisibility(strongGroupListingObject.isHasLosIncluded() ? View.VISIBLE : View.INVISIBLE);
			}

			// Only a secondary entry whose key is 0 is shifted right by PADDING. Every other
			// member row is set back to the base padding, which clears an indent left on the view
			// by an earlier bind.
			if (strongGroupListingObject.getKey() == 0 && strongGroupListingObject.isSecondary()) {
				infoLayer.setPadding(paddingLeft + PADDING, infoLayer.getPaddingTop(),
						infoLayer.getPaddingRight(), infoLayer.getPaddingBottom());
			} else {
				infoLayer.setPadding(paddingLeft, infoLayer.getPaddingTop(),
						infoLayer.getPaddingRight(), infoLayer.getPaddingBottom());
			}

		}

		// The member name is used when present; a null member name falls back to the group name.
		String name = strongGroupListingObject.getMemberName() == null ? strongGroupListingObject.getGroupName()
				: strongGroupListingObject.getMemberName();
		memberName.setText(name);
	}

	@Override
	protected void addListener() {
	}

}
