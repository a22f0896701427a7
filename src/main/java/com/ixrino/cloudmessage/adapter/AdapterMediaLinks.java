/*
 * Reuses the product list's row inflation and filtering, but renders each row as a MediaLink.
 * AdapterProducts.getView inflates the row and then calls the render override here.
 */
package com.ixrino.cloudmessage.adapter;

import android.content.Context;
import android.view.View;

import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.MediaLink;
import com.ixrino.cloudmessage.viewholder.ViewHolderMediaLink;

import java.util.List;

public class AdapterMediaLinks extends AdapterProducts {

	public AdapterMediaLinks(Context context, int resourceId, List<BaseModel> products) {
		super(context, resourceId, products);
	}

	@Override
	protected View render(int position, View rowView) {
		// The holder is cached in the row's tag, so a recycled row reuses it; a fresh row gets a
		// new holder here.
		ViewHolderMediaLink viewHolder = (ViewHolderMediaLink) rowView.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolderMediaLink(rowView);
			rowView.setTag(viewHolder);
		}
		viewHolder.renderView(position, rowView, (MediaLink) getProducts().get(position), viewHolder);

		return rowView;
	}

}
