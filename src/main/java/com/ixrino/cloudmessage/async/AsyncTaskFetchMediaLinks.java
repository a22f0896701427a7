/*
 * Fetches the free media contents of one content type for the current member and appends each one
 * to the inherited products list as a MediaLink. The whole list is then sorted by name, ignoring
 * case, and returned. The response status is not checked; only "response.data" is read, and a JSON
 * error is logged rather than thrown.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.MediaLink;
import com.ixrino.cloudmessage.model.Product;
import com.ixrino.cloudmessage.operations.CmlmServerOperation;
import com.ixrino.cloudmessage.operations.ServerOperation;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.listener.IResponse;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class AsyncTaskFetchMediaLinks extends FetchAllProductsTask {

    public AsyncTaskFetchMediaLinks(Context context, List<BaseModel> lstBaseModels, IResponse responseListener, String contentType) {
        super(context, lstBaseModels, responseListener, contentType);
        this.setContentType(contentType);
    }

    @Override
    protected List<Product> doInBackground(Object... params) {
        try {
            ServerOperation serverOperation = new CmlmServerOperation();
            // The body combines the task's content type with the logged-in member id from Utility.
            String queryParams = "content_type" + "=" + this.getContentType() + "&" + "member_id" + "=" + Utility.getInstance().getMemberId();
            String response = serverOperation.getResponse(queryParams, "media-service/get-free-contents", "POST");
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONObject("response").getJSONArray("data");

            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject jSon = jsonArray.getJSONObject(i);

                // optString returns an empty string for missing keys, so an item with neither
                // image key gets the image path "/".
                MediaLink mediaLink = new MediaLink(jSon.optString("title"),
                        jSon.optString("sku_id"),
                        jSon.optString("description"),
                        jSon.optString("content_item_type_name"),
                        jSon.optString("image_url_postfix") + "/" + jSon.optString("image_file_name"));
                // Items are appended to the inherited list rather than to a fresh one, so anything
                // already in that list is sorted and returned with them.
                this.getProductsList().add(mediaLink);
            }
        } catch (JSONException ex) {
            // Items parsed before the failing element stay in the list and are still sorted and
            // returned.
            DebugHelper.trackException(ex);
        }

        // Sorting happens even after a parse error, so the returned list is always ordered by
        // name, ignoring case.
        Comparator<Product> comparator = (mediaLink1, mediaLink2) -> (mediaLink1.getName().compareToIgnoreCase(mediaLink2.getName()));

        Collections.sort(this.getProductsList(), comparator);

        return this.getProductsList();
    }

}
