/*
 * Binds a row of the custom group list that shows either a section header or a group name, plus an
 * icon when the object reports itself broken. Views are found in initComponents, and updateView
 * shows or hides them from the StrongGroupListingObject.
 */
package com.ixrino.cloudmessage.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.StrongGroupListingObject;

public class ViewHolderManageCustomGroups extends ViewHolder {

	private TextView tvHeaderName;
	private LinearLayout llHeaderName;
	private View rowView;
	private boolean isEditModeOff=true;
	
	public ViewHolderManageCustomGroups(Context context, View rowView) {
		super(context, rowView);
	}

	@Override
	public void onClick(View view) {
		
	}

	@Override
	protected void addListener() {
		
	}

	@Override
	protected void initComponents(View rowView) {
		super.initComponents(rowView);
		this.rowView=rowView;
		llHeaderName=(LinearLayout)rowView.findViewById(R.id.ll_cgroup_header);
		tvHeaderName =(TextView)this.rowView.findViewById(R.id.tv_cgroup_header);
	}

	@Override
	public void updateView(BaseModel baseModel) {
		StrongGroupListingObject object =(StrongGroupListingObject)baseModel;
		// checking if header is present
		if (object.getHeader() != null) {// header is present
			llHeaderName.setVisibility(View.VISIBLE);
			tvHeaderName.setText(object.getHeader());
			rowView.findViewById(R.id.namePanel).setVisibility(View.GONE);
		} else {// header is absent
			rowView.findViewById(R.id.ll_cgroup_header).setVisibility(View.GONE);
			rowView.findViewById(R.id.namePanel).setVisibility(View.VISIBLE);
			((TextView) rowView.findViewById(R.id.group_name)).setText(object.getGroupName());
		}

		// Set on every bind so the icon is hidden again when a recycled row shows a group that is
		// not broken.
		if(object.isBroken()){
			rowView.findViewById(R.id.icn_broken).setVisibility(View.VISIBLE);
		}else{
			rowView.findViewById(R.id.icn_broken).setVisibility(View.GONE);
		}
	}

	public boolean isEditModeOff() {
		return isEditModeOff;
	}

	public void setEditModeOff(boolean isEditModeOff) {
		this.isEditModeOff = isEditModeOff;
	}
}
