/*
 * Reuses the ProductList screen to pick a media link. The list is filled by
 * AsyncTaskFetchMediaLinks, and tapping a row returns that link's details to the caller as a
 * RESULT_OK intent, then closes the screen.
 */
package com.ixrino.cloudmessage.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.adapter.AdapterMediaLinks;
import com.ixrino.cloudmessage.async.AsyncTaskFetchMediaLinks;
import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.model.MediaLink;
import com.renleTro.fileExplorer.models.Attachment;

import java.util.ArrayList;

public class MediaLinksActivity extends ProductList {
    @Override
    protected void setAdapterIfAny() {
        // The table is shown only when this preference is true; otherwise its visibility is left
        // unchanged.
        if (AppPreference.getInstance().getBoolean(this, "MULTIPLE_MEDIA_LINK_ATTACHMENTS"))
            tableLayout.setVisibility(View.VISIBLE);
        // The list must exist before initAdapter, which wraps getProductList.
        setProductList(new ArrayList<>());
        initAdapter();
    }

    @Override
    protected void initiateTask() {
        // The task receives the same list instance the adapter wraps.
        setAsyncTask(new AsyncTaskFetchMediaLinks(this, getProductList(), this, ""));
    }

    @Override
    protected void initAdapter() {
        setProductAdapter(new AdapterMediaLinks(this, R.layout.ui_product_list_row, getProductList()));
        getProductListView().setAdapter(getProductAdapter());
        // Since the list starts empty, the search panel starts hidden.
        getSearchPanel().setVisibility(getProductList() != null && !getProductList().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is looked up by position in the adapter's full data via getAllData.
        MediaLink file = (MediaLink) ((AdapterMediaLinks) getProductAdapter()).getAllData().get(position);
        Intent intent = new Intent(this, MessageDetail.class);
        intent.putExtra("attachment_path", file.getThumbKey());
        // The media type travels as an enum ordinal, so the receiver must decode it with the same
        // Attachment.MediaTypesEnum order.
        intent.putExtra("attachment_type", Attachment.MediaTypesEnum.MEDIA_LINK.ordinal());
        intent.putExtra("attachment_name", file.getSKU());
        intent.putExtra("attachment_display_name", file.getName());
        // The size is always sent as the string "0" for media links.
        intent.putExtra("attachment_size", "0");
        intent.putExtra("attachment_unique_name", file.getMediaType());
        setResult(RESULT_OK, intent);
        finish();
    }
}
