/*
 * Binds a single market name into the row's text view.
 */
package com.ixrino.cloudmessage.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.dto.Market;
import com.ixrino.cloudmessage.model.BaseModel;

public class ViewHolderMarkets extends ViewHolder {
	private TextView mTvMarketName;
    
    public ViewHolderMarkets(Context context, View rowView) {
        super(context, rowView);
    }
    
    @Override
	public void onClick(View view) {
		
	}

	@Override
	protected void initComponents(View rowView) {
		super.initComponents(rowView);
		mTvMarketName = (TextView)rowView.findViewById(R.id.spinner_item_text);
	}

	@Override
	public void updateView(BaseModel baseModel) {
		// The model must be a Market; any other BaseModel subclass fails the cast.
		Market object = (Market)baseModel;
		mTvMarketName.setText(object.getName());
	}
}
