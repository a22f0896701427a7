package com.ixrino.cloudmessage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixrino.cloudmessage.dto.Market;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.viewholder.ViewHolderMarkets;

import java.util.List;

/**
 * Market rows. The closed view and the drop-down view share one layout and holder.
 */
public class AdapterMarket extends AdapterBase {

    /* The resources Id for the inflated layout*/
    private int resId;

    public AdapterMarket(Context context, int resId, List<BaseModel> alCountries) {
        super(context, resId, alCountries);
        this.resId = resId;
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     * Normalizes the logic for displaying the UI layout used by Actionbar and View as well as drop down view.
     * This will be used to return a view that is appropriate for one of these two.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view is non-null and of an appropriate type before using.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    private View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolderMarkets viewHolder;
        /* Create new views.*/
        if (convertView == null) {
            // Only a view inflated here gets a holder, so a recycled view must already carry a
            // ViewHolderMarkets tag. Items must be Market.
            convertView = getInflater().inflate(resId, parent, false);
            //Create and initialize viewholder for this row's view.
            viewHolder = new ViewHolderMarkets(getContext(), convertView);
            //Remember the viewholder, so we can directly access the UIcontrols without looking them up.
            convertView.setTag(viewHolder);
        } else {
            //get the viewholder
            viewHolder = (ViewHolderMarkets) convertView.getTag();
        }

        //Use information from data model object to set view
        viewHolder.updateView((Market) getAllData().get(position));
        return convertView;
    }

    /**
     * Null data gives 0 rows.
     */
    @Override
    public int getCount() {
        return getAllData() != null ? getAllData().size() : 0;
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view is non-null and of an appropriate type before using.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Delegates to getItemView, the same path as getDropDownView.
        return getItemView(position, convertView, parent);
    }

    /**
     * Get a dropdown view that displays data at a given position from the adapter's data set.
     *
     * @param position    Position of the item whose data we want
     * @param convertView What was previously returned for this view by getDropdownView(int, View, ViewGroup)
     * @param parent      The parent that this view will eventually be attached to
     * @return The dropdown view.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Uses the same resId layout as getView, so a recycled view from either path carries a
        // ViewHolderMarkets tag.
        return getItemView(position, convertView, parent);
    }

}
