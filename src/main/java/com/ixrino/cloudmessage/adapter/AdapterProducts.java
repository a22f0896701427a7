/*
 * Shows products in rows and filters them by name or SKU. The constructor copies the given list
 * into completeSet, which stays the unfiltered source for every search; a filter run builds a new
 * list from it and installs the result through setData, so getAllData, getProducts and render read
 * the filtered view. getView inflates a fixed row layout and hands the row to render, which
 * subclasses override to bind other holders.
 */
package com.ixrino.cloudmessage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.Product;
import com.ixrino.cloudmessage.viewholder.ProductViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterProducts extends AdapterBase implements Filterable {
    private Context context;
    private List<BaseModel> completeSet;

    public AdapterProducts(Context context, int resource, List<BaseModel> products) {
        super(context, resource, products);
        this.context = context;
        // This is a separate copy, so setData swapping the shown list leaves the searched set
        // unchanged; products must not be null here.
        completeSet = new ArrayList<>(products);
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // The layout is fixed, so the resource id given to the constructor plays no part in
            // inflating rows.
            rowView = inflater.inflate(R.layout.ui_product_list_row, null);
        }
        return render(position, rowView);
    }

    protected View render(int position, View rowView) {
        ProductViewHolder viewHolder = (ProductViewHolder) rowView.getTag();
        if (viewHolder == null) {
            viewHolder = new ProductViewHolder(rowView);
            rowView.setTag(viewHolder);
        }
        viewHolder.renderView(position, rowView, (Product) getAllData().get(position), viewHolder);
        return rowView;
    }

    public List<BaseModel> getProducts() {
        return getAllData();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (constraint != null && constraint.length() != 0) {
                    // Both sides are lowercased with the English locale, so the query "AB" becomes
                    // "ab" and matches the name "Tabs" or the SKU "XAB-1".
                    String keyword = constraint.toString().toLowerCase(Locale.ENGLISH);
                    List<BaseModel> filter = new ArrayList<BaseModel>();
                    int count = completeSet != null ? completeSet.size() : 0;
                    for (int index = 0; index < count; index++) {
                        if (((Product) completeSet.get(index)).getName().toLowerCase(Locale.ENGLISH).contains(keyword) || ((Product) completeSet.get(index)).getSKU().toLowerCase(Locale.ENGLISH).contains(keyword)) {
                            filter.add(completeSet.get(index));
                        }
                    }
                    results.values = filter;
                } else {
                    // A null or empty query returns the full copy itself, not a new list.
                    results.values = completeSet;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // This replaces the shown list and then redraws; getCount and getItem follow the
                // new list.
                setData((List<BaseModel>) results.values);
                notifyDataSetChanged();
            }
        };
    }


}
