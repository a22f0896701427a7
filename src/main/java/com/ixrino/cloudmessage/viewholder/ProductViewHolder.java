/*
 * Holds the thumbnail, name and SKU views of a product list row. renderView fills a holder's views
 * from a Product, shows the name in bold, hides the thumbnail and colours the row by position
 * parity.
 */
package com.ixrino.cloudmessage.viewholder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.Product;

public class ProductViewHolder {

	private ImageView thumb;
	private TextView title, sku;

	public ProductViewHolder(View view) {

		thumb = (ImageView) view.findViewById(R.id.thumb);
		title = (TextView) view.findViewById(R.id.product_name);
		sku = (TextView) view.findViewById(R.id.product_sku);
	}

	/**
	 * Writes into the holder argument rather than into this instance. A null product leaves the
	 * row untouched, including its background.
	 */
	public void renderView(int position, View row, Product product, ProductViewHolder holder) {
		if (product != null) {
			holder.getTitle().setText(product.getName());
			holder.getId().setText(product.getSKU());
			holder.getTitle().setTypeface(Typeface.DEFAULT_BOLD);
			holder.getThumb().setVisibility(View.GONE);

			// alternating row background colors
			if (position % 2 == 0) {
				// Even positions get the first colour and odd positions the second; for example,
				// position 3 gives 3 % 2 = 1 and so the second colour.
				row.setBackgroundColor(1358099186);
			} else {
				row.setBackgroundColor(1358954495);
			}
		}
	}

	public ImageView getThumb() {
		return thumb;
	}

	public TextView getTitle() {
		return title;
	}

	/**
	 * Returns the SKU view despite the getter's name.
	 */
	public TextView getId() {
		return sku;
	}
}
