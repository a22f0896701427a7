/*
 * Binds one row of a group detail list, which is either a section header or an entry keyed by a
 * path (key 0) or by a non-zero numeric key. updateView switches between header and entry views,
 * reads the entry's inclusion state from the StrongGroup singleton and stores it back on the
 * object. It then sets the checkbox, texts, add/remove button, arrow and indentation. Edit mode,
 * set by the caller, decides whether the checkbox shows and the row takes touch. Clicks and check
 * changes go to caller listeners, which find the row through the position tag.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.adapter.AdapterGroupsDetails;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.StrongGroup;
import com.ixrino.cloudmessage.model.StrongGroupListingObject;
import com.ixrino.cloudmessage.model.StrongGroupMetaInfo;

public class ViewHolderGroupDetail extends ViewHolderTouchable {

	private int position;
	private TextView tvHeaderName;
	private RelativeLayout infoLayer;
	private TextView memberName;
	private View rowView;
	/**
	 * Layout's own left padding, kept so the indent for secondary entries is always applied to
	 * this base and never piles up on recycled rows.
	 */
	private int paddingLeft;
	private TextView memberId;
	private TextView downlineMembers, losIncluded;
	private CheckBox includeUser;
	private ImageView forwardArro;
	private Button addRemoveAll;
	private View.OnClickListener clickListner;
	private boolean isEditMode;
	private CompoundButton.OnCheckedChangeListener checkChangeListner;
	private AdapterGroupsDetails adapter;

	public void setPosition(int position) {
		this.position = position;
	}

	public ViewHolderGroupDetail(Context context, View rowView, int position,
								 AdapterGroupsDetails adapter,View.OnClickListener listener,
								 CompoundButton.OnCheckedChangeListener checkChangefor) {
		super(context, rowView);
		// Initial position; setPosition replaces it when the row is reused.
		this.position=position;
		this.adapter = adapter;
		this.clickListner = listener;
		this.checkChangeListner = checkChangefor;

        // Stores the default display's metrics through the inherited setter, after the listeners
        // and adapter are in place.
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        setDisplayMetrics(displayMetrics);
        display.getMetrics(getDisplayMetrics());
	}

	public void setEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
	}

	@Override
	protected void initComponents(View rowView) {
		super.initComponents(rowView);
		this.rowView = rowView;
		tvHeaderName = (TextView) rowView.findViewById(R.id.categoryName);
		addRemoveAll = (Button) this.rowView
				.findViewById(R.id.addRemoveAllLos);
		infoLayer = (RelativeLayout)this.rowView.findViewById(R.id.infoLayer);
		forwardArro = (ImageView) this.rowView
				.findViewById(R.id.forwardArro);
		memberName = (TextView)this.rowView.findViewById(R.id.memberName);
		memberId = (TextView)this.rowView.findViewById(R.id.memberId);
		downlineMembers = (TextView)this.rowView.findViewById(R.id.downlineMembers);
		losIncluded = (TextView)this.rowView.findViewById(R.id.losIncluded);
		includeUser = (CheckBox)this.rowView.findViewById(R.id.includeUser);

		// Captured once, when the views are looked up.
		paddingLeft = infoLayer.getPaddingLeft();
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	protected void addListener() {

	}

	@Override
	public void updateView(final BaseModel baseModel) {
		final StrongGroupListingObject object = (StrongGroupListingObject) baseModel;
		// The shared listeners read these tags to tell which row fired.
		includeUser.setTag(position);
		addRemoveAll.setTag(position);
		infoLayer.setTag(position);
			// A header row hides the entry layer and the add/remove button; an entry row hides the
			// header.
			if (object.getHeader() != null) {// header is present
				tvHeaderName.setVisibility(View.VISIBLE);
				tvHeaderName.setText(object.getHeader());
				rowView.findViewById(R.id.infoLayer).setVisibility(View.GONE);
				rowView.findViewById(R.id.addRemoveAllLos).setVisibility(View.GONE);
			} else {//header is absent
				rowView.findViewById(R.id.categoryName).setVisibility(View.GONE);
				rowView.findViewById(R.id.infoLayer).setVisibility(View.VISIBLE);
				rowView.findViewById(R.id.addRemoveAllLos).setVisibility(View.VISIBLE);

			}
				// Key 0 entries use a path: parent top "10" and group id "25" give "10-25", or
				// just "25" when there is no parent top.
				if (object.getKey() == 0) {
					String top = null;
					if (object.getParentTop() == null) {
						top = object.getGroupId();
					} else {
						top = object.getParentTop() + "-" + object.getGroupId();
					}
					boolean isUserIncluded = StrongGroup.getInstance().isUserIncluded(new StrongGroupMetaInfo(top, object.getGroupId()));
					boolean isLosIncluded = StrongGroup.getInstance().isLosIncluded(new StrongGroupMetaInfo(top, object.getGroupId()));
					// The stored Los flag is replaced by the lookup, so it follows the singleton
					// on every bind.
					object.setHasLosIncluded(isLosIncluded);
					// Detached so the programmatic setChecked does not reach the caller's check
					// handler.
					includeUser.setOnCheckedChangeListener(null);
					includeUser.setChecked(object.isHasLosIncluded() || isUserIncluded);
				} else {
					// A non-zero key such as 42 becomes "42" and is passed as both path and id;
					// the single lookup sets frontline, Los and the checkbox together.
					String top = "" + object.getKey();// the key serves as
													// both parent top and top
					boolean isGroupIncluded = StrongGroup.getInstance().isGroupIncluded(new StrongGroupMetaInfo(top, top));
					object.setHasFrontline(isGroupIncluded);
					object.setHasLosIncluded(isGroupIncluded);
					includeUser.setChecked(isGroupIncluded);
			}

				// Outside edit mode the checkbox is hidden and the row ignores touch, so it cannot
				// be slid.
				if (!isEditMode) {
					includeUser.setVisibility(View.GONE);
					infoLayer.setOnTouchListener(null);
				} else {
					includeUser.setVisibility(View.VISIBLE);
					infoLayer.setOnTouchListener(this);
				}

				// Falls back to the group name when there is no member name; a null group id shows
				// as empty text.
				memberName.setText(object.getMemberName() == null ? object.getGroupName()
						: object.getMemberName());
				includeUser.setOnCheckedChangeListener(checkChangeListner);
				memberId
						.setText(object.getGroupId() != null ? ""
								+ object.getGroupId() : "");
				// The count shows 0 unless the entry has a frontline: group size 12 without a
				// frontline shows ",0" followed by the label.
				int size = object.isHasFrontline() ? object.getGroupSize() : 0;
				downlineMembers.setText("," + size + " " + getContext().getResources().getString(
						R.string.label_downline));

		addRemoveAll.setOnClickListener(clickListner);

		// Red remove button only when both Los and frontline are set; otherwise the blue add
		// button.
		if (object.isHasLosIncluded() && object.isHasFrontline()) {
			addRemoveAll.setBackgroundColor(Color.RED);
			addRemoveAll.setText(getContext().getString(R.string.remove_los));
		} else {
			addRemoveAll.setBackgroundColor(Color.BLUE);
			addRemoveAll.setText(getContext().getString(R.string.add_los));
		}

		// The Los label is limited to key 0 entries, even when a keyed group has both flags set.
		if (object.isHasLosIncluded() && object.isHasFrontline() && object.getKey() == 0) {
			losIncluded.setVisibility(View.VISIBLE);
		} else {
			losIncluded.setVisibility(View.GONE);
		}

		if (object.getKey() == 0 && object.isHasFrontline()) {
			forwardArro.setVisibility(View.VISIBLE);
			setIsSlideEnabled(true);
		}else {
			forwardArro.setVisibility(View.GONE);
			setIsSlideEnabled(false);
		}

		// Non-zero keys always show the arrow and hide id and count while keeping their space
		// (INVISIBLE).
		if (object.getKey() != 0) {
			forwardArro.setVisibility(View.VISIBLE);
			memberId.setVisibility(View.INVISIBLE);
			downlineMembers.setVisibility(View.INVISIBLE);
		} else {
			memberId.setVisibility(View.VISIBLE);
			downlineMembers.setVisibility(View.VISIBLE);
		}

		// Secondary key 0 entries are indented by getPadding() beyond the stored padding; all
		// others go back to it.
		if (object.getKey() == 0 && object.isSecondary()) {
			infoLayer.setPadding(paddingLeft + getPadding(),
					infoLayer.getPaddingTop(), infoLayer.getPaddingRight(),
					infoLayer.getPaddingBottom());
		} else {
			infoLayer.setPadding(paddingLeft, infoLayer.getPaddingTop(),
					infoLayer.getPaddingRight(), infoLayer.getPaddingBottom());
		}
		infoLayer.setOnClickListener(clickListner);
		// The add/remove button is shown only on the row whose position matches the slid position.
		addRemoveAll.setVisibility(position == getSlidedPosition() ? View.VISIBLE : View.GONE);

	}

	@Override
	protected boolean onActionDown(MotionEvent event) {
		// Records the press start and clears the moved flag so a new gesture begins as a tap.
		setStartX(event.getX());
		setIsMoved(false);
		return true;
	}

	@Override
	protected boolean onActionUp(View view) {
		// A press that did not move is forwarded as a click; a drag does not click.
		if (!isMoved()) {
			view.performClick();
		}
		return true;
	}

	@Override
	protected BaseAdapter getAdapter() {
		return adapter;
	}
}
