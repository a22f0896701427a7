/*
 * Long-click callback passing the View and an arbitrary associated object.
 */
package com.tallenia.listener;

import android.view.View;

public interface RecyclerOnLongClickListener {
    void onLongClickListener(View view, Object object);
}
