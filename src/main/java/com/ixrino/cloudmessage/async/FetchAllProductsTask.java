/*
 * Fetches the product catalogue from the server and turns each entry of the response's
 * d.returnValue array into a Product built from productName and sku. The list is then sorted by
 * name, ignoring case, and handed to the IResponse callback. onPreExecute replaces the list given
 * to the constructor with a fresh one and turns on the indeterminate progress indicator, which
 * requires the context to be an Activity.
 */
package com.ixrino.cloudmessage.async;

import android.app.Activity;
import android.content.Context;

import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.Product;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.tallenia.async.BaseAsyncTask;
import com.tallenia.listener.IResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchAllProductsTask extends BaseAsyncTask {
	private static final String TAG = FetchAllProductsTask.class.getName();
	
	private Context context;
	/**
	 * Raw List; the list passed to the constructor is replaced in onPreExecute, so the caller's
	 * own list is not filled.
	 */
	private List productsList;
	private IResponse response;

	private String contentType;

	private boolean parseFailed;

	public FetchAllProductsTask(Context context, List<BaseModel> productsList, IResponse response) {
		this.context = context;
		this.productsList = productsList;
		this.response = response;
	}

	public FetchAllProductsTask(Context context, List<BaseModel> productsList, IResponse response, String type) {
		this.context = context;
		this.productsList = productsList;
		this.response = response;

		this.contentType = type;
	}

	@Override
	protected void onPreExecute() {
		productsList = new ArrayList();
		((Activity) context).setProgressBarIndeterminateVisibility(true);
	}

	@Override
	protected List<Product> doInBackground(Object... arg0) {
		try {
			JSONObject object = new NetworkOperations(context).fetchAllProducts();

			// A null response skips parsing and yields an empty list that still counts as success.
			if (object != null) {
				JSONObject obj = object.getJSONObject("d");
				JSONArray jsonArray = obj.getJSONArray("returnValue");
				for (int i = 0, size = jsonArray.length(); i < size; i++) {
					JSONObject obj2 = jsonArray.getJSONObject(i);
					Product product = new Product(obj2.getString("productName"),
							obj2.getString("sku"));
					productsList.add(product);
				}
			}
		} catch (JSONException e) {
			// After a JSON error, the products parsed so far are discarded and failure is reported.
			DebugHelper.trackException(e);
			parseFailed = true;
			productsList.clear();
		}

		// Orders names case-insensitively, so "apple", "Banana", "cherry" stay in that order
		// rather than putting "Banana" first. The sort also runs after a parse failure, on the
		// cleared list.
		Comparator<Product> comparator = (product1, product2) -> {
			String name1 = product1.getName();
			String name2 = product2.getName();
			return name1.compareToIgnoreCase(name2);
		};
		Collections.sort(productsList, comparator);

		return productsList;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// This reports true even when nothing was fetched, unless the response could not be parsed.
		response.onFinished(!parseFailed, result, TAG);
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Returns the list created in onPreExecute once the task has started, otherwise the one given
	 * to the constructor.
	 */
	public List getProductsList() {
		return productsList;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	@Override
	public IResponse getResponse() {
		return response;
	}
}
