/*
 * Shows a top-level StrongGroupListingObject in a list row with its name, member count, and an
 * add-all or remove-all button revealed by a horizontal swipe. onTouch handles the info area: a
 * leftward move past a density-scaled threshold marks the row as slid, a rightward move clears it,
 * and the adapter then refreshes so updateView shows the button only on the slid row. A touch
 * without movement becomes a click on the info layer, which the shared click listener resolves
 * through the position tag. On each bind, the group's included state is read from StrongGroup and
 * written back into the listing object.
 */
package com.ixrino.cloudmessage.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.adapter.AdaterAddTopLevelGroup;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.StrongGroup;
import com.ixrino.cloudmessage.model.StrongGroupListingObject;
import com.ixrino.cloudmessage.model.StrongGroupMetaInfo;

public class ViewHolderTopLevelGroup extends ViewHolderTouchable {

	private Button addRemoveAll;
	private TextView groupName;
	private TextView groupSize;
	private RelativeLayout infoLayer;
	private View.OnClickListener clickListner;
	private TextView allIncluded;

	private AdaterAddTopLevelGroup adapter;

	private int position;

	public ViewHolderTopLevelGroup(Context context, View view,
			View.OnClickListener clickListner, AdaterAddTopLevelGroup adapter) {
		super(context, view);
		this.clickListner = clickListner;
		this.adapter = adapter;
		// Screen metrics are captured once here so that onTouch can scale the swipe threshold by
		// density.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		setDisplayMetrics(new DisplayMetrics());
		display.getMetrics(getDisplayMetrics());
	}

	@Override
	protected void initComponents(View view) {
		super.initComponents(view);
		addRemoveAll = (Button) view.findViewById(R.id.addRemoveAll);
		infoLayer = (RelativeLayout) view.findViewById(R.id.topLevelInfoLayer);
		groupName = (TextView) view.findViewById(R.id.groupName);
		groupSize = (TextView) view.findViewById(R.id.groupSize);
		allIncluded = (TextView) view.findViewById(R.id.allIncluded);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	protected void addListener() {
		infoLayer.setOnTouchListener(this);
	}

	@Override
	public void updateView(BaseModel data) {
		StrongGroupListingObject strongGroup = (StrongGroupListingObject) data;

		groupName.setText(strongGroup.getGroupName());
		groupSize.setText(String.valueOf(getContext().getString(R.string.label_members_size) + strongGroup
				.getGroupSize()));
		// Both tagged views carry the row position for the shared click listener, so setPosition
		// must be called before updateView.
		addRemoveAll.setTag(position);
		addRemoveAll.setOnClickListener(clickListner);
		
		// The group key is converted to a string and used as both fields of the meta info being
		// looked up.
		boolean isGroupIncluded = StrongGroup.getInstance().isGroupIncluded(
				new StrongGroupMetaInfo(strongGroup.getKey() + "", strongGroup
						.getKey() + ""));
		strongGroup.setHasLosIncluded(isGroupIncluded);

		// An included group shows the all-included label and a red remove-all button; otherwise
		// the button is blue and reads add-all.
		if (strongGroup.isHasLosIncluded()) {
			allIncluded.setVisibility(View.VISIBLE);
			addRemoveAll.setBackgroundColor(Color.RED);
			addRemoveAll.setText(getContext().getString(R.string.remove_all));

		} else {
			addRemoveAll.setBackgroundColor(Color.BLUE);
			allIncluded.setVisibility(View.GONE);
			addRemoveAll.setText(getContext().getString(R.string.add_all));
		}

		infoLayer.setTag(position);
		infoLayer.setOnClickListener(clickListner);

		// The button is visible only on the row matching the slid position held by the touchable
		// base class. -1 matches no row.
		addRemoveAll.setVisibility(position == getSlidedPosition() ? View.VISIBLE : View.GONE);

	}

	@Override
	protected boolean onActionDown(MotionEvent event) {
		setStartX(event.getX());
		setIsMoved(false);
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			return onActionDown(event);
		}
		case MotionEvent.ACTION_MOVE: {
			// The threshold is padding times density. If getPadding() returned 20 on a density-2
			// screen, a move more than 40 pixels left of the down point slides this row, and 40
			// pixels right clears the slid position.
			if (getStartX() - event.getX() > getPadding()
					* getDisplayMetrics().density) {
				setIsMoved(true);
				// The tag is the Integer set in updateView. Refreshing the adapter rebinds the
				// rows so the button moves to this one.
				setSlidedPosition((Integer) v.getTag());
				adapter.notifyDataSetChanged();
			} else if (-getStartX() + event.getX() > getPadding()
					* getDisplayMetrics().density) {
				setIsMoved(true);
				setSlidedPosition(-1);
				adapter.notifyDataSetChanged();
			}
			// Every move event is consumed, including ones below the threshold.
			return true;
		}
		case MotionEvent.ACTION_UP: {
			return onActionUp(v);
		}
		default: {
			return true;
		}
		}
	}

	@Override
	protected BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	protected boolean onActionUp(View v) {
		// isMoved is reset on each ACTION_DOWN, so only a touch with no swipe is turned into a
		// click. A swipe never also opens the group.
		if (!isMoved()) {
			v.performClick();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
	}
}
