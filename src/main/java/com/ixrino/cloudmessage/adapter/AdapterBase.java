package com.ixrino.cloudmessage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import com.ixrino.cloudmessage.model.BaseModel;

import java.util.List;

/**
 * AdapterBase Class.
 * it contains the base methods and data object that are constant in all the adapters used in the app.
 *
 */
public class AdapterBase extends ArrayAdapter<BaseModel> {

    /* Instance Stateful Data Members*/
    /* The Application Context */
    private Context mContext;
    /* Sits between data adapter and grid view and handled the rendering part. */
    private LayoutInflater mInflater;
    /* The list that holds the adapters list's contents */
    private List<BaseModel> mAllData;


    /**
     * Constructor.
     *
     * @param context
     * @param resource The resources Id for the inflated layout
     * @param allData  The list that holds data of the cells
     */
    public AdapterBase(Context context, int resource, List<BaseModel> allData) {
        // ArrayAdapter keeps this same list instance; getItem and getAllData both read mAllData.
        super(context, resource, allData);
        // A null context leaves mContext and mInflater null, and getContext and getInflater then
        // return null.
        if (context != null) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }
        // A null allData leaves mAllData null, and getCount then returns 0.
        if (allData != null) {
            this.mAllData = allData;
        }
    }

    /**
     * Get the layout inflater.
     *
     * @return
     */
    public LayoutInflater getInflater() {
        return mInflater;
    }

    /**
     * Set the layout inflater
     */
    public void setInflater(LayoutInflater inflater) {
        this.mInflater = inflater;
    }

    /**
     * Only mAllData is replaced, and the list is not refreshed here. getItem reads mAllData.
     */
    public void setData(List<BaseModel> allData) {
        this.mAllData = allData;
    }

    /**
     * Returns the context kept by this adapter instead of the one held by the super class.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Set the context of the adapter.
     *
     * @param context
     */
    public void setContext(Context context) {
        mContext = context;
    }

    public List<BaseModel> getAllData() {
        return mAllData;
    }

    /**
     * Get count of cells by getting count from the list that holds data of the cells.
     */
    @Override
    public int getCount() {
        return getAllData() == null ? 0 : getAllData().size();
    }

    /**
     * Get the cell data at the given position from the list that holds data of the cells.
     */
    @Override
    public BaseModel getItem(int position) {
        return getAllData().get(position);
    }
}
