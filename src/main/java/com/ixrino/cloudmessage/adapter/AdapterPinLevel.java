package com.ixrino.cloudmessage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.PinLevel;
import com.ixrino.cloudmessage.viewholder.ViewHolderPinLevel;

import java.util.List;

/**
 * This Class will be used as custom aapter to show Pin Level details
 *
 */
public class AdapterPinLevel extends AdapterBase {

    /* The resources Id for the inflated layout*/
    private int resId;
    /*OnCheckedChangeListener is used to display radio button is checked */
    private CompoundButton.OnCheckedChangeListener onCheckedListner;

    /**
     * Constructor
     *
     * @param context
     * @param resId            The resources Id for the inflated layout
     * @param pinList          The list that holds data of the cells
     * @param onCheckedListner OnCheckedChangeListener is used to display radio button is checked
     */
    public AdapterPinLevel(Context context, int resId, List<BaseModel> pinList, CompoundButton.OnCheckedChangeListener onCheckedListner) {
        super(context, resId, pinList);
        this.resId = resId;
        this.onCheckedListner = onCheckedListner;
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     *
     * @param position    The input position of adapter.
     * @param convertView the view that we rendered.
     * @param parent      The location of converView.
     * @return The altered view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderPinLevel viewholder;

        //Create new views.
        if (convertView == null) {
            // With a null parent, the root layout_ attributes of the row layout are not applied.
            convertView = getInflater().inflate(resId, null);
        }
        // The check-change listener is fixed when a holder is created; only the position changes
        // per bind.
        viewholder = (ViewHolderPinLevel) convertView.getTag();
        if (viewholder == null) {
            //Create and initialize viewholder for this row's view.
            viewholder = new ViewHolderPinLevel(getContext(), convertView, onCheckedListner);
            convertView.setTag(viewholder);
        }
        // Items must be PinLevel.
        PinLevel pinLevel = (PinLevel) getItem(position);
        // Set before updateView, because the holder is reused across rows.
        viewholder.setPosition(position);
        viewholder.updateView(pinLevel);
        return convertView;
    }

}
