/*
 * Reuses the ViewHolderUser row to show a PinLevel as a name with an include checkbox, hiding the
 * other user-row widgets. The checkbox carries the row position as its tag, so the single listener
 * passed to the constructor can tell which row changed. setPosition must be called before
 * updateView for the tag to be correct.
 */
package com.ixrino.cloudmessage.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.PinLevel;

public class ViewHolderPinLevel extends ViewHolderUser {

    private CompoundButton.OnCheckedChangeListener onCheckedListner;
    private int position;


    public ViewHolderPinLevel(Context context, View view, CompoundButton.OnCheckedChangeListener checkedListner) {
        super(context, view);
        onCheckedListner = checkedListner;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void updateView(BaseModel data) {
        PinLevel pinLevel = (PinLevel) data;
        getMemberName().setText(pinLevel.getPinLevel());
        // The shared listener reads this tag to find the row's position.
        getIncludeUser().setTag(position);
        //this setOnCheckedChangeListener is required to avoid unintentional behaviour while changing the checked state of checkbox
        //programmatically
        getIncludeUser().setOnCheckedChangeListener(null);
        // Every bind resets the box to unchecked. The checked state is not restored from the
        // PinLevel.
        getIncludeUser().setChecked(false);
        getIncludeUser().setOnCheckedChangeListener(onCheckedListner);
        //other views just need to be hide so remaining views are hide
        getAddRemoveAll().setVisibility(View.GONE);
        getDownlineMembers().setVisibility(View.GONE);
        getForwardArro().setVisibility(View.GONE);
        getLosIncluded().setVisibility(View.GONE);
        getMemberId().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

    }
}
