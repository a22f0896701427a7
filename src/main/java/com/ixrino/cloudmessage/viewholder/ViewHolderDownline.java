/*
 * Binds one member row of a downline list and handles its tap and swipe gestures. updateView
 * builds the member's dash-joined path from the parent path and asks the StrongGroup singleton
 * whether the user or the whole Los is included or excluded. It writes the result back onto the
 * member, then sets the checkbox, texts, colours, arrow and add/remove button. Flags passed to the
 * constructor (read-only, secondary group, connection, drillable) decide which controls show and
 * whether the row reacts to touch. Clicks and check changes go to caller-owned listeners, which
 * read the position tag to find the row.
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
import com.ixrino.cloudmessage.adapter.AdapterAddDownline;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.StrongGroup;
import com.ixrino.cloudmessage.model.StrongGroupMember;
import com.ixrino.cloudmessage.model.StrongGroupMetaInfo;

public class ViewHolderDownline extends ViewHolderTouchable {

	private int position;
	private RelativeLayout infoLayer;
	private TextView memberName;
	private TextView memberId;
	private TextView downlineMembers, losIncluded;
	private CheckBox includeUser;
	private ImageView forwardArro;
	private Button addRemoveAll;
	private View.OnClickListener clickListner;
	private CompoundButton.OnCheckedChangeListener checkChangeListner;
	/**
	 * Dash-joined path of the parent rows; null at the top level, where a member's own id becomes
	 * its path.
	 */
	private String topFromParent;
	private boolean isReadOnly = false;
	private boolean isSecondaryGroup = false;
	private boolean isConnection;
	private boolean isDrillableGroup;
	private AdapterAddDownline adapter;

	/**
	 * Must be set before updateView, because the position is copied into the view tags and
	 * compared with the slid position there.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	public ViewHolderDownline(Context context, View rowView,
			View.OnClickListener clickListner, CompoundButton.OnCheckedChangeListener checkChangelistener,
			boolean isReadOnly, boolean isSecondaryGroup,
			String topFromParent, AdapterAddDownline adapter, boolean isConnection, boolean isDrillableGroup) {
		super(context, rowView);
		this.clickListner = clickListner;
		this.topFromParent = topFromParent;
		this.checkChangeListner = checkChangelistener;
		this.isReadOnly = isReadOnly;
		this.isSecondaryGroup = isSecondaryGroup;
		this.adapter = adapter;
		this.isConnection = isConnection;
		this.isDrillableGroup = isDrillableGroup;

	}

	public void setReadOnly(boolean readOnly){
		this.isReadOnly = readOnly;
	}

	public void setSecondaryGroup(boolean isSecondaryGroup){
		this.isSecondaryGroup = isSecondaryGroup;
	}


    @Override
	protected void addListener() {

	}

    @Override
    protected void initComponents(View convertView) {
        super.initComponents(convertView);
        addRemoveAll = (Button) convertView.findViewById(R.id.addRemoveAllLos);
        infoLayer = (RelativeLayout) convertView.findViewById(R.id.infoLayer);
        forwardArro = (ImageView) convertView.findViewById(R.id.forwardArro);
        memberName = (TextView) convertView.findViewById(R.id.memberName);
        memberId = (TextView) convertView.findViewById(R.id.memberId);
        downlineMembers = (TextView) convertView.findViewById(R.id.downlineMembers);
        losIncluded = (TextView) convertView.findViewById(R.id.losIncluded);
        includeUser = (CheckBox) convertView.findViewById(R.id.includeUser);

        // Stores the default display's metrics through the inherited setter so the base class can
        // read them.
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        setDisplayMetrics(displayMetrics);
        display.getMetrics(getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void updateView(BaseModel baseModel) {
        StrongGroupMember member = (StrongGroupMember) baseModel;
        // A member without its own top takes the parent path, which may itself be null.
        if (member.getTop() == null) {
            member.setTop(topFromParent);
        }
        // Example: parent path "100-200" and member id "300" give "100-200-300"; with no parent
        // path the key is just "300".
        String top = null;
        if (topFromParent == null) {
            top = member.getMemberId();
        } else {
            top = topFromParent + "-" + member.getMemberId();
        }
        boolean isUserIncluded = StrongGroup.getInstance().isUserIncluded(new StrongGroupMetaInfo(top, member.getMemberId()));
        boolean isLosIncluded = false;
        // In a secondary group, members that are not secondary keep their own Los flag instead of
        // looking it up in StrongGroup.
        if(isSecondaryGroup && !member.isSecondary()){
            isLosIncluded = member.isHasLosIncluded();
        }else{
            isLosIncluded = StrongGroup.getInstance().isLosIncluded(new StrongGroupMetaInfo(top, member.getMemberId()));

        }
        boolean isLosexcluded = StrongGroup.getInstance().isLosExcluded(new StrongGroupMetaInfo(top, member.getMemberId()));
        // An exclusion cancels a previously set flag but an inclusion always wins: previous true,
        // excluded true, included false gives false; any case with included true gives true.
        member.setHasLosIncluded( (member.isHasLosIncluded() && !isLosexcluded) || isLosIncluded);
        // The shared listeners read these tags to tell which row was touched.
        includeUser.setTag(position);
        addRemoveAll.setTag(position);
        infoLayer.setTag(position);
        // Detaching the listener first stops setChecked on a recycled row from firing the caller's
        // check handler; it is reattached once the row is filled.
        includeUser.setOnCheckedChangeListener(null);
        // Non-secondary members of a secondary group are always unchecked; otherwise the box is
        // checked if either the Los or the user alone is included.
        includeUser.setChecked((!isSecondaryGroup || member.isSecondary()) && (member.isHasLosIncluded() || isUserIncluded));
        memberName.setText(member.getLastName() + ", "
                + member.getFirstName());

        includeUser.setOnCheckedChangeListener(checkChangeListner);
        memberId.setText(member.getMemberId());
        downlineMembers.setText(", " + member.getNoOfDownlines() + " " + getContext().getResources().getString(R.string.label_downline));
        addRemoveAll.setOnClickListener(clickListner);

        if(isReadOnly && !includeUser.isChecked()){
            memberName.setTextColor(Color.GRAY);
            memberId.setTextColor(Color.GRAY);
            downlineMembers.setTextColor(Color.GRAY);
        }else{
            memberName.setTextColor(Color.BLACK);
            memberId.setTextColor(Color.GRAY);
            downlineMembers.setTextColor(Color.GRAY);
        }

        // The Los label and red remove button need all three conditions; a member without a
        // frontline always gets the blue add button.
        if (member.isHasLosIncluded() && member.isHasFrontline() && isDrillableGroup) {
            losIncluded.setVisibility(View.VISIBLE);
            addRemoveAll.setBackgroundColor(Color.RED);
            addRemoveAll.setText(getContext().getString(R.string.remove_los));
        } else {
            losIncluded.setVisibility(View.GONE);
            addRemoveAll.setBackgroundColor(Color.BLUE);
            addRemoveAll.setText(getContext().getString(R.string.add_los));
        }

        // setting expand/collapse
        if (member.isHasFrontline() && isDrillableGroup) {
            // Only drillable members with a frontline show the arrow and are allowed to slide.
            forwardArro.setVisibility(View.VISIBLE);
            setIsSlideEnabled(true);
        } else {
            forwardArro.setVisibility(View.GONE);
            setIsSlideEnabled(false);
        }
        infoLayer.setOnClickListener(clickListner);
        // The add/remove button is shown only on the row whose position matches the slid position
        // kept by the base class.
        addRemoveAll.setVisibility(position == getSlidedPosition() ? View.VISIBLE : View.GONE);

        // Rows are greyed out for non-secondary members of a secondary group and for unchecked
        // rows in read-only mode.
        boolean disableColors = (isSecondaryGroup && !member.isSecondary()) || (isReadOnly && !includeUser.isChecked());

        includeUser.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
        downlineMembers.setVisibility(isConnection ? View.GONE : View.VISIBLE);
        // Read-only rows and locked members get no touch listener, so they cannot be slid.
        infoLayer.setOnTouchListener((isSecondaryGroup && !member.isSecondary()) || isReadOnly ? null : this);
        // Locked members cannot be toggled; every other member can.
        includeUser.setEnabled( !(isSecondaryGroup && !member.isSecondary()));
        memberName.setTextColor(disableColors ? Color.GRAY: Color.BLACK);
        memberId.setTextColor(disableColors? Color.GRAY: Color.BLACK);
        downlineMembers.setTextColor(disableColors? Color.GRAY: Color.BLACK);
	}

    @Override
    protected boolean onActionDown(MotionEvent event) {
        // Records where the press started and clears the moved flag so each new gesture begins as
        // a tap.
        setStartX(event.getX());
        setIsMoved(false);
        return true;
    }

    @Override
	protected boolean onActionUp(View view) {
		// A press that did not move is forwarded as a click; a drag does not click.
		if(!isMoved()) {
			view.performClick();
		}
		return true;
	}

    @Override
    protected BaseAdapter getAdapter() {
        return adapter;
    }
}
